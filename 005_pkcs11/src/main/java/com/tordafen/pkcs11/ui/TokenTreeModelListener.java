/*
 * Reacts to tree insertions and removals by asking the panel to expand the event's tree path,
 * which Swing sets to the parent of the affected nodes; node and structure changes are ignored.
 */
package com.tordafen.pkcs11.ui;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Used to expand automatically the treetable on the call node.
 */
public class TokenTreeModelListener implements TreeModelListener {

	private LPTokenManagerPanel panel;
	
	public TokenTreeModelListener(LPTokenManagerPanel panel) {
		this.panel = panel;
	}
	
	public void treeNodesChanged(TreeModelEvent e) {
	}

	public void treeNodesInserted(TreeModelEvent e) {
		panel.expandTreePath(e.getTreePath());
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		panel.expandTreePath(e.getTreePath());
	}

	public void treeStructureChanged(TreeModelEvent e) {
	}

}
