/*
 * Lists the open folder's page and step files with their lock icons, and opens a row's page when
 * it is clicked. newFileName holds the selected row's full path; setRows uses it to select the
 * same file again after a rescan. curRow is static and indexes both the table rows and the
 * window's packet list.
 */
package ocr.gui.leftPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import ocr.gui.OCRInterface;

/**
 * The file table: one row per page image and per step file of the open folder, with its lock.
 */
public class WorkmodeTable extends JTable {
	public static int curRow = -1;
	public int my_mode = 0;
	/** the selected row's name and its full path */
	public String selFileName = "";
	public String newFileName = "";

	/**
	 * No cell can be edited, and column 1 reports Icon so the table draws the lock icons.
	 */
	DefaultTableModel model = new DefaultTableModel(new Object[] { "File", "Locked" }, 0) {
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public Class<?> getColumnClass(int col) {
			return col == 1 ? Icon.class : String.class;
		}
	};

	public WorkmodeTable() {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getColumnModel().getColumn(1).setMaxWidth(60);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				processSelectionEvent(rowAtPoint(me.getPoint()), columnAtPoint(me.getPoint()));
			}
		});
	}

	/** shows the rows; the selected file stays selected when it is still listed */
	public void setRows(Vector<FilePropPacket> packets) {
		model.setRowCount(0);
		curRow = -1;
		for (int i = 0; i < packets.size(); i++) {
			FilePropPacket fpp = packets.get(i);
			model.addRow(new Object[] { fpp.name, fpp.locked ? FilePropPacket.is_there_path : FilePropPacket.is_not_there_path });
			// Matching is done on the full path, so after a rescan that adds or removes rows the
			// same file is still selected.
			if (fpp.path.equals(newFileName))
				curRow = i;
		}
		if (curRow >= 0)
			setRowSelectionInterval(curRow, curRow);
		else
			selFileName = newFileName = "";
	}

	public boolean isSelectedMarked() {
		// Uses curRow to index the packet list, which relies on the packets being in the same
		// order as the rows.
		return curRow >= 0 && OCRInterface.this_interface.workmodeProps[my_mode].getElementFilePropVec(curRow).locked;
	}

	public void myClearSelection() {
		clearSelection();
	}

	public void processSelectionEvent(int row, int col) {
		OCRInterface ocrIF = OCRInterface.this_interface;
		// rowAtPoint returns -1 for a click below the last row; an out-of-range row clears the
		// selection without opening anything.
		if (row < 0 || row >= getRowCount()) {
			curRow = -1;
			selFileName = newFileName = "";
			return;
		}
		String path = ocrIF.workmodeProps[my_mode].getElementFilePropVec(row).path;
		// True only when the file differs from the one selected before, so clicking the same row
		// again gives false.
		ocrIF.mindsetChanged = !path.equals(newFileName);
		curRow = row;
		selFileName = (String) getValueAt(row, 0);
		newFileName = path;
		ocrIF.openFile(newFileName, selFileName);
		OCRInterface.disableManager.tableCellSelected(isSelectedMarked(), row);
	}
}
