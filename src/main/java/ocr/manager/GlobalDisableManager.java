package ocr.manager;

import ocr.gui.GTToolBar;
import ocr.gui.OCRInterface;
import ocr.gui.leftPanel.WorkmodeTable;

/**
 * Sets the toolbar's buttons for the selected file: a locked file leaves only the lock, a .paw or
 * .final file enables refine and lock, any other file the first four steps.
 */
public class GlobalDisableManager {

	public void tableCellSelected(boolean locked, int row) {
		OCRInterface ocrIF = OCRInterface.this_interface;
		GTToolBar toolBar = ocrIF.toolBar;
		String name = (String) ocrIF.ocrTable.getValueAt(row, 0);
		if (locked)
			toolBar.disableState(4);
		else if (name.contains(OCRInterface.extList[3] + ".") || name.contains(OCRInterface.extList[4] + "."))
			toolBar.disableState(3);
		else
			toolBar.disableState(-1);
	}

	public void updateOppModeButts() {
		OCRInterface ocrIF = OCRInterface.this_interface;
		if (WorkmodeTable.curRow < 0)
			ocrIF.toolBar.disableButtons();
		else
			tableCellSelected(ocrIF.ocrTable.isSelectedMarked(), WorkmodeTable.curRow);
	}
}
