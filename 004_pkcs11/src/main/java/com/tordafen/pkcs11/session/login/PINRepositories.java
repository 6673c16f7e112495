package com.tordafen.pkcs11.session.login;

import com.tordafen.pkcs11.token.TokenIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class which deals with a map of specific repositories
 *
 */
public class PINRepositories {
    /**
     * LinkedHashMap keeps the repositories in insertion order.
     */
    private Map<TokenIdentifier, PINRepository> repositories;

    /**
     * Constructor
     */
    public PINRepositories() {
        super();
        repositories = new LinkedHashMap<>();
    }

    /**
     * Gets PIN from the repository
     * @param tokenIdentifier the token identifier
     * @param userType the user type
     * @param usage the usage
     * @return the PIN or null if no PIN registered for this usage. If the token has no repository, the repository registered for the same token serial number is used
     * @throws PKCS11AuthenticationCanceledException if no repository is registered for the token
     */
    public char[] getPIN(TokenIdentifier tokenIdentifier, boolean userType, PINUsage usage) throws PKCS11AuthenticationCanceledException {
        char[] pin = null;
        PINRepository pinRepository = repositories.get(tokenIdentifier);
        if (pinRepository == null) {
            // Use designed fail over situation
            TokenIdentifier failOver = TokenIdentifier.getInstance(tokenIdentifier.getSerialNumber(), null);
            pinRepository = repositories.get(failOver);
            if (pinRepository == null) {
                // The cancel exception stops the login instead of returning a null PIN when
                // neither key matches.
                throw new PKCS11AuthenticationCanceledException(LoginMessages.getMessage("PINDialog.Cancel"));
            }
            // A repository found by serial number may still return null for this user type and
            // usage.
            pin = pinRepository.getPIN(userType, usage);
        } else {
            pin = pinRepository.getPIN(userType, usage);
        }
        return pin;
    }

    /**
     * Sets the user PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     */
    public void setUserPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin) {
        setPIN(tokenIdentifier, usage, pin, true);
    }

    /**
     * Sets the SO User PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     */
    public void setSOPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin) {
        setPIN(tokenIdentifier, usage, pin, false);
    }

    /**
     * Sets the PIN for a specific token
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param pin the PIN
     * @param userType the user PIN
     */
    public void setPIN(TokenIdentifier tokenIdentifier, PINUsage usage, char[] pin, boolean userType) {
        // Creates the repository on first set; the stored array is the caller's own, so clearing
        // it elsewhere changes the stored PIN.
        PINRepository pinRepository = repositories.computeIfAbsent(tokenIdentifier, t -> new PINRepository());
        pinRepository.setPIN(usage, pin, userType);
    }

    /**
     * Remove a user PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     */
    public void removeUserPIN(TokenIdentifier tokenIdentifier, PINUsage usage) {
        removePIN(tokenIdentifier, usage, true);
    }

    /**
     * Remove a SO PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     */
    public void removeSOPIN(TokenIdentifier tokenIdentifier, PINUsage usage) {
        removePIN(tokenIdentifier, usage, false);
    }

    /**
     * Remove a PIN from a repository
     * @param tokenIdentifier the token identifier
     * @param usage the usage
     * @param userType the user PIN
     */
    public void removePIN(TokenIdentifier tokenIdentifier, PINUsage usage, boolean userType) {
        PINRepository pinRepository = repositories.get(tokenIdentifier);
        // Unknown tokens are ignored without an error.
        if (pinRepository != null) {
            pinRepository.removePIN(usage, userType);
        }
    }

    /**
     * Clear all PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearAllPINs(TokenIdentifier tokenIdentifier) {
        clearUserPINs(tokenIdentifier);
        clearSOPINs(tokenIdentifier);
    }

    /**
     * Clear user PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearUserPINs(TokenIdentifier tokenIdentifier) {
        clearPINs(tokenIdentifier, true);
    }

    /**
     * Clear SO PINs from a repository
     * @param tokenIdentifier the token identifier
     */
    public void clearSOPINs(TokenIdentifier tokenIdentifier) {
        clearPINs(tokenIdentifier, false);
    }

    /**
     * Clear PINs from a repository
     * @param tokenIdentifier the token identifier
     * @param userType to delete user PINs or not
     */
    public void clearPINs(TokenIdentifier tokenIdentifier, boolean userType) {
        PINRepository pinRepository = repositories.get(tokenIdentifier);
        // Only the exact identifier is cleared; the serial number fall back entry is left
        // untouched.
        if (pinRepository != null) {
            pinRepository.clearPINs(userType);
        }
    }

    /**
     * Clear PINs from all repositories
     */
    public void clearAllPINs() {
        // Drops every repository without overwriting the stored PIN arrays.
        repositories.clear();
    }

}
