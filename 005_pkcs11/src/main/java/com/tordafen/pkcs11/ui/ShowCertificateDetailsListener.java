/*
 * Action listener that calls showSelectedCertificateDetails on the given LPTokenManagerPanel for
 * every action event it receives.
 */
package com.tordafen.pkcs11.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowCertificateDetailsListener implements ActionListener {
    private LPTokenManagerPanel panel;

    public ShowCertificateDetailsListener(LPTokenManagerPanel panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.showSelectedCertificateDetails();
    }
}
