/*
 * Modal, fixed-size dialog showing a token's module, slot, token and mechanism data in four tabs,
 * with a close panel at the bottom. Every constructor calls init, which configures the window,
 * builds the content, sizes and centers it and then shows it, so constructing the dialog blocks
 * until it is closed. Closing is handled by CancelWindowListener and the Escape binding, and
 * cancelPressed disposes the dialog.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.listeners.CancelWindowListener;
import com.tordafen.uiutils.swing.JClosePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class TokenInfoShortDialog extends JDialog implements
        ICancellableWindow {
    private static final long serialVersionUID = 1L;

    public TokenInfoShortDialog(LPTokenInfo tokenInfo) {
        init(tokenInfo);
    }

    public TokenInfoShortDialog(Dialog dialog, LPTokenInfo tokenInfo) {
        super(dialog);
        init(tokenInfo);
    }

    public TokenInfoShortDialog(Frame frame, LPTokenInfo tokenInfo) {
        super(frame);
        init(tokenInfo);
    }

    public TokenInfoShortDialog(Window window, LPTokenInfo tokenInfo) {
        super(window);
        init(tokenInfo);
    }

    private void init(LPTokenInfo tokenInfo) {

        setTitle(PKCS11Messages.getMessage("Token"));
        setIconImage(TokenIcons.token_manager_image);
        // The default close action is disabled so the window close button is handled by
        // CancelWindowListener alone.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CancelWindowListener(this));
        UIUtilities.makeCancellableByEscape(this);
        // Because the dialog is modal, setVisible(true) at the end of init does not return until
        // it closes, so the constructor call blocks the caller.
        setModal(true);
        setResizable(false);

        initComponents(tokenInfo);

        // The size is set after the content is built and before positioning, so
        // setLocationRelativeTo centers the final 640x480 window on its owner.
        setSize(new Dimension(640, 480));
        setLocationRelativeTo(getOwner());

        setVisible(true);
    }

    private void initComponents(LPTokenInfo tokenInfo) {

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        contentPane.add(createMainPanel(tokenInfo), BorderLayout.CENTER);
        contentPane.add(new JClosePanel(this), BorderLayout.SOUTH);
    }

    private JComponent createMainPanel(LPTokenInfo tokenInfo) {
        final JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addTab(PKCS11Messages.getMessage("Module"),
                createTab(new ModuleInfoPanel(tokenInfo)));
        tabbedPane.addTab(PKCS11Messages.getMessage("Slot"),
                createTab(new SlotInfoPanel(tokenInfo)));
        // The Token and Mechanisms panels go straight into scroll panes, while the Module and Slot
        // panels go through createTab to stay at the top.
        tabbedPane.addTab(PKCS11Messages.getMessage("Token"),
                new JScrollPane(new TokenInfoPanel(tokenInfo)));
        tabbedPane
                .addTab(PKCS11Messages.getMessage("Mechanisms"),
                        new JScrollPane(new MechanismsInfoPanel(tokenInfo)));

        return tabbedPane;
    }

    private JComponent createTab(final JPanel panel) {
        final JPanel tab = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        tab.add(panel, gbc);
        gbc.gridy++;
        // The empty filler row takes all extra height (weighty 1.0), keeping the real panel at its
        // preferred height at the top and stretched only horizontally.
        gbc.weighty = 1.0;
        tab.add(new JPanel(), gbc);
        return tab;
    }

    public void cancelPressed() {
        dispose();
    }
}
