/*
 * JTableA asks its RowEditorModel before the usual editors, so one row can carry its own editor
 * across all its columns; the two static setups install a swatch renderer for Color cells and, for
 * Integer cells, a text editor that refuses anything but a whole number.
 */
package ocr.util;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Table helpers: a table whose rows may each have their own editor, a colour renderer and an
 * integer editor.
 */
public class TableUtils {
	private static TableUtils instance = null;

	/**
	 * JTableA is an inner class, so building one needs an enclosing TableUtils such as this lazily
	 * made one.
	 */
	public static TableUtils getInstance() {
		if (instance == null)
			instance = new TableUtils();
		return instance;
	}

	/** the editors given to single rows */
	public static class RowEditorModel {
		private Map<Integer, TableCellEditor> editors = new HashMap<Integer, TableCellEditor>();

		/**
		 * A later editor for the same row replaces the earlier one; the combo box argument is not
		 * kept.
		 */
		public void addEditorForRow(int row, TableCellEditor editor, JComboBox cb) {
			editors.put(row, editor);
		}

		public TableCellEditor getEditor(int row) {
			return editors.get(row);
		}
	}

	public class JTableA extends JTable {
		private RowEditorModel rowEditorModel = new RowEditorModel();

		public JTableA(DefaultTableModel dm) {
			super(dm);
			setCellSizes();
		}

		public void setCellSizes() {
		}

		public void showHorScroll(boolean show) {
			// With resizing off the columns keep their widths and a horizontal scroll bar can
			// appear; otherwise they are squeezed to the table's width.
			setAutoResizeMode(show ? AUTO_RESIZE_OFF : AUTO_RESIZE_ALL_COLUMNS);
		}

		/** drops the row editors */
		public void clear() {
			// Replaces the model rather than emptying it, so a model fetched earlier with
			// getRowEditorModel no longer affects the table.
			rowEditorModel = new RowEditorModel();
		}

		public void cancelCellEditing() {
			if (isEditing())
				getCellEditor().cancelCellEditing();
		}

		public RowEditorModel getRowEditorModel() {
			return rowEditorModel;
		}

		public TableCellEditor getCellEditor(int row, int col) {
			TableCellEditor editor = rowEditorModel.getEditor(row);
			return editor != null ? editor : super.getCellEditor(row, col);
		}
	}

	/** paints Color cells as swatches */
	public static void setUpColorRenderer(JTable table) {
		table.setDefaultRenderer(Color.class, new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
					boolean hasFocus, int row, int col) {
				super.getTableCellRendererComponent(t, "", isSelected, hasFocus, row, col);
				setBackground((Color) value);
				return this;
			}
		});
	}

	/** an editor for Integer cells that takes only whole numbers */
	public static void setUpIntegerEditor(JTable table) {
		table.setDefaultEditor(Integer.class, new DefaultCellEditor(new JTextField()) {
			public Object getCellEditorValue() {
				return Integer.valueOf(super.getCellEditorValue().toString().trim());
			}

			public boolean stopCellEditing() {
				try {
					getCellEditorValue();
				} catch (NumberFormatException e) {
					// Returning false keeps the editor open, e.g. on "1.5" or an empty cell, while
					// " 12 " is accepted as 12.
					return false;
				}
				return super.stopCellEditing();
			}
		});
	}
}
