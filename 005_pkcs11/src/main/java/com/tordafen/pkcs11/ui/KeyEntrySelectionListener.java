package com.tordafen.pkcs11.ui;

import java.util.EventListener;

/**
 * Certificate selection listener interface.<br>
 * To get the selected certificate and the associated token, use it as follows:
 *
 * <pre>
 * LPTokenManagerDialog dialog = new LPTokenManagerDialog(parent, managerParams);
 * dialog.addCertificateSelectionListener(new KeyEntrySelectionListener() {
 *     public void certificateSelected() {
 *         // the following line, retrieves the last selected certificate and its associated LPToken
 *         LPKeyEntry keyEntry = dialog.getSelectedKeyEntry();
 *     }
 * });
 * dialog.setVisible(true);
 * </pre>
 */
public interface KeyEntrySelectionListener extends EventListener {

    /**
     * Called when a certificate is selected in the tree.
     */
    void certificateSelected();
}
