package ocr.manager;

import java.util.Vector;

import ocr.gui.leftPanel.FilePropPacket;

/**
 * The file table rows of one work mode.
 */
public class PropertiesInfoHolder {
	private Vector<FilePropPacket> filePropVec;

	public PropertiesInfoHolder(Vector<FilePropPacket> filePropVec) {
		this.filePropVec = filePropVec;
	}

	public FilePropPacket getElementFilePropVec(int row) {
		return filePropVec.get(row);
	}
}
