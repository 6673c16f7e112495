/*
 * Keeps the select and details buttons in step with the tree table's selection. Once a selection
 * change has settled, it reads the last selected path component from the panel's tree table and
 * enables select only for key entry nodes, and details for key entry or token entry nodes.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.swing.JTreeTable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Used to manage the enabled state of the select and details buttons in the dialog box.
 */
public class TokenTreeSelectionListener implements ListSelectionListener {

	private LPTokenManagerPanel panel;
	private JButton selectButton;
	private JButton detailsButton;
	
	public TokenTreeSelectionListener(LPTokenManagerPanel panel, JButton selectButton, JButton detailsButton) {
		this.panel = panel;
		this.selectButton = selectButton;
		this.detailsButton = detailsButton;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		Object source = e.getSource();
		// Events from other selection model types are ignored, so the buttons keep their state.
		if(source instanceof DefaultListSelectionModel) {
			DefaultListSelectionModel model = (DefaultListSelectionModel) source;
			// Skips intermediate events while the selection is still being adjusted, so the
			// buttons are updated once per finished change.
			if (!model.getValueIsAdjusting()) {
				JTreeTable treeTable = panel.getTreeTable();
				Object selected = treeTable.getLastSelectedPathComponent();
				// Either button may be null, and a null button is left alone.
				if (selectButton != null) {
					selectButton.setEnabled(selected != null && selected instanceof TokenTreeTableModel.KeyEntryNode);
				}
				if (detailsButton != null) {
					detailsButton.setEnabled(selected instanceof TokenTreeTableModel.KeyEntryNode || selected instanceof TokenTreeTableModel.TokenEntryNode);
				}
			}
		}
	}
}
