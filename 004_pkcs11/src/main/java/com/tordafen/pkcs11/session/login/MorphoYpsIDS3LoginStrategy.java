package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;

/**
 * Login strategy used for buggy Morpho tokens: logs in through the PIN Provider,
 * retrying as long as the PIN Provider allows it.
 */
class MorphoYpsIDS3LoginStrategy extends AbstractLoginStrategy {
    private static final LPLogger logger = LPLogger.getLogger(MorphoYpsIDS3LoginStrategy.class);

    /**
     * Constructor
     */
    public MorphoYpsIDS3LoginStrategy() {
    }

    /**
     * Login strategy
     * @param session the session
     * @throws TokenException exception related to token
     * @throws PKCS11AuthenticationException exception related to PKCS#11 authentication
     */
    @Override
    public void login(LPSession session) throws TokenException, PKCS11AuthenticationException {
        // Info about the login
        LoginContext loginContext = session.getLoginContext();

        // Login prerequisites
        loginContext.checkPinUsable();

        // Log out as the other user type
        if (session.isLogged(!loginContext.getUserType())) {
            // Log out required
            session.logout();
        }

        // Without a provider the method returns without login and without an error, only a
        // warning.
        PINProvider pinProvider = session.getToken().getPinProvider();
        if (pinProvider == null) {
            // No PIN Provider : no login
            logger.warn("No PIN Provider ! No Login !");
        } else {
            // Login with user interaction
            loginWithUserInteraction(session);
        }
    }

    /**
     * Login with user interaction
     * @param session the session
     * @throws TokenException exception related to token
     * @throws PKCS11AuthenticationCanceledException exception related to PKCS#11 authentication
     */
    private void loginWithUserInteraction(LPSession session) throws PKCS11AuthenticationCanceledException, TokenException {
        // The context and provider are read again from the session rather than passed in.
        LoginContext loginContext = session.getLoginContext();
        PINProvider pinProvider = session.getToken().getPinProvider();

        // Loop control
        Exception currentError = null;
        // The loop ends only on success or when processLoginError returns false.
        boolean tryToLogin = true;

        while (tryToLogin) {
            try {
                // Ask for PIN
                char[] pin = pinProvider.askPIN(loginContext);

                // Login
                session.login(pin);

                // No error
                currentError = null;
                // Cleared before the success callback, so the final error step sees no error.
                tryToLogin = false;

                // Login ok !
                pinProvider.onLoginSuccess(loginContext);

            } catch (Exception e) {
                // Remember exception and process it
                currentError = e;
                // Any exception, including a cancel from askPIN, goes through the same error
                // handling that decides on a retry.
                tryToLogin = processLoginError(loginContext, pinProvider, e);
            }
        }

        // Final process error
        processFinalError(currentError);

    }

}
