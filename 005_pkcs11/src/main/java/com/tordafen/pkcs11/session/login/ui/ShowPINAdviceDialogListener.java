/*
 * Mouse listener that makes a component act like a link to PIN advice. Hovering shows a hand
 * cursor, leaving restores the default one, and each click builds a new PINAdviceDialog owned by
 * the component's window. The window is looked up at click time, so the component need not be
 * inside a window when the listener is attached.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.commons.utils.LPLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class ShowPINAdviceDialogListener extends MouseAdapter {

    private static final LPLogger logger = LPLogger.getLogger(ShowPINAdviceDialogListener.class);

    private Component component;

    public ShowPINAdviceDialogListener(final Component component) {
        this.component = component;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        final Window owner = SwingUtilities.getWindowAncestor(component);
        final PINAdviceDialog dialog = new PINAdviceDialog(owner);
        logger.debug(dialog.getTitle());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
