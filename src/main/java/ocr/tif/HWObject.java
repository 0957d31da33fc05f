package ocr.tif;

import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

/**
 * The scroll pane around the canvas.
 */
public class HWObject extends JScrollPane {
	public ImageDisplay curr_canvas = new ImageDisplay();

	public HWObject() {
		setViewportView(curr_canvas);
	}

	/** shows the image with no zones; a file that can't be read shows nothing */
	public void setImageFile(String path) {
		try {
			curr_canvas.image = ImageIO.read(new File(path));
		} catch (Exception e) {
			curr_canvas.image = null;
		}
		curr_canvas.shapeVec = new Vector();
		ImageDisplay.getActiveZones().clear();
		curr_canvas.revalidate();
		curr_canvas.paintCanvas();
	}
}
