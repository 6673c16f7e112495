package com.tordafen.pkcs11.session.login;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Repository of the user and SO PINs of a token, according to the usage
 *
 */
public class PINRepository {
    /**
     * One map per user type; each usage holds at most one PIN and a second set replaces the first.
     */
    private Map<PINUsage, char[]> userPINs;
    private Map<PINUsage, char[]> soPINs;

    /**
     * Constructor
     */
    public PINRepository() {
        super();
        userPINs = new EnumMap<>(PINUsage.class);
        soPINs = new EnumMap<>(PINUsage.class);
    }

    /**
     * Gets the PIN from the repository
     * @param userType the user type
     * @param usage the usage
     * @return the PIN or null
     */
    public char[] getPIN(boolean userType, PINUsage usage) {
        Map<PINUsage, char[]> pins = getPINs(userType);
        return pins.get(usage);
    }

    /**
     * Sets the user PIN for a specific usage
     * @param usage the usage
     * @param pin the PIN
     */
    public void setUserPIN(PINUsage usage, char[] pin) {
        setPIN(usage, pin, true);
    }

    /**
     * Sets the SO User PIN for a specific usage
     * @param usage the usage
     * @param pin the PIN
     */
    public void setSOPIN(PINUsage usage, char[] pin) {
        setPIN(usage, pin, false);
    }

    /**
     * Sets the PIN for a specific usage
     * @param usage the usage
     * @param pin the PIN
     * @param userType the user PIN
     */
    public void setPIN(PINUsage usage, char[] pin, boolean userType) {
        Map<PINUsage, char[]> pins = getPINs(userType);
        // The previous array for this usage is replaced without being overwritten.
        pins.put(usage, pin);
    }

    /**
     * Removes the user PIN
     * @param usage the usage
     */
    public void removeUserPIN(PINUsage usage) {
        removePIN(usage, true);
    }

    /**
     * Removes the SO PIN
     * @param usage the usage
     */
    public void removeSOPIN(PINUsage usage) {
        removePIN(usage, false);
    }

    /**
     * Removes the PIN
     * @param usage the usage
     * @param userType the user PIN
     */
    public void removePIN(PINUsage usage, boolean userType) {
        Map<PINUsage, char[]> pins = getPINs(userType);
        char[] pin = pins.get(usage);
        if (pin != null) {
            pins.remove(usage);
            // The removed array is overwritten with spaces, so callers still holding it see
            // blanks.
            Arrays.fill(pin, ' ');
        }
    }

    /**
     * Clears all the PINs
     */
    public void clearAllPINs() {
        clearUserPINs();
        clearSOPINs();
    }

    /**
     * Clears all the user PINs
     */
    public void clearUserPINs() {
        clearPINs(true);
    }

    /**
     * Clears all the SO PINs
     */
    public void clearSOPINs() {
        clearPINs(false);
    }

    /**
     * Clears all the PINs according to the user type
     * @param userType the user type
     */
    public void clearPINs(boolean userType) {
        Map<PINUsage, char[]> pins = getPINs(userType);
        // Unlike removePIN, clearing drops the arrays without overwriting their contents.
        pins.clear();
    }

    /**
     * Gets the PINs according to the user type
     * @param userType the user type
     * @return the PINs
     */
    private Map<PINUsage, char[]> getPINs(boolean userType) {
        Map<PINUsage, char[]> pins = null;
        // True selects user PINs, false the SO PINs.
        if (userType) {
            pins = userPINs;
        } else {
            pins = soPINs;
        }
        return pins;
    }

}
