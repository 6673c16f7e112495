package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.utils.BundleHelper;

import java.util.ResourceBundle;

/**
 * PIN Provider parameters
 *
 */
public class PINProviderParameters {
    /**
     * Loaded once for the class; the default description comes from this bundle.
     */
    private static final ResourceBundle bundle = BundleHelper.getBundle(PINProviderParameters.class);

    private boolean showDescription;
    private String description;
    private boolean showPINUsage;
    private boolean showLoginItem;
    private boolean showSessionInfo;
    private boolean showPinCountLowWarning;
    private boolean showPinFinalTryWarning;

    /**
     * Constructor
     */
    public PINProviderParameters() {
        // Defaults: description, login item and both PIN counter warnings shown; PIN usage and
        // session information hidden.
        this.showDescription = true;
        // Read on each construction, so it depends on the bundle key being present.
        this.description = bundle.getString("pin.provider.default.description");
        this.showPINUsage = false;
        this.showLoginItem = true;
        this.showSessionInfo = false;
        this.showPinCountLowWarning = true;
        this.showPinFinalTryWarning = true;
    }

    /**
     * Tells if dialog shows description of why PIN is asked, its default value is true
     * @return true if dialog shows description of why PIN is asked, false otherwise
     */
    public boolean isShowDescription() {
        return showDescription;
    }

    /**
     * Sets if dialog shows description of why PIN is asked
     * @param showDescription true if dialog shows description of why PIN is asked, false otherwise
     */
    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    /**
     * Gets the description of why PIN is asked
     * @return the description, default is read from the resource bundle
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of why PIN is asked
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Tells if dialog shows PIN usage, its default value is false
     * @return true if dialog shows PIN usage, false otherwise
     */
    public boolean isShowPINUsage() {
        return showPINUsage;
    }

    /**
     * Sets if dialog shows PIN usage
     * @param showPINUsage true if dialog shows PIN usage, false otherwise
     */
    public void setShowPINUsage(boolean showPINUsage) {
        this.showPINUsage = showPINUsage;
    }

    /**
     * Tells if dialog shows login item, its default value is true
     * @return true if dialog shows login item, false otherwise
     */
    public boolean isShowLoginItem() {
        return showLoginItem;
    }

    /**
     * Sets if dialog shows login item
     * @param showLoginItem true if dialog shows login item, false otherwise
     */
    public void setShowLoginItem(boolean showLoginItem) {
        this.showLoginItem = showLoginItem;
    }

    /**
     * Tells if dialog shows session information, its default value is false
     * @return true if dialog shows session information, false otherwise
     */
    public boolean isShowSessionInfo() {
        return showSessionInfo;
    }

    /**
     * Sets if dialog shows session information
     * @param showSessionInfo true if dialog shows session information, false otherwise
     */
    public void setShowSessionInfo(boolean showSessionInfo) {
        this.showSessionInfo = showSessionInfo;
    }

    /**
     * Tells if dialog shows PIN count low warning, its default value is true
     * @return true if dialog shows PIN count low warning, false otherwise
     */
    public boolean isShowPinCountLowWarning() {
        return showPinCountLowWarning;
    }

    /**
     * Sets if dialog shows PIN count low warning
     * @param showPinCountLowWarning true if dialog shows PIN count low warning, false otherwise
     */
    public void setShowPinCountLowWarning(boolean showPinCountLowWarning) {
        this.showPinCountLowWarning = showPinCountLowWarning;
    }

    /**
     * Tells if dialog shows PIN final try warning, its default value is true
     * @return true if dialog shows PIN final try warning, false otherwise
     */
    public boolean isShowPinFinalTryWarning() {
        // No setter exists for this flag, so it always keeps its default of true.
        return showPinFinalTryWarning;
    }

}
