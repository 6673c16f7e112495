package com.tordafen.pkcs11.session.login;

/**
 * <p>
 * Interface used to provide users mean to provider PIN code to a PKCS#11 module.
 * </p>
 * <p>
 * It can be implemented with user interfaces or automated scenarios.
 * </p>
 * 
 * <br>
 * <b>WARNING: Be very careful to clean memory from provided PIN code(s) after
 * the API call, otherwise, security is at risk ...</b>
 * <br>
 * <br>
 *
 */
public interface PINProvider {

    /**
     * Call back when user wants to login
     * @param context the login context
     * @return the PIN or empty String.
     * @throws PKCS11AuthenticationCanceledException to cancel current login process.
     */
    char[] askPIN(LoginContext context) throws PKCS11AuthenticationCanceledException;

    /**
     * Call back when PIN succeed
     * @param context the context
     */
    void onLoginSuccess(LoginContext context);

    /**
     * Call back for an error we don't want to retry (because certainly not a PIN error)
     * @param context the context
     * @param error the error that occurs on a login, always non PIN type (no PIN Locked for instance)
     */
    void onLoginError(LoginContext context, Exception error);

    /**
     * Check whereas user my retry to login
     * @return {@code true} if user can retry to login on a PIN error, {@code false} otherwise
     */
    boolean isAskToRetryEnabled();

    /**
     * Call back after a PIN error on login. The PIN User Interface asks to retry
     * to login, or canceling it.
     * @param context the login context (can be null if not used in login scenario)
     * @return {@code true} to allow login to retry, {@code false} to cancel login
     */
    boolean askToRetry(LoginContext context);

    /**
     * Warn of a logout, which can be an explicit logout or a token reader
     * removal without proper logout.
     * 
     * @param context the login context
     */
    void onLogout(LoginContext context);

}
