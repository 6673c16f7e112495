package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.token.LPTokenInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * This class displays the TokenInfoShortDialog relative to a token in a
 * component when a Mouse click event occurs in this component.
 */
public class ShowTokenShortInfoDialogListener extends MouseAdapter {
    /**
     * Opens the token detail dialog on a click and shows a hand cursor while the pointer is over
     * the component.
     */
    private static final LPLogger logger = LPLogger
            .getLogger(ShowTokenShortInfoDialogListener.class);
    private Component component;
    private LPTokenInfo tokenInfo;

    /**
     * Constructor.
     * 
     * @param component
     *            the component on which this ShortDialog is displayed
     * @param tokenInfo
     *            the token on which the ShortDialog will display some
     *            information
     */
    public ShowTokenShortInfoDialogListener(Component component,
            LPTokenInfo tokenInfo) {
        super();
        this.component = component;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // May be null if the component is not yet in a window; the dialog then has no owner.
        Window owner = SwingUtilities.getWindowAncestor(this.component);
        // The constructor makes the dialog visible and, being modal, blocks until it is closed, so
        // the log line runs afterwards.
        final TokenInfoShortDialog dialog = new TokenInfoShortDialog(
                owner, tokenInfo);
        logger.debug(dialog.getTitle());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        this.component.setCursor(Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        this.component.setCursor(Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
