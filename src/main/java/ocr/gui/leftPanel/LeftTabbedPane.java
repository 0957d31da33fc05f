package ocr.gui.leftPanel;

import javax.swing.JTabbedPane;

/**
 * The tabs left of the canvas; the data tab holds the type panel and the attribute window.
 */
public class LeftTabbedPane extends JTabbedPane {
	public DataPanel data_panel = new DataPanel();

	public LeftTabbedPane() {
		addTab("Data", data_panel);
	}
}
