/*
 * Action that opens a certificate viewer for the stored owner window and certificate array each
 * time it fires. Constructing LPCertViewer is the whole action; the instance is used afterwards
 * only to log its title at debug level.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.certviewer.LPCertViewer;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.uiutils.listeners.BasicActionListener;

import java.awt.Window;
import java.security.cert.X509Certificate;

public class ShowCertViewerDialogListener implements BasicActionListener {

    private static final LPLogger logger = LPLogger.getLogger(ShowCertViewerDialogListener.class);

    private Window owner;
    private X509Certificate[] certificates;

    public ShowCertViewerDialogListener(final Window owner, final X509Certificate[] certificates) {
        this.owner = owner;
        this.certificates = certificates;
    }

    public void actionPerformed() {
        final LPCertViewer dialog = new LPCertViewer(owner, certificates);
        logger.debug(dialog.getTitle());
    }
}
