package com.tordafen.swing;

import javax.swing.tree.TreeModel;

/**
 * Tree model whose nodes also have column values, shown by a {@link JTreeTable}. The column
 * whose class is TreeTableModel is drawn as the tree.
 */
public interface TreeTableModel extends TreeModel {

	int getColumnCount();

	String getColumnName(int column);

	Class<?> getColumnClass(int column);

	/**
	 * Node is an object of this TreeModel; column runs from 0 to getColumnCount() minus one.
	 */
	Object getValueAt(Object node, int column);

	boolean isCellEditable(Object node, int column);

	void setValueAt(Object value, Object node, int column);
}
