package com.tordafen.pkcs11.test.ui;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationCanceledException;
import com.tordafen.pkcs11.test.DigitalIdentityTester;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.ui.KeyEntrySelectionListener;
import com.tordafen.pkcs11.ui.LPTokenManagerDialog;
import com.tordafen.uiutils.dialogs.ErrorDialog;

import java.awt.Window;
import java.security.SignatureException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * When a certificate is selected in the dialog, call
 * {@code DigitalIdentityTester} on the selected key entry and display the
 * result, or an error message otherwise (but only if the exception was not a
 * cancel).
 */
class DialogKeyEntrySelectionListener implements KeyEntrySelectionListener {

    private static final LPLogger logger = LPLogger
            .getLogger(DialogKeyEntrySelectionListener.class);

    private LPTokenManagerDialog dialog;
    private String digestAlgorithmName;

    /**
     * The constructor.
     *
     * @param dialog
     * @param digestAlgorithmName
     */
    public DialogKeyEntrySelectionListener(LPTokenManagerDialog dialog,
            String digestAlgorithmName) {
        this.dialog = dialog;
        this.digestAlgorithmName = digestAlgorithmName;
    }

    /**
     * Test a signature with the selected key entry, display the result or an
     * error message (but only if the exception was not a cancel).
     *
     * @see KeyEntrySelectionListener#certificateSelected
     */
    @Override
    public void certificateSelected() {
        // Nothing is selected when the event fires for a deselection, so there is nothing to test.
        LPKeyEntry keyEntry = dialog.getSelectedKeyEntry();

        if (keyEntry == null) {
            return;
        }

        // Emulate the login of standalone PKCS11 API
        LPToken token = keyEntry.getToken();
        // Tying the login to this certificate path must happen before the check, so the login that
        // the signature triggers targets this key entry.
        token.setLoginItem(keyEntry.getCertificatePath());

        // The finally block always clears the login item, logs the sessions out and restarts the
        // slot worker, so a failed or cancelled test leaves the token logged out.
        try {
            // Stop to be sure that we have an event to trigger login dialog
            dialog.getTokenManagerPanel().stopSlotEventWorker();

            // Launch the test
            DigitalIdentityTester digitalIdentityTester = new DigitalIdentityTester();
            // The digest name is turned into an OID here; an unknown name fails inside the try and
            // is reported through the error dialog.
            boolean valid = digitalIdentityTester.check(keyEntry,
                    LP7AlgoUtils.getAlgorithmOID(digestAlgorithmName));

            if (!valid) {
                // A false result is thrown rather than shown, so it reaches the same error path as
                // any other failure.
                throw new SignatureException("Signature integrity error");
            }

            JOptionPane.showMessageDialog(dialog.getTokenManagerPanel(),
                    "Signature generated with success.", "Test",
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (PKCS11AuthenticationCanceledException e) {
            // Ignore user's cancel
            logger.warn(e.getMessage(), e);
        } catch (Exception e1) {
            logger.error("Signature failed", e1);
            // The error window is owned by the window that holds the dialog's root pane, so it
            // stacks over the token manager.
            Window owner = SwingUtilities.getWindowAncestor(dialog
                    .getRootPane());
            ErrorDialog.showErrorWindow(owner, e1);
        } finally {
            // Emulate the logout of standalone PKCS11 API
            try {
                // Logout errors are only logged, so the slot worker is still restarted below.
                token.clearLoginItem();
                token.logoutSessions();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            // Restart the slot thread
            dialog.getTokenManagerPanel().startSlotEventWorker();
        }
    }
}
