/*
 * Tree cell renderer that draws rows like the default renderer, then swaps in a TokenIcons icon
 * for each of the four TokenTreeTableModel node types.
 */
package com.tordafen.pkcs11.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the token tree with their icons: tokens, key entries, the loading row and
 * error rows.
 */
public class TokenTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public TokenTreeCellRenderer() {
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
			final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
		// The superclass call sets text, colours and a default icon first; only the icon is then
		// replaced.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof TokenTreeTableModel.TokenEntryNode) {
			setIcon(TokenIcons.token_manager);
		} else if (value instanceof TokenTreeTableModel.KeyEntryNode) {
			setIcon(TokenIcons.keyEntry);
		} else if (value instanceof TokenTreeTableModel.WaitEntryNode) {
			setIcon(TokenIcons.waiting);
		} else if (value instanceof TokenTreeTableModel.ErrorEntryNode) {
			setIcon(TokenIcons.error);
		}
		// Other node types keep the default icon the superclass set.
		return this;
	}
}
