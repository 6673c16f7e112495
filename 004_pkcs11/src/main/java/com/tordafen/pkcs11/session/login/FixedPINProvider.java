package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.token.TokenIdentifier;

/**
 * PIN Provider which allow you to set some fixed PINS and quick usage of PKCS#11 tokens
 * 
 */
public class FixedPINProvider implements PINProvider {
    /**
     * Logs only the message and stack trace of a login error; no other state is kept in this class
     * besides the repositories and the PIN set for every token.
     */
    private static final LPLogger logger = LPLogger.getLogger(FixedPINProvider.class);

    /**
     * Never null after construction: a null argument is replaced by an empty set of repositories.
     */
    private PINRepositories pinRepositories;

    /**
     * PIN answered to every request when set, whatever the token
     */
    private char[] pin;

    /**
     * Default constructor
     */
    public FixedPINProvider() {
        // Starts with no PIN at all, so every lookup throws the cancel exception until a PIN is
        // set for the token.
        this(new PINRepositories());
    }

    /**
     * Constructor
     * @param pinRepositories the PIN repositories
     */
    public FixedPINProvider(PINRepositories pinRepositories) {
        super();
        // The instance is stored as given, so PINs set here and through any other holder of the
        // same repositories are shared.
        this.pinRepositories = pinRepositories;
        if (this.pinRepositories == null) {
            this.pinRepositories = new PINRepositories();
        }
    }

    // --------------------------------------------------------------------------------------------------------
    // [PIN Interface delegation]
    // --------------------------------------------------------------------------------------------------------

    /**
     * Gets PIN from the repository
     * @param tokenIdentifier the token identifier
     * @param userType the user type
     * @param usage the usage
     * @return the PIN or null if no PIN registered for this usage. If the token has no repository, the repository registered for the same token serial number is used
     * @throws PKCS11AuthenticationCanceledException if no repository is registered for the token
     */
    public char[] getPIN(TokenIdentifier tokenIdentifier, boolean userType, PINUsage usage) throws PKCS11AuthenticationCanceledException {
        // A null return means the token has a repository but no PIN for this user type and usage.
        return pinRepositories.getPIN(tokenIdentifier, userType, usage);
    }

    /**
     * Sets the user PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     */
    public void setUserPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin) {
        pinRepositories.setUserPIN(tokenIdentifier, usage, pin);
    }

    /**
     * Sets the SO User PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     */
    public void setSOPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin) {
        pinRepositories.setSOPIN(tokenIdentifier, usage, pin);
    }

    /**
     * Sets the PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     * @param userType the user PIN
     */
    public void setPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin, boolean userType) {
        pinRepositories.setPIN(tokenIdentifier, usage, pin, userType);
    }

    /**
     * Sets the PIN answered to every request, whatever the token
     * @param pin the PIN, or null to answer from the repositories
     */
    public void setPIN(char[] pin) {
        this.pin = pin;
    }

    /**
     * Remove a user PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     */
    public void removeUserPIN(TokenIdentifier tokenIdentifier, PINUsage usage) {
        pinRepositories.removeUserPIN(tokenIdentifier, usage);
    }

    /**
     * Remove a SO PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     */
    public void removeSOPIN(TokenIdentifier tokenIdentifier, PINUsage usage) {
        pinRepositories.removeSOPIN(tokenIdentifier, usage);
    }

    /**
     * Remove a PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param userType the user PIN
     */
    public void removePIN(TokenIdentifier tokenIdentifier, PINUsage usage, boolean userType) {
        pinRepositories.removePIN(tokenIdentifier, usage, userType);
    }

    /**
     * Clear all PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearAllPINs(TokenIdentifier tokenIdentifier) {
        pinRepositories.clearAllPINs(tokenIdentifier);
    }

    /**
     * Clear user PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearUserPINs(TokenIdentifier tokenIdentifier) {
        pinRepositories.clearUserPINs(tokenIdentifier);
    }

    /**
     * Clear SO PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearSOPINs(TokenIdentifier tokenIdentifier) {
        pinRepositories.clearSOPINs(tokenIdentifier);
    }

    /**
     * Clear PINs from a repository
     * @param tokenIdentifier the token identifier
     * @param userType to delete user PINs or not
     */
    public void clearPINs(TokenIdentifier tokenIdentifier, boolean userType) {
        pinRepositories.clearPINs(tokenIdentifier, userType);
    }

    /**
     * Clear PINs from all repositories
     */
    public void clearAllPINs() {
        pinRepositories.clearAllPINs();
    }

    // --------------------------------------------------------------------------------------------------------
    // [PIN Provider interface]
    // --------------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public char[] askPIN(LoginContext context) throws PKCS11AuthenticationCanceledException {
        // A PIN set for every token comes first. Otherwise it is the same lookup as getPIN, keyed
        // from the context; a token with no repository cancels the login instead of returning null.
        if (pin != null) {
            return pin;
        }
        return pinRepositories .getPIN(context.getTokenInfo().getTokenIdentifier(), context.getUserType(), context.getUsage());
    }

    /** {@inheritDoc} */
    @Override
    public void onLoginSuccess(LoginContext context) {
    }

    /** {@inheritDoc} */
    @Override
    public void onLoginError(LoginContext context, Exception error) {
        // Only logs; the error is not rethrown or stored here.
        logger.error(error.getMessage(), error);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isAskToRetryEnabled() {
        // Retry is never offered, so a wrong fixed PIN is not asked for again by this provider.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean askToRetry(LoginContext context) {
        // Declines every retry request; a fixed PIN would give the same answer again.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void onLogout(LoginContext context) {
    }

}
