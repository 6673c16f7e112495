package com.tordafen.pkcs11.session.login;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.token.LPTokenInfo;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

/**
 * Context of a login process
 *
 */
public class LoginContext {
    private LPTokenInfo tokenInfo;
    private boolean userType;
    /**
     * True means a read write session, false a read only one.
     */
    private boolean behavior;

    private PINUsage usage;
    private Object item;

    /**
     * Constructor
     * @param tokenInfo the token information
     * @param userType the user type
     * @param behavior the behavior
     */
    public LoginContext(LPTokenInfo tokenInfo, boolean userType, boolean behavior) {
        // Defaults the usage to LOGIN.
        this(tokenInfo, userType, behavior, PINUsage.LOGIN);
    }

    /**
     * Constructor
     * @param tokenInfo the token information
     * @param userType the user type
     * @param behavior the behavior
     * @param usage the usage
     */
    public LoginContext(LPTokenInfo tokenInfo, boolean userType, boolean behavior, PINUsage usage) {
        this.tokenInfo = tokenInfo;
        this.userType = userType;
        this.behavior = behavior;
        this.usage = usage;
        // No item is selected until setItem is called.
        this.item = null;
    }

    /**
     * Checks if PIN can be used for a user
     * @throws PKCS11Exception exception while checking it
     */
    public void checkPinUsable() throws PKCS11Exception {
        // Pin locked ? (CKR_PIN_LOCKED)
        if (isPinLocked()) {
            // Checked first so a locked PIN is reported before an expired one.
            throw new PKCS11Exception(164L);
        }
        // Pin expired ? (CKR_PIN_EXPIRED)
        if (isPinToBeChanged()) {
            throw new PKCS11Exception(163L);
        }
        // User initialized ? (CKR_USER_PIN_NOT_INITIALIZED)
        if (isUser() && !tokenInfo.isUserPinInitialized()) {
            // Only the normal user needs an initialized PIN; an SO login skips this check.
            throw new PKCS11Exception(258L);
        }
    }

    /**
     * Checks if PIN count is low
     * @return {@code true} when PIN count is low, {@code false} otherwise
     */
    public boolean isPinCountLow() {
        // Counter flags are read for the user type of this context, user or SO.
        return tokenInfo.isPinCountLow(userType);
    }

    /**
     * Checks if next attempt will be the final one
     * @return {@code true} when next attempt will be the final one, {@code false} otherwise
     */
    public boolean isPinFinalTry() {
        return tokenInfo.isPinFinalTry(userType);
    }

    /**
     * Checks if PIN is locked
     * @return {@code true} when PIN locked, {@code false} otherwise
     */
    public boolean isPinLocked() {
        return tokenInfo.isPinLocked(userType);
    }

    /**
     * Checks if PIN is to be changed
     * @return {@code true} when PIN to be changed, {@code false} otherwise
     */
    public boolean isPinToBeChanged() {
        return tokenInfo.isPinToBeChanged(userType);
    }

    /**
     * Gets the token information
     * @return the token information
     */
    public LPTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    /**
     * Checks whether we are a user
     * @return {@code true} if it is a user, {@code false} otherwise (SO)
     */
    public boolean isUser() {
        return userType;
    }

    /**
     * Checks whether we are a SO
     * @return {@code true} if it is a SO, {@code false} otherwise (user)
     */
    public boolean isSO() {
        return !userType;
    }

    /**
     * Checks whether we are on read only session
     * @return {@code true} if it is read only session, {@code false} otherwise (read write session)
     */
    public boolean isRO() {
        return !behavior;
    }

    /**
     * Checks whether we are on read write session
     * @return {@code true} if it is read write session, {@code false} otherwise (read only session)
     */
    public boolean isRW() {
        return behavior;
    }

    /**
     * Gets the user name (translated if necessary)
     * @return the user name
     */
    public String getUserName() {
        // The boolean is passed to the message lookup so the label depends on the user type.
        return PKCS11Messages.getMessage("Session.UserType", userType);
    }

    /**
     * Gets the user type
     * @return the user type
     */
    public boolean getUserType() {
        return userType;
    }

    /**
     * Gets the behavior name (translated if necessary)
     * @return the behavior name
     */
    public String getBehaviorName() {
        // The label depends on whether the session is read write.
        return PKCS11Messages.getMessage("Token.SessionReadWriteBehavior", behavior);
    }

    /**
     * Gets the behavior
     * @return the behavior
     */
    public boolean getBehavior() {
        return behavior;
    }

    /**
     * Gets the PIN usage
     * @return the PIN usage
     */
    public PINUsage getUsage() {
        return usage;
    }

    /**
     * Sets the PIN usage
     * @param usage the PIN usage
     */
    public void setUsage(PINUsage usage) {
        this.usage = usage;
    }

    /**
     * Gets the selected item
     * @return the selected item (can be of any type)
     */
    public Object getItem() {
        return item;
    }

    /**
     * Sets the selected item
     * @param item the selected item
     */
    public void setItem(Object item) {
        this.item = item;
    }
}
