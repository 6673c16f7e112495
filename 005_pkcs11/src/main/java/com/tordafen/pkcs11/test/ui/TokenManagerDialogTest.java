package com.tordafen.pkcs11.test.ui;

import com.tordafen.commons.cert.filter.CertificateFilterManager;
import com.tordafen.commons.cert.filter.KeyUsageFilter;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.test.runner.TestException;
import com.tordafen.pkcs11.test.runner.TestParameters;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;
import com.tordafen.pkcs11.ui.LPTokenManagerDialog;
import com.tordafen.pkcs11.ui.LPTokenManagerParams;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.dialogs.ErrorDialog;

/**
 * Token manager test based on a dialog.
 */
public final class TokenManagerDialogTest implements TokenManagerTest {

    private static final LPLogger logger = LPLogger
            .getLogger(TokenManagerDialogTest.class);

    /**
     * {@inheritDoc}
     *
     * @see TokenManagerTest#run
     */
    public void run(TestParameters parameters) throws TestException {
        // Set before any component is built, so the dialog takes the system look and feel.
        UIUtilities.useSystemLookAndFeel();

        String digestAlgorithmName = parameters.getDigestAlgorithName();
        logger.debug("############### Start TestTokenManagerDialog ###############");

        // Prepare the configuration
        LPTokenManagerParams params = new LPTokenManagerParams();
        // An empty module array: the dialog starts with no preset modules, and users can add them
        // through the GUI.
        params.setModuleInfos(new LPModule[0]);

        // Allow multiple modules
        params.setMonoModuleMode(false);

        // Allow user to add new modules via the GUI
        params.setAddUserModules(true);

        // Row height of the token tree
        params.setTokenTreeRowHeight(25);

        // Customize the subject DN
        params.setTokenTreeSubjectDNFieldDisplayed("CN, E, SURNAME, GIVENNAME");

        // Show extra columns in tree
        params.setCertificateKeyUsageColumnVisible(true);
        params.setCertificateValidityColumnVisible(true);

        // Use of special pincodes keypad ?
        params.setUseKeypad(parameters.isUseKeypad());

        // Security provider to use
        params.setProvider(parameters.getProvider());

        // Certificate nodes are not initialized automatically
        params.setAutoInit(false);

        // Certificate filter
        CertificateFilterManager certFilterManager = new CertificateFilterManager();
        // Each usage is set to 1 for authentication, signature and encryption; the meaning of the
        // value is defined by KeyUsageFilter.
        KeyUsageFilter keyUsageFilter = new KeyUsageFilter();
        keyUsageFilter.setAuthUsage(1);
        keyUsageFilter.setSigUsage(1);
        keyUsageFilter.setEncryptUsage(1);
        certFilterManager.setKeyUsageFilter(keyUsageFilter);
        params.setCertFilterManager(certFilterManager);

        // No parent window
        LPTokenManagerDialog dialog = new LPTokenManagerDialog(null, params);
        // The panel is initialized before the listener is added, and the listener is added before
        // the modal flag is set.
        dialog.getTokenManagerPanel().init();
        dialog.addCertificateSelectionListener(new DialogKeyEntrySelectionListener(dialog,
                digestAlgorithmName));

        // Blocking dialog (modal)
        dialog.setModal(true);
        // Made modal, the dialog shows and blocks until it is closed; it is disposed then.
        dialog.dispose();
    }

    /**
     * {@inheritDoc}
     *
     * @see TokenManagerTest#displayError
     */
    public void displayError(Exception e) {
        logger.error(e.getMessage(), e);
        // A null owner makes the error window independent of any frame, since this test may have
        // no dialog open.
        ErrorDialog.showErrorWindow(null, e);
    }
}
