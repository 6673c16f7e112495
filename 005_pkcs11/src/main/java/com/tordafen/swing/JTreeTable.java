package com.tordafen.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A table whose tree column (the column of class {@link TreeTableModel}) is drawn by a JTree,
 * one tree row per table row. The tree and the table share one selection, and mouse presses on
 * the tree column reach the tree, so its nodes expand and collapse as in a plain JTree.
 */
public class JTreeTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Row height used when the look and feel gives the tree none.
	 */
	private static final int DEFAULT_ROW_HEIGHT = 18;

	/**
	 * Both the tree of the tree column and its cell renderer.
	 */
	private final TreeTableCellRenderer tree;
	private final TreeTableModelAdapter adapter;

	public JTreeTable(final TreeTableModel treeTableModel) {
		super();
		tree = new TreeTableCellRenderer(treeTableModel);
		tree.setShowsRootHandles(true);
		adapter = new TreeTableModelAdapter(treeTableModel, tree);
		super.setModel(adapter);

		// The table uses the row view of the tree's selection model, so both always agree.
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(selectionWrapper);
		setSelectionModel(selectionWrapper.getListSelectionModel());

		// Only the column whose class is TreeTableModel is drawn by the tree.
		setDefaultRenderer(TreeTableModel.class, tree);
		setShowGrid(false);
		// Zero spacing makes each cell exactly one tree row tall, so the shifted tree lines up
		// from row to row.
		setIntercellSpacing(new Dimension(0, 0));
		// A tree row height below 1 means the renderer sizes each row, which a table cannot do.
		if (tree.getRowHeight() < 1) {
			setRowHeight(DEFAULT_ROW_HEIGHT);
		}
	}

	/**
	 * The tree drawn in the tree column.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * The node of the selected row, or null when no row is selected. It is read from the table's
	 * selection, so it is already up to date in the table's selection listeners.
	 */
	public Object getLastSelectedPathComponent() {
		int row = getSelectedRow();
		// Null when the table's row is beyond the tree's rows.
		TreePath path = row < 0 ? null : tree.getPathForRow(row);
		return path == null ? null : path.getLastPathComponent();
	}

	public void setRootVisible(final boolean rootVisible) {
		tree.setRootVisible(rootVisible);
		// Hiding or showing the root changes every row index, so the table reloads now.
		adapter.fireTableDataChanged();
	}

	/**
	 * Table and tree always have the same row height.
	 */
	@Override
	public void setRowHeight(final int rowHeight) {
		super.setRowHeight(rowHeight);
		// tree is still null while JTable's constructor sets its first row height.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	/**
	 * Mouse events on the tree column are also handed to the tree, in its coordinates, so that a
	 * click on a handle or a double click expands or collapses the node.
	 */
	@Override
	protected void processMouseEvent(final MouseEvent e) {
		// The table handles the press first, so its row selection is in place before the tree sees
		// it.
		super.processMouseEvent(e);
		int column = columnAtPoint(e.getPoint());
		if (column >= 0 && rowAtPoint(e.getPoint()) >= 0 && getColumnClass(column) == TreeTableModel.class) {
			// Only the column's x offset is needed: the tree spans the table's height from y 0, so
			// table y equals tree y.
			Rectangle cell = getCellRect(0, column, true);
			tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiersEx(),
					e.getX() - cell.x, e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
		}
	}

	/**
	 * The tree, used as the renderer of the tree column. It is as tall as the table and is
	 * shifted up so that the row being rendered shows in the cell.
	 */
	private final class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Set by getTableCellRendererComponent just before each paint.
		 */
		private int visibleRow;

		TreeTableCellRenderer(final TreeTableModel model) {
			super(model);
		}

		/**
		 * Keeps the table row height equal to the tree's. Heights below 1 (sized by the cell
		 * renderer) do not fit a table and are ignored.
		 */
		@Override
		public void setRowHeight(final int rowHeight) {
			if (rowHeight > 0) {
				super.setRowHeight(rowHeight);
				if (JTreeTable.this.getRowHeight() != rowHeight) {
					JTreeTable.this.setRowHeight(getRowHeight());
				}
			}
		}

		@Override
		public void setBounds(final int x, final int y, final int width, final int height) {
			// Always at y 0 and as tall as the table, whatever the cell asks, so paint can shift
			// any row into the cell.
			super.setBounds(x, 0, width, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(final Graphics g) {
			// Row height 18 and visibleRow 3 shift the tree up 54 pixels, putting row 3 at the
			// cell's top.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {
			// The tree's background follows the table's selection colour for this row.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Table model over the visible rows of the tree.
	 */
	private static final class TreeTableModelAdapter extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final TreeTableModel treeTableModel;
		private final JTree tree;

		TreeTableModelAdapter(final TreeTableModel treeTableModel, final JTree tree) {
			this.treeTableModel = treeTableModel;
			this.tree = tree;

			// The tree's own listeners run after these ones, so the table is told to reload
			// once they have updated the tree's rows.
			tree.addTreeExpansionListener(new TreeExpansionListener() {
				public void treeExpanded(final TreeExpansionEvent event) {
					delayedFireTableDataChanged();
				}

				public void treeCollapsed(final TreeExpansionEvent event) {
					delayedFireTableDataChanged();
				}
			});
			treeTableModel.addTreeModelListener(new TreeModelListener() {
				public void treeNodesChanged(final TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesInserted(final TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeNodesRemoved(final TreeModelEvent e) {
					delayedFireTableDataChanged();
				}

				public void treeStructureChanged(final TreeModelEvent e) {
					delayedFireTableDataChanged();
				}
			});
		}

		public int getColumnCount() {
			return treeTableModel.getColumnCount();
		}

		@Override
		public String getColumnName(final int column) {
			return treeTableModel.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(final int column) {
			return treeTableModel.getColumnClass(column);
		}

		public int getRowCount() {
			// Only expanded, visible tree rows count.
			return tree.getRowCount();
		}

		/**
		 * Null when the row has just disappeared from the tree and the table is not yet
		 * reloaded.
		 */
		private Object nodeForRow(final int row) {
			TreePath path = tree.getPathForRow(row);
			return path == null ? null : path.getLastPathComponent();
		}

		public Object getValueAt(final int row, final int column) {
			Object node = nodeForRow(row);
			return node == null ? null : treeTableModel.getValueAt(node, column);
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			Object node = nodeForRow(row);
			return node != null && treeTableModel.isCellEditable(node, column);
		}

		@Override
		public void setValueAt(final Object value, final int row, final int column) {
			treeTableModel.setValueAt(value, nodeForRow(row), column);
		}

		/**
		 * Reloading clears the table's selection, so the selected nodes that still have a row are
		 * selected again afterwards.
		 */
		private void delayedFireTableDataChanged() {
			// Runs after the current event, once the tree's own listeners have updated its rows.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Read before the reload, which clears the shared selection.
					TreePath[] selectedPaths = tree.getSelectionPaths();
					fireTableDataChanged();
					if (selectedPaths != null) {
						for (TreePath path : selectedPaths) {
							// -1 for a path now collapsed away or removed; such paths stay
							// unselected.
							if (tree.getRowForPath(path) >= 0) {
								tree.addSelectionPath(path);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Tree selection model whose row selection (a ListSelectionModel) is the table's selection
	 * model: a row selected in the table selects its path in the tree, and the other way round.
	 */
	private final class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Set while one side is being updated from the other, to stop the update coming back.
		 */
		private boolean updatingListSelectionModel;

		ListToTreeSelectionModelWrapper() {
			// listSelectionModel is the row view of this model and is the table's selection model,
			// so table row changes are mirrored into paths.
			listSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(final ListSelectionEvent e) {
					updateSelectedPathsFromSelectedRows();
				}
			});
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		@Override
		public void resetRowSelection() {
			// The superclass rebuilds the row selection from the paths here; the flag keeps those
			// row changes from coming back as path updates.
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		private void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					// The row selection gives only bounds, so each row between them is checked;
					// both are -1 when nothing is selected.
					int min = listSelectionModel.getMinSelectionIndex();
					int max = listSelectionModel.getMaxSelectionIndex();
					// Cleared first, so the selected paths end up matching the selected rows
					// exactly.
					clearSelection();
					if (min != -1 && max != -1) {
						for (int row = min; row <= max; row++) {
							if (listSelectionModel.isSelectedIndex(row)) {
								TreePath path = tree.getPathForRow(row);
								// Null for a row the tree no longer has.
								if (path != null) {
									addSelectionPath(path);
								}
							}
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}
	}
}
