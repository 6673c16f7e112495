/*
 * Modal dialog that asks for a token PIN, typed into a password field or picked on an on-screen
 * keypad of shuffled digits. Every constructor ends in init, which builds the layout and then
 * calls setVisible(true). Because the dialog is modal, that call blocks, so the constructor
 * returns only once OK, Cancel, Escape or the window close has disposed it. Callers read
 * getDialogResult and getPIN afterwards. In keypad mode, digits arrive through selectKey and
 * Backspace through a global key-event dispatcher, which closeDialog unregisters.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.LoginMessages;
import com.tordafen.pkcs11.session.login.PINProviderParameters;
import com.tordafen.pkcs11.token.LPTokenInfo;
import com.tordafen.pkcs11.ui.ShowTokenShortInfoDialogListener;
import com.tordafen.pkcs11.ui.TokenIcons;
import com.tordafen.uiutils.DialogResult;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.IConfirmableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.labels.WarningLabel;
import com.tordafen.uiutils.listeners.CancelWindowListener;
import com.tordafen.uiutils.listeners.PasswordRevealerMouseListener;
import com.tordafen.uiutils.resources.UIUtilsResources;
import com.tordafen.uiutils.swing.JOKCancelPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Serves as its own OK/Cancel target for JOKCancelPanel, as the keypad's selection listener and as
 * the application-wide key dispatcher for Backspace.
 */
public class PINDialog extends JDialog implements IConfirmableWindow, ICancellableWindow, VirtualKeyboardEventListener, KeyEventDispatcher {

    private static final long serialVersionUID = 1L;

    private transient LoginContext loginContext;
    private PINProviderGUIType guiType;
    private transient PINProviderParameters parameters;
    private VirtualKeyboard virtualKeyboard;
    private JPasswordField passwordField;
    /**
     * Read only after the blocking constructor has returned; it stays CANCEL unless okPressed ran.
     */
    private DialogResult dialogResult;

    public PINDialog(final LoginContext loginContext, final PINProviderGUIType guiType, final PINProviderParameters parameters) {
        super();
        init(loginContext, guiType, parameters);
    }

    public PINDialog(final Frame owner, final LoginContext loginContext, final PINProviderGUIType guiType, final PINProviderParameters parameters) {
        super(owner);
        init(loginContext, guiType, parameters);
    }

    public PINDialog(final Dialog owner, final LoginContext loginContext, final PINProviderGUIType guiType, final PINProviderParameters parameters) {
        super(owner);
        init(loginContext, guiType, parameters);
    }

    public PINDialog(final Window owner, final LoginContext loginContext, final PINProviderGUIType guiType, final PINProviderParameters parameters) {
        super(owner);
        init(loginContext, guiType, parameters);
    }

    @SuppressWarnings("MagicNumber")
    private void init(final LoginContext loginContext, final PINProviderGUIType guiType, final PINProviderParameters parameters) {
        this.loginContext = loginContext;
        this.guiType = guiType;
        this.parameters = parameters;
        // Set before anything is shown, so any close path that never reaches okPressed reports
        // CANCEL.
        dialogResult = DialogResult.CANCEL;

        final LPTokenInfo tokenInfo = loginContext.getTokenInfo();
        // PKCS#11 token labels are blank-padded fixed-width fields, so the title is trimmed.
        setTitle(tokenInfo.getLabel().trim());
        setIconImage(UIUtilsResources.getSecurity16x16Image());

        // The close button must not dispose the dialog directly; CancelWindowListener handles
        // closing instead, as Escape does, so the cleanup in the cancel path is not bypassed.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CancelWindowListener(this));

        UIUtilities.makeCancellableByEscape(this);

        // Modality is what makes setVisible(true) block until dispose, which the
        // constructor-then-read usage relies on.
        setModal(true);
        setResizable(false);

        initComponents();
        // pack must run before setLocationRelativeTo, because centring needs the final size.
        pack();
        setLocationRelativeTo(this.getOwner());

        // Must stay last: the call blocks, so every field and component has to exist beforehand.
        this.setVisible(true);
    }

    @SuppressWarnings("MagicNumber")
    private void initComponents() {
        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        final JPanel westPanel = createWestPanel();

        final JPanel mainPanel = createMainPanel();

        // Both callback targets are this dialog, which leads to okPressed or cancelPressed.
        final JOKCancelPanel buttonPanel = new JOKCancelPanel(this, this);

        contentPane.add(westPanel, BorderLayout.WEST);
        contentPane.add(mainPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }

    @SuppressWarnings("MagicNumber")
    private JPanel createWestPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10,10,0,10);
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        final JLabel leftIcon = new JLabel(TokenIcons.loginManagerKey);

        leftIcon.addMouseListener(new ShowTokenShortInfoDialogListener(leftIcon, loginContext.getTokenInfo()));

        panel.add(leftIcon, gbc);

        // An empty filler label in a second row takes all spare vertical space, keeping the icon
        // pinned to the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.gridy++;
        panel.add(new JLabel(), gbc);
        return panel;
    }

    @SuppressWarnings({
        "AssignmentToMethodParameter",
        "MagicNumber"
    })
    private JPanel createMainPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());

        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;

        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Information rows span the three columns used later by the PIN label, the field and the
        // reveal icon.
        gbc.gridwidth = 3;

        // Each optional row advances gridy only when it is actually added, so disabled rows leave
        // no gaps.
        if (parameters.isShowDescription()) {
            final JLabel descriptionLabel = new JLabel(parameters.getDescription());
            panel.add(descriptionLabel, gbc);
            gbc.gridy++;
        }

        if (parameters.isShowPINUsage()) {
            final JLabel pinUsage = new JLabel(LoginMessages.getLabelMessage("PINUsage", loginContext.getUsage()));
            panel.add(pinUsage, gbc);
            gbc.gridy++;
        }

        if (parameters.isShowLoginItem()) {
            final Object loginItem = loginContext.getItem();
            // The factory may return null for an item it cannot render, and in that case no row is
            // added. Fill and weight are widened only for this component and restored right after.
            final JComponent loginItemComponent = ItemComponentFactories.create(this, loginItem);
            if (loginItemComponent != null) {
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.weightx = 1.0;
                panel.add(loginItemComponent, gbc);
                gbc.fill = GridBagConstraints.NONE;
                gbc.weightx = 0;
                gbc.gridy++;
            }
        }

        if (parameters.isShowSessionInfo()) {
            final String sessionDetails = PKCS11Messages.getFormattedMessage("Session.format", new Object[]{loginContext.getBehaviorName(), loginContext.getUserName()});
            panel.add(new JLabel(sessionDetails), gbc);
            gbc.gridy++;
        }

        if (parameters.isShowPinCountLowWarning() && loginContext.isPinCountLow()) {
            final WarningLabel warningLabel = new WarningLabel(PKCS11Messages.getMessage("TokenInfo.PINCountLow"));
            warningLabel.setForeground(Color.RED);
            panel.add(warningLabel, gbc);
            gbc.gridy++;
        }

        if (parameters.isShowPinFinalTryWarning() && loginContext.isPinFinalTry()) {
            final WarningLabel warningLabel = new WarningLabel(PKCS11Messages.getMessage("TokenInfo.PINFinalTry"));
            warningLabel.setForeground(Color.RED);
            panel.add(warningLabel, gbc);
            gbc.gridy++;
        }

        // From here on, each cell is one column wide. The PIN row is laid out as label (x=0),
        // field (x=1) and reveal icon (x=2).
        gbc.gridwidth = 1;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        final JLabel passwordLabel = new JLabel(LoginMessages.getLabelMessage("PIN", ""));
        gbc.weightx = 0;
        panel.add(passwordLabel, gbc);
        gbc.gridx++;

        passwordField = new JPasswordField();
        // In keypad mode the field is read-only. Its text changes only through selectKey and the
        // Backspace handling in dispatchKeyEvent.
        passwordField.setEditable(guiType==PINProviderGUIType.PASSWORD_FIELD);
        gbc.weightx = 1.0;
        passwordLabel.setLabelFor(passwordField);
        panel.add(passwordField, gbc);

        JLabel showPINLabel = new JLabel();
        showPINLabel.addMouseListener(new PasswordRevealerMouseListener(passwordField, showPINLabel));
        gbc.gridx++;
        gbc.weightx = 0;
        // add copies the constraints, so narrowing the left inset here affects only the reveal
        // icon. The inset is restored to 5 for the following rows.
        gbc.insets.left = 1;
        panel.add(showPINLabel, gbc);

        gbc.gridy++;
        gbc.insets.left = 5;
        gbc.gridwidth = 3;

        if (guiType == PINProviderGUIType.VIRTUAL_KEYBOARD) {
            // The keypad is a 4x4 grid holding the ten digits plus six blank cells. The whole grid
            // flashes on each pick, and a key is selected after the pointer rests on it for 500
            // ms.
            virtualKeyboard = new VirtualKeyboard(4, 4, VirtualKeyboard.FLASH_MODE_ALL);
            virtualKeyboard.addKeyEventListener(this);
            virtualKeyboard.setSelectionTime(500);
            virtualKeyboard.setButtonSize(16);
            virtualKeyboard.setSize(100, 100);
            gbc.weightx = 1;
            gbc.gridx = 0;
            panel.add(virtualKeyboard, gbc);

            // The dispatcher is registered with the global focus manager, so it sees key events
            // for the whole application until closeDialog removes it.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

            gbc.gridy++;
        }

        // A trailing filler cell takes the spare space, keeping the rows above packed at the
        // top-left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        panel.add(new JLabel(), gbc);

        return panel;
    }


    public void cancelPressed() {
        closeDialog(DialogResult.CANCEL);
    }

    public void okPressed() {
        closeDialog(DialogResult.OK);
    }

    /**
     * Records the result and tears down keypad resources before dispose, which ends the blocking
     * setVisible call. On cancel the field is emptied, so getPIN then returns an empty array.
     */
    private void closeDialog(final DialogResult result) {
        dialogResult = result;
        if (dialogResult == DialogResult.CANCEL) {
            passwordField.setText("");
        }
        // Cancels the keypad's timer and removes the global dispatcher; without this, Backspace
        // handling would outlive the dialog.
        if (guiType == PINProviderGUIType.VIRTUAL_KEYBOARD) {
            virtualKeyboard.dispose();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        }
        dispose();
    }

    /**
     * Handles only Backspace key presses, and only in keypad mode. It returns true to consume the
     * event and false to let normal dispatch continue.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent e) {
        boolean keyHandled = false;
        if (guiType == PINProviderGUIType.VIRTUAL_KEYBOARD) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    final char[] pass = passwordField.getPassword();
                    // With an empty field the event is not consumed, so it passes on untouched.
                    if (pass.length <= 0) {
                        return false;
                    }
                    // Drops the last character regardless of caret position: "1234" becomes "123".
                    final char[] newPass = new char[pass.length - 1];
                    System.arraycopy(pass, 0, newPass, 0, newPass.length);
                    passwordField.setText(new String(newPass));
                    keyHandled = true;
                }
            }
        }
        return keyHandled;
    }

    /**
     * Called by the keypad on the Swing event thread. It inserts the key at the caret rather than
     * appending it.
     */
    @Override
    @SuppressWarnings("MagicNumber")
    public void selectKey(final EventObject eventObject, final char key) {
        final int caretPos = passwordField.getCaretPosition();
        final char[] password = passwordField.getPassword();
        final char[] newPassword = new char[password.length + 1];
        // Copies the characters before the caret, places the key, then shifts the rest one slot
        // right. For example, "1234" with the caret at 2 and key '9' gives "12934", and the caret
        // moves to 3.
        System.arraycopy(password, 0, newPassword, 0, caretPos);
        newPassword[caretPos] = key;
        for (int i = caretPos; i < password.length; i++) {
            newPassword[i + 1] = password[i];
        }
        passwordField.setText(String.valueOf(newPassword));
        passwordField.setCaretPosition(caretPos + 1);
    }

    public DialogResult getDialogResult() {
        return dialogResult;
    }

    /**
     * After OK this returns the entered PIN; after a cancel it returns an empty array, because
     * closeDialog cleared the field.
     */
    public char[] getPIN() {
        return passwordField.getPassword();
    }
}
