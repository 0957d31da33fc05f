package ocr.gui;

import javax.swing.JOptionPane;

/**
 * Asks whether to save the open page when it was changed since it was loaded or written.
 */
public class SaveFilesDialog {

	public void show() {
		LoadDataFile doc = OCRInterface.currDoc;
		if (doc == null || !doc.changed)
			return;
		int answer = JOptionPane.showConfirmDialog(OCRInterface.this_interface,
				"Save the changes to " + doc.getFileName() + "?", "Save Current File", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			doc.dumpData();
		doc.changed = false;
	}
}
