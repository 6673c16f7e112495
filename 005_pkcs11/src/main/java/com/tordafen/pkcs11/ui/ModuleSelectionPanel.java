/*
 * Swing panel for picking a module from a combo box or, outside mono-module mode, an
 * auto-detection entry held at index 0. It turns picks and the + and - buttons into
 * ModuleSelectionListener events. The combo box action listener maps the selected index to
 * moduleSelected or autoDetectionSelected and sets whether the remove button is enabled. The
 * buttons only notify: the list changes only through addModule and removeModule, so a listener
 * handling an add or remove request has to call them for the list to change. Listeners sit in an
 * EventListenerList and are notified last-registered first.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.pkcs11.module.LPModule;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class ModuleSelectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Localized label, tooltip, auto-detection entry and removal confirmation texts, shared by all
     * instances.
     */
    private static ResourceBundle bundle = BundleHelper
            .getBundle(ModuleSelectionPanel.class);

    // components
    private Component ownerComponent;
    private JLabel moduleLabel;
    private JComboBox<Object> moduleComboBox;
    private JButton addModuleButton;
    private JButton removeModuleButton;
    /**
     * Backing model; in non-mono mode element 0 is a String, not an LPModule, so every read of the
     * selection checks its type before casting.
     */
    private DefaultComboBoxModel<Object> moduleComboBoxModel;
    private EventListenerList moduleListenerList;
    /**
     * When true there is no auto-detection entry, and index 0 is an ordinary module.
     */
    private boolean monoModuleMode;

    /**
     * Creates a new ModuleSelectionPanel object
     * 
     * @param ownerComponent
     *            the parent component
     * @param modules
     *            a list of proposed modules
     * @param isMonoModuleMode
     *            if true, hide auto-detection mode.
     */
    public ModuleSelectionPanel(Component ownerComponent,
            LPModule[] modules, boolean isMonoModuleMode) {
        this.ownerComponent = ownerComponent;
        this.moduleListenerList = new EventListenerList();
        this.monoModuleMode = isMonoModuleMode;

        // The components must exist before the listeners below are attached; because the model is
        // filled first, its initial population reaches no listener of this panel.
        initComponents(modules);

        this.moduleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Index -1 means nothing is selected, as after setSelectedModule(null), so there
                // is nothing to remove.
                if (moduleComboBox.getSelectedIndex() == -1) {
                    removeModuleButton.setEnabled(false);
                } else if (moduleComboBox.getSelectedIndex() == 0
                        && !isMonoModuleMode) {
                    // The auto-detection entry is a String and cannot be removed, so the button is
                    // disabled before listeners are told.
                    removeModuleButton.setEnabled(false);
                    fireAutoDetectionSelected();
                } else {
                    // In mono mode index 0 also lands here because it holds a module; for modules
                    // {A, B}, mono mode puts A at 0 and B at 1, while non-mono mode puts them at 1
                    // and 2.
                    removeModuleButton.setEnabled(true);
                    LPModule info = (LPModule) moduleComboBox
                            .getSelectedItem();
                    fireModuleSelected(info);
                }
            }
        });

        this.addModuleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireModuleAdded();
            }
        });

        this.removeModuleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only an LPModule can be removed; the auto-detection String or a null selection
                // ends the action without a dialog.
                Object o = moduleComboBox.getSelectedItem();
                if (!(o instanceof LPModule)) {
                    return;
                }

                LPModule infoToRemove = (LPModule) o;
                // Asks for confirmation over ownerComponent, with the module description inserted
                // into the localized message.
                int response = JOptionPane
                        .showConfirmDialog(
                                ownerComponent,
                                MessageFormat
                                        .format(
                                                bundle
                                                        .getString("module.selection.panel.confirm.remove.dialog.message"),
                                                new Object[] { infoToRemove
                                                        .getDescription() }),
                                bundle.getString("confirm.dialog.title"),
                                JOptionPane.YES_NO_OPTION);
                if (response != JOptionPane.YES_OPTION) {
                    return;
                }

                // Only notifies; the entry stays in the combo box until removeModule is called.
                fireModuleRemoved(infoToRemove);
            }
        });

    }

    /**
     * Enables the ModuleSelectionPanel childrens.
     * 
     * @param isEnabled
     *            <code>true</code> if components are enabled; <code>false</code>
     *            otherwise.
     */
    public void setEnabled(boolean isEnabled) {
        // All four children get the same flag; the remove button's selection-dependent state is
        // set again by the combo box listener on the next selection change.
        this.moduleLabel.setEnabled(isEnabled);
        this.moduleComboBox.setEnabled(isEnabled);
        this.addModuleButton.setEnabled(isEnabled);
        this.removeModuleButton.setEnabled(isEnabled);
    }

    /**
     * Adds the specified module selection listener to listen module selection
     * events.
     * 
     * @param listener
     *            the specified module selection listener
     */
    public void addModuleSelectionListener(ModuleSelectionListener listener) {
        // Stored under ModuleSelectionListener.class, the key every fire method uses to fetch
        // listeners.
        moduleListenerList.add(ModuleSelectionListener.class, listener);
    }

    /**
     * Removes the specified module selection listener from that the module
     * selection events.
     * 
     * @param listener
     *            the specified module selection listener
     */
    public void removeModuleSelectionListener(ModuleSelectionListener listener) {
        moduleListenerList.remove(ModuleSelectionListener.class, listener);
    }

    /**
     * Adds the specified module to the module list.
     * 
     * @param moduleInfo
     *            the module to add to the module list
     */
    public void addModule(LPModule moduleInfo) {
        // Appended after existing entries, so in non-mono mode the auto-detection entry stays at
        // index 0.
        moduleComboBoxModel.addElement(moduleInfo);
    }

    /**
     * Removes the specified module to the module list.
     * 
     * @param moduleInfo
     *            the module to removed to the module list
     */
    public void removeModule(LPModule moduleInfo) {
        // Removes by equality; a module not in the list leaves the model unchanged.
        moduleComboBoxModel.removeElement(moduleInfo);
    }

    /**
     * Selects the module specified in the combo box.
     * 
     * @param moduleInfo
     *            the module to selected in the combo box.
     */
    public void setSelectedModule(LPModule moduleInfo) {
        if (moduleInfo == null) {
            // Clearing the selection goes through the listener's -1 branch and disables the remove
            // button.
            moduleComboBox.setSelectedIndex(-1);
        } else {
            // Selecting through the combo box runs the same action listener as a user pick, so
            // listeners get moduleSelected for a listed module.
            moduleComboBox.setSelectedItem(moduleInfo);
        }
    }

    /**
     * Returns the selected module in the combo box.
     * 
     * @return the selected module in the combo box.
     */
    public LPModule getSelectedModule() {
        Object selectedObject = moduleComboBox.getSelectedItem();
        // Returns null both when nothing is selected and when the auto-detection entry is
        // selected, since neither is an LPModule.
        if (!(selectedObject instanceof LPModule)) {
            return null;
        }

        LPModule moduleInformation = (LPModule) selectedObject;
        return moduleInformation;
    }

    /**
     * Selects the auto-detection mode on the combo box.
     */
    public void selectAutoDetectionMode() {
        // In mono mode index 0 is a real module, so selecting it would pick that module; the call
        // does nothing instead.
        if (!this.monoModuleMode) {
            moduleComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Notifies all listeners that have registered interest for module selection
     * events.
     */
    private void fireAutoDetectionSelected() {
        ModuleSelectionListener[] listeners = moduleListenerList
                .getListeners(ModuleSelectionListener.class);
        // Iterates from the end, so the most recently added listener is notified first; every fire
        // method uses this order.
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].autoDetectionSelected();
        }
    }

    /**
     * Notifies all listeners that have registered interest for module selection
     * events.
     * 
     * @param moduleInfo
     *            the module which is selected.
     */
    private void fireModuleSelected(LPModule moduleInfo) {
        ModuleSelectionListener[] listeners = moduleListenerList
                .getListeners(ModuleSelectionListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].moduleSelected(moduleInfo);
        }
    }

    private void fireModuleAdded() {
        ModuleSelectionListener[] listeners = moduleListenerList
                .getListeners(ModuleSelectionListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].addModuleActionPerformed();
        }
    }

    private void fireModuleRemoved(LPModule moduleInfo) {
        ModuleSelectionListener[] listeners = moduleListenerList
                .getListeners(ModuleSelectionListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].removeModuleActionPerformed(moduleInfo);
        }
    }

    /**
     * This method initializes components.
     * 
     * @param modules
     *            the modules proposed in the combo box.
     */
    private void initComponents(LPModule[] modules) {
        // init moduleLabel
        this.moduleLabel = new JLabel(bundle
                .getString("module.selection.panel.modulelist.label.text"));
        this.moduleLabel.setOpaque(false);

        GridBagConstraints moduleLabelConstraints = new GridBagConstraints();
        moduleLabelConstraints.gridx = 0;
        // REMAINDER makes the label span the whole row above the combo box and both buttons.
        moduleLabelConstraints.gridwidth = GridBagConstraints.REMAINDER;
        moduleLabelConstraints.gridy = 0;
        moduleLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        moduleLabelConstraints.insets = new Insets(0, 0, 0, 0);

        // init moduleComboBox
        this.moduleComboBoxModel = new DefaultComboBoxModel<Object>();
        // The localized auto-detection entry is added first so index 0 identifies it in the action
        // listener and in selectAutoDetectionMode.
        if (!this.monoModuleMode) {
            moduleComboBoxModel.addElement(bundle
                    .getString("module.selection.panel.all.modules.text"));
        }
        // modules must not be null, since its length is read here; the array order is the display
        // order.
        for (int modulesIdx = 0; modulesIdx < modules.length; modulesIdx++) {
            LPModule adptModule = modules[modulesIdx];
            this.moduleComboBoxModel.addElement(adptModule);
        }
        this.moduleComboBox = new JComboBox<Object>();
        this.moduleComboBox.setModel(moduleComboBoxModel);
        this.moduleComboBox.setOpaque(false);

        GridBagConstraints moduleComboBoxConstraints = new GridBagConstraints();
        moduleComboBoxConstraints.gridx = 0;
        moduleComboBoxConstraints.gridy = 1;
        // Only the combo box has weightx 1.0, so it takes all extra width and the + and - buttons
        // keep their preferred width.
        moduleComboBoxConstraints.weightx = 1.0;
        moduleComboBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 3-pixel top inset separates the combo box row from the label.
        moduleComboBoxConstraints.insets = new Insets(3, 0, 0, 0);

        // init addModuleButton
        this.addModuleButton = new JButton("+");
        this.addModuleButton.setToolTipText(bundle
                .getString("module.selection.panel.add.button.tooltip"));

        GridBagConstraints addModuleButtonConstraints = new GridBagConstraints();
        addModuleButtonConstraints.gridx = 1;
        addModuleButtonConstraints.gridy = 1;
        addModuleButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        // 5 pixels on each side space the + button from the combo box and the - button; the -
        // button has no right inset and sits flush with the panel edge.
        addModuleButtonConstraints.insets = new Insets(3, 5, 0, 5);

        // init removeModuleButton
        this.removeModuleButton = new JButton("-");
        this.removeModuleButton.setToolTipText(bundle
                .getString("module.selection.panel.remove.button.tooltip"));

        GridBagConstraints removeModuleButtonConstraints = new GridBagConstraints();
        removeModuleButtonConstraints.gridx = 2;
        removeModuleButtonConstraints.gridy = 1;
        removeModuleButtonConstraints.fill = GridBagConstraints.HORIZONTAL;
        removeModuleButtonConstraints.insets = new Insets(3, 5, 0, 0);

        // init this
        this.setLayout(new GridBagLayout());
        // Non-opaque like its children, so the container's background shows through.
        this.setOpaque(false);
        this.add(this.moduleLabel, moduleLabelConstraints);
        this.add(this.moduleComboBox, moduleComboBoxConstraints);
        this.add(this.addModuleButton, addModuleButtonConstraints);
        this.add(this.removeModuleButton, removeModuleButtonConstraints);
    }

}
