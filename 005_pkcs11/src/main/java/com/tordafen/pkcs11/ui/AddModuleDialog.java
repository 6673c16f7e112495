package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModuleUtils;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.uiutils.CommonWords;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.IConfirmableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.dialogs.ErrorDialog;
import com.tordafen.uiutils.listeners.FileChooseListener;
import com.tordafen.uiutils.swing.JOKCancelPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Dialog box which ask the user to pick up the module to add.
 */
public class AddModuleDialog extends JDialog implements IConfirmableWindow, ICancellableWindow {
    // Attributes -------------------------------------------------------------

    /**
     * As this class implements serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Associated bundle.
     */
    private static final ResourceBundle bundle = BundleHelper.getBundle(AddModuleDialog.class);

    /**
     * Name of the module to add.
     */
    private JTextField nameField;

    /**
     * Path to the library of the module to add.
     */
    private JTextField libraryField;

    /**
     * Indicate if the module is multi thread.
     */
    private JCheckBox multiThreadCheckBox;

    /**
     * The modules.
     */
    private transient Collection<LPModule> modules;

    /**
     * The result.
     */
    private transient ModuleLoadingOptions moduleLoadingOptions;

    // Constructor ------------------------------------------------------------

    /**
     * Create the modal dialog which allow user to pick up a module.
     *
     * @param owner The parent frame which contains this dialog.
     * @param modules The modules loaded.
     */
    public AddModuleDialog(Window owner, Collection<LPModule> modules) {
        // The constructor blocks: the dialog is modal and made visible at the end, so callers read
        // getModuleLoadingOptions() only after it closes.
        super(owner);
        this.modules = modules;
        // Components are built before pack(), which sizes the window from them.
        initComponents();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        UIUtilities.makeCancellableByEscape(this);
        setModal(true);
        setResizable(false); // A resize doesn't make sense.
        pack();

        // Center the window on parent window center
        setLocationRelativeTo(owner);
        // Must stay last: with a modal dialog this call returns only once the dialog is hidden.
        setVisible(true);
    }

    // Public Method ----------------------------------------------------------

    /**
     * Get the module loading options.
     *
     * @return the module loading options
     */
    public ModuleLoadingOptions getModuleLoadingOptions() {
        // Null if the user cancelled or closed the window, and also if loading failed before OK
        // succeeded.
        return moduleLoadingOptions;
    }

    // Visibility Method ------------------------------------------------------

    /**
     * Initialize GUI components.
     */
    private void initComponents() {
        // Object used for the first column (label)
        GridBagConstraints gbcLabel = new GridBagConstraints();
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        gbcLabel.anchor = GridBagConstraints.EAST;
        gbcLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcLabel.insets = new Insets(5, 10, 5, 5);

        // Object used for the second column (field)
        GridBagConstraints gbcField = new GridBagConstraints();
        gbcField.gridx = 1;
        gbcField.gridy = 0;
        gbcField.gridwidth = GridBagConstraints.REMAINDER;
        gbcField.anchor = GridBagConstraints.WEST;
        gbcField.fill = GridBagConstraints.HORIZONTAL;
        gbcField.insets = new Insets(5, 5, 5, 10);

        // Panel used to wrap user components
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        // Label of description
        JLabel descriptionLabel = new JLabel(bundle.getString("add.module.dialog.description.text"));

        // Constraints of the description label
        GridBagConstraints gbcDescriptionLabel = new GridBagConstraints();
        gbcDescriptionLabel.gridx = 0;
        gbcDescriptionLabel.gridwidth = GridBagConstraints.REMAINDER;
        gbcDescriptionLabel.gridy = 0;
        gbcDescriptionLabel.fill = GridBagConstraints.HORIZONTAL;
        gbcDescriptionLabel.insets = new Insets(10, 10, 8, 10);

        // Add the description label
        mainPanel.add(descriptionLabel, gbcDescriptionLabel);

        // Label for the field module name
        JLabel nameLabel = new JLabel(bundle.getString("add.module.dialog.name.label.text"));
        // The label and field constraint objects are reused; each gridy++ moves the next pair one
        // row down below the description at row 0.
        gbcLabel.gridy++;
        mainPanel.add(nameLabel, gbcLabel);

        // Field which allow to let catch the wanted module name
        nameField = new JTextField();
        nameField.setText(bundle.getString("add.module.dialog.name.field.text"));

        // Select the default name
        nameField.selectAll();
        gbcField.gridy++;
        nameLabel.setLabelFor(nameField);
        mainPanel.add(nameField, gbcField);

        // Label for the field module library
        JLabel libraryLabel = new JLabel(bundle.getString("add.module.dialog.library.label.text"));
        gbcLabel.gridy++;
        mainPanel.add(libraryLabel, gbcLabel);

        // Field which allow to let catch the wanted module path
        libraryField = new JTextField(20);
        gbcField.gridy++;
        // From here the library field spans one column and takes the extra width, leaving the next
        // column for the browse button.
        gbcField.gridwidth = 1;
        gbcField.weightx = 1;
        libraryLabel.setLabelFor(libraryField);
        mainPanel.add(libraryField, gbcField);

        // Button that opens the file chooser (browse button)
        JButton browseButton = new JButton("...");
        browseButton.addActionListener(new FileChooseListener(libraryField, DynamicLibraryFileFilterFactory.create()));
        // The browse button sits right of the library field in the same row, at its natural size.
        gbcField.gridx++;
        gbcField.fill = GridBagConstraints.NONE;
        mainPanel.add(browseButton, gbcField);

        // multiThread checkbox
        multiThreadCheckBox = new JCheckBox(bundle.getString("add.module.dialog.multi.thread.checkbox.text"));
        multiThreadCheckBox.setSelected(false);
        GridBagConstraints gbcMultiThreadCheckBox = new GridBagConstraints();
        gbcMultiThreadCheckBox.gridx = 0;
        gbcMultiThreadCheckBox.gridwidth = GridBagConstraints.REMAINDER;
        // The checkbox row follows the field row counter so that it lands below the library row.
        gbcField.gridy++;
        gbcMultiThreadCheckBox.gridy = gbcField.gridy;
        gbcMultiThreadCheckBox.fill = GridBagConstraints.HORIZONTAL;
        gbcMultiThreadCheckBox.insets = new Insets(5, 5, 5, 5);
        mainPanel.add(multiThreadCheckBox, gbcMultiThreadCheckBox);

        setTitle(bundle.getString("add.module.dialog.title"));

        // Add the panels to the content pane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.NORTH);
        getContentPane().add(new JOKCancelPanel(this, this), BorderLayout.SOUTH);
    }

    // User Events ------------------------------------------------------------

    /**
     * If user cancels the dialog, we close the dialog returning null to
     * caller.
     *
     * @see com.tordafen.uiutils.ICancellableWindow#cancelPressed
     */
    public void cancelPressed() {
        // Cleared explicitly so a cancel always returns null, even after a failed OK attempt.
        moduleLoadingOptions = null;
        closeDialog();
    }

    /**
     * Creates the new module and close the dialog.
     *
     * @see com.tordafen.uiutils.IConfirmableWindow#okPressed
     */
    public void okPressed() {
        // Retrieve the module path
        File moduleFile = new File(libraryField.getText());

        // Checks if module exists
        if (!moduleFile.isFile()) {
            // Rejects an empty path, a missing file and a directory; the dialog stays open with
            // focus on the path.
            ErrorDialog.showErrorWindow(AddModuleDialog.this, bundle.getString("add.module.dialog.error.library.not.found.message"));
            UIUtilities.focusComponent(libraryField);
            return;
        }

        // Check module is not already loaded
        LPModule possibleAlreadyAdded = LPModuleUtils.findByFileName(modules, moduleFile);

        // Duplicates are detected by file name among the already loaded modules, and the message
        // shows both the existing description and the existing path.
        if (possibleAlreadyAdded != null) {
            String message = MessageFormat.format(bundle.getString("add.module.dialog.error.module.already.loaded.message"),
                    possibleAlreadyAdded.getDescription(), possibleAlreadyAdded.getFile().getAbsolutePath());
            ErrorDialog.showErrorWindow(AddModuleDialog.this, message);
            UIUtilities.focusComponent(libraryField);
            return;
        }

        // Build the module description
        String description = LPModuleUtils.createDefaultDescription(nameField.getText(), moduleFile);

        // Ask confirmation to create the module, cancel in dialog if not
        // wanted.
        if (UIUtilities.askQuestion(this, MessageFormat.format(bundle.getString("add.module.dialog.add.module.confirm.message"),
                description, moduleFile.getAbsolutePath())) == JOptionPane.OK_OPTION) {
            // The dialog closes only after loading succeeds; on failure it stays open for a new
            // path.
            try {
                moduleLoadingOptions = ModuleLoadingOptions.getInstanceFromFile(moduleFile, description);
                moduleLoadingOptions.setMultiThreadInit(multiThreadCheckBox.isSelected());

                // Loading done so we close the dialog
                closeDialog();
            } catch (Exception e) {
                ErrorDialog.showErrorWindow(AddModuleDialog.this, CommonWords.ERROR, bundle.getString("add.module.dialog.error.module.loading.message"), e);
                UIUtilities.focusComponent(libraryField);
            }
        }
    }

    // Internal ---------------------------------------------------------------

    /**
     * Dispose the dialog.
     */
    private void closeDialog() {
        // Hidden first so that the blocked setVisible(true) in the constructor returns, then its
        // resources are released.
        setVisible(false);
        dispose();
    }
}
