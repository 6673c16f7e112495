package com.tordafen.pkcs11.ui;

import com.tordafen.commons.cert.filter.CertificateFilterManager;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.login.PINProviderParameters;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

/**
 * This class defines parameters that configure a LPTokenManagerPanel.
 */
public class LPTokenManagerParams {
    /**
     * Shared zero-length array returned whenever no trust certificates are set, so callers never
     * receive null.
     */
    private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
    private static final LPModule[] EMPTY_MODULES = new LPModule[0];

    /**
     * Never null: the setter swaps a null argument for the shared empty array.
     */
    private LPModule[] modules = EMPTY_MODULES;
    private boolean addUserModules = true;
    private boolean autoInit = true;
    private boolean monoModuleMode = true;
    private boolean moduleSelectionVisible = true;
    private CertificateFilterManager certFilterManager = new CertificateFilterManager();
    /**
     * A set, so adding the same certificate twice keeps a single entry.
     */
    private Set<X509Certificate> trustCertificates = new HashSet<X509Certificate>();
    private String provider = null;

    private int tokenTreeRowHeight = 20;
    private String tokenTreeSubjectDNFieldDisplayed = "CN";
    private boolean certificateKeyUsageColumnVisible = true;
    private boolean certificateValidityColumnVisible = true;
    private boolean useKeyPad = false;
    private PINProviderParameters pinProviderParameters = new PINProviderParameters();

    /**
     * Returns the modules for which tokens are listed.
     */
    public LPModule[] getModules() {
        // The stored array itself is returned, so changes made by the caller show through in these
        // parameters.
        return this.modules;
    }

    /**
     * Sets the modules for which tokens are listed.
     * 
     * @param modules
     *            a set of modules to load
     */
    public void setModuleInfos(LPModule[] modules) {
        // A null argument becomes the empty array, so callers can iterate without a null check.
        this.modules = modules == null ? EMPTY_MODULES : modules;
    }

    public boolean isAddUserModules() {
        return addUserModules;
    }

    public void setAddUserModules(boolean addUserModules) {
        this.addUserModules = addUserModules;
    }

    public boolean isAutoInit() {
        return autoInit;
    }

    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    /**
     * Returns <code>true</code> if the user interface is exclusively used with
     * one module; <code>false</code> otherwise.
     */
    public boolean isMonoModuleMode() {
        return monoModuleMode;
    }

    /**
     * Sets if the user interface is exclusively used with one module.
     */
    public void setMonoModuleMode(boolean isMonoModuleMode) {
        this.monoModuleMode = isMonoModuleMode;
    }

    /**
     * Gets the panel with the list of all modules is visible or not.
     */
    public boolean isModuleSelectionVisible() {
        return moduleSelectionVisible;
    }

    /**
     * Sets the panel with the list of all modules is visible or not.
     */
    public void setModuleSelectionVisible(boolean isModuleSelectionVisible) {
        this.moduleSelectionVisible = isModuleSelectionVisible;
    }

    /**
     * Returns the certificate filter manager.
     */
    public CertificateFilterManager getCertFilterManager() {
        return certFilterManager;
    }

    /**
     * Sets the certificate filter manager; a default one is used when
     * <code>null</code> is given.
     */
    public void setCertFilterManager(CertificateFilterManager certFilterManager) {
        // Null falls back to a fresh default manager, so the getter never returns null.
        if (certFilterManager == null) {
            this.certFilterManager = new CertificateFilterManager();
        } else {
            this.certFilterManager = certFilterManager;
        }
    }

    /**
     * Returns the configured trust certificates.
     */
    public X509Certificate[] getTrustCertificates() {
        // Returns the shared empty array rather than allocating a new one when the set is empty.
        if (trustCertificates.isEmpty()) {
            return EMPTY_CERTIFICATES;
        }
        // Builds a new array on each call, so changing it does not change the stored set.
        return trustCertificates.toArray(new X509Certificate[trustCertificates
                .size()]);
    }

    /**
     * Replaces all trust certificates by a new set. Only X.509 certificates
     * are kept.
     * 
     * @param trustCertificates
     *            the new trust certificates
     */
    public void setTrustCertificates(Certificate[] trustCertificates) {
        // The old set is dropped first, so certificates that are not X.509 and null entries are
        // simply skipped and only the accepted ones remain.
        this.trustCertificates = new HashSet<X509Certificate>();
        if (trustCertificates != null) {
            for (int i = 0; i < trustCertificates.length; i++) {
                Certificate certificate = trustCertificates[i];
                // The instanceof check is false for null, so null elements in the array are
                // ignored here.
                if (certificate instanceof X509Certificate) {
                    addTrustCertificate((X509Certificate) certificate);
                }
            }
        }
    }

    /**
     * Add new trust certificates. A <code>null</code> array clears the trust
     * certificates.
     * 
     * @param trustCertificates
     *            the certificates to add
     */
    public void addTrustCertificates(X509Certificate[] trustCertificates) {
        // Null clears the set rather than being ignored, unlike an empty array, which leaves the
        // set unchanged.
        if (trustCertificates == null) {
            this.trustCertificates = new HashSet<X509Certificate>();
            return;
        }
        for (int i = 0; i < trustCertificates.length; i++) {
            addTrustCertificate(trustCertificates[i]);
        }
    }

    /**
     * Add new trust certificate.
     * 
     * @param trustCertificate
     *            the certificate to add
     */
    public void addTrustCertificate(X509Certificate trustCertificate) {
        // Unlike setTrustCertificates, this adds a null argument to the set without filtering it.
        this.trustCertificates.add(trustCertificate);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Gets the token tree row height.
     * 
     * @return Returns the token tree row height.
     */
    public int getTokenTreeRowHeight() {
        return tokenTreeRowHeight;
    }

    /**
     * Sets the token tree row height.
     * 
     * @param rowHeight
     *            The token tree row height to set.
     */
    public void setTokenTreeRowHeight(int rowHeight) {
        this.tokenTreeRowHeight = rowHeight;
    }

    /**
     * Gets the field of the X500 SubjectDN displayed in the token tree.
     * 
     * @return the field of the X500 SubjectDN.
     */
    public String getTokenTreeSubjectDNFieldDisplayed() {
        return tokenTreeSubjectDNFieldDisplayed;
    }

    /**
     * Sets the field of the X500 SubjectDN displayed in the token tree.
     * 
     * @param fieldDisplayed
     *            The field of the X500 SubjectDN to set.
     */
    public void setTokenTreeSubjectDNFieldDisplayed(String fieldDisplayed) {
        this.tokenTreeSubjectDNFieldDisplayed = fieldDisplayed;
    }

    /**
     * Gets the Table isCertificateKeyUsageColumnVisible.
     * 
     * @return Returns the certificateKeyUsageColumnVisible.
     */
    public boolean isCertificateKeyUsageColumnVisible() {
        return certificateKeyUsageColumnVisible;
    }

    /**
     * Sets the Table isCertificateKeyUsageColumnVisible.
     * 
     * @param isCertificateKeyUsageColumnVisible
     *            The certificateKeyUsageColumnVisible to set.
     */
    public void setCertificateKeyUsageColumnVisible(
            boolean isCertificateKeyUsageColumnVisible) {
        this.certificateKeyUsageColumnVisible = isCertificateKeyUsageColumnVisible;
    }

    public boolean isCertificateValidityColumnVisible() {
        return certificateValidityColumnVisible;
    }

    public void setCertificateValidityColumnVisible(
            boolean isCertificateValidityColumnVisible) {
        this.certificateValidityColumnVisible = isCertificateValidityColumnVisible;
    }

    public boolean isUseKeypad() {
        return useKeyPad;
    }

    public void setUseKeypad(boolean useKeypad) {
        this.useKeyPad = useKeypad;
    }

    public PINProviderParameters getPinProviderParameters() {
        return pinProviderParameters;
    }

    public void setPinProviderParameters(
            PINProviderParameters pinProviderParameters) {
        // Stored as given, with no default for null, unlike setCertFilterManager.
        this.pinProviderParameters = pinProviderParameters;
    }

}
