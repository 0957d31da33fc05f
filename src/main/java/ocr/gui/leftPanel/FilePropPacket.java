package ocr.gui.leftPanel;

import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;

import ocr.gui.OCRInterface;

/**
 * One row of the file table: its file and its lock. A locked file has a marker file beside the
 * images, named like the row with the image extension replaced by .lock.
 */
public class FilePropPacket {
	public static ImageIcon is_there_path = new ImageIcon("images/is_there.png");
	public static ImageIcon is_not_there_path = new ImageIcon("images/is_not_there.png");

	String name;
	String path;
	boolean locked;

	public FilePropPacket(String name, String path) {
		this.name = name;
		this.path = path;
		locked = lockFile().exists();
	}

	private File lockFile() {
		return new File(path.substring(0, path.length() - OCRInterface.this_interface.tifType.length()) + ".lock");
	}

	/** column 1 is the lock */
	public void setLocked(int col, boolean lock) {
		if (col != 1)
			return;
		try {
			if (lock)
				lockFile().createNewFile();
			else
				lockFile().delete();
			locked = lock;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
