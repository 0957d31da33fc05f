/*
 * Tests the settings panel that holds the paths of outside applications. showSettings() fires the
 * Settings command and finds the PathSaverPanel inside configUtil's window. labels() joins all
 * label texts with "|", so a test can look for one whole label, such as the open folder's path. OK
 * copies the fields into LoadDefaultProps and hides the window; Cancel hides it and puts the
 * fields back to the stored values.
 */
package ocr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Test;

import ocr.gui.GuiFixture;
import ocr.gui.OCRInterface;
import ocr.tif.LoadDefaultProps;

public class PathSaverPanelTest {

	static PathSaverPanel showSettings() throws Exception {
		GuiFixture.onEdt(() -> OCRInterface.this_interface.getML().actionPerformed(
				new ActionEvent(OCRInterface.this_interface, ActionEvent.ACTION_PERFORMED, "Settings")));
		assertTrue(OCRInterface.this_interface.configUtil.isShowing());
		return GuiFixture.find(OCRInterface.this_interface.configUtil.getContentPane(), PathSaverPanel.class).get(0);
	}

	static String labels(PathSaverPanel panel) {
		String text = "";
		for (JLabel label : GuiFixture.find(panel, JLabel.class))
			text += label.getText() + "|";
		return text;
	}

	static List<JButton> browseButtons(PathSaverPanel panel) {
		List<JButton> buttons = new ArrayList<JButton>();
		for (JButton b : GuiFixture.find(panel, JButton.class))
			if (b.getText().equals("Browse"))
				buttons.add(b);
		return buttons;
	}

	@Test
	public void okStoresTheFieldsAndCancelRestoresThem() throws Exception {
		File dir = GuiFixture.folder();
		GuiFixture.open(dir);
		PathSaverPanel panel = showSettings();
		// The labels include the folder name book and the absolute path of the folder that was
		// opened.
		assertTrue(labels(panel), labels(panel).contains("|book|") && labels(panel).contains("|" + dir.getAbsolutePath() + "|"));
		File app = new File(dir, "viewer");
		GuiFixture.onEdt(() -> panel.scanAdrField.setText("/opt/scan"));
		// The second Browse button fills the create-view field from the file chooser.
		GuiFixture.answering(() -> browseButtons(panel).get(1).doClick(), d -> {
			JFileChooser chooser = GuiFixture.find(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(app);
			chooser.approveSelection();
		});
		assertEquals(app.getAbsolutePath(), panel.createViewAdrField.getText());
		GuiFixture.onEdt(() -> GuiFixture.click(panel, "OK"));
		assertFalse(OCRInterface.this_interface.configUtil.isShowing());
		assertEquals("/opt/scan", LoadDefaultProps.getInstance().getProperty(PathSaverPanel.scanAppPropName));
		assertEquals(app.getAbsolutePath(), LoadDefaultProps.getInstance().getProperty(PathSaverPanel.createViewPropName));
		// The run-view path was never set, so it is stored as an empty string.
		assertEquals("", LoadDefaultProps.getInstance().getProperty(PathSaverPanel.runViewPropName));

		showSettings();
		GuiFixture.onEdt(() -> {
			panel.scanAdrField.setText("/elsewhere");
			GuiFixture.click(panel, "Cancel");
		});
		assertFalse(OCRInterface.this_interface.configUtil.isShowing());
		// Cancel brings the field back to the stored value and leaves the property unchanged.
		assertEquals("/opt/scan", panel.scanAdrField.getText());
		assertEquals("/opt/scan", LoadDefaultProps.getInstance().getProperty(PathSaverPanel.scanAppPropName));

		File other = GuiFixture.folder();
		GuiFixture.open(other);
		// The panel shows the path of whichever folder is open when it is displayed.
		assertTrue(labels(showSettings()).contains("|" + other.getAbsolutePath() + "|"));
		// The window is closed with Cancel so that no setting changes.
		GuiFixture.onEdt(() -> GuiFixture.click(panel, "Cancel"));
	}
}
