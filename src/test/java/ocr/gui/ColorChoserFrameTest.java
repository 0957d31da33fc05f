/*
 * Drives a real mouse with Robot, so it needs a screen: the colour popup placed at (100,100) stays
 * shown while the pointer is inside it, hides after the pointer leaves, and hides again once a
 * click inside picks a colour for the target button.
 */
package ocr.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.InputEvent;

import javax.swing.JButton;

import org.junit.Test;

public class ColorChoserFrameTest {

	@Test
	public void thePopupStaysWhileTheMouseIsOverItAndHidesWhenItLeaves() throws Exception {
		JButton target = new JButton();
		Color before = target.getBackground();
		ColorChoserFrame popup = GuiFixture.onEdt(() -> new ColorChoserFrame(null, "Colour", target));
		GuiFixture.onEdt(() -> {
			popup.setLocation(100, 100);
			popup.setVisible(true);
		});
		Robot robot = new Robot();
		robot.setAutoDelay(100);
		robot.mouseMove(110, 110);
		robot.mouseMove(100 + popup.getWidth() / 2, 100 + popup.getHeight() / 2);
		robot.waitForIdle();
		assertTrue(popup.isVisible());
		robot.mouseMove(50, 50);
		robot.waitForIdle();
		// Gives the popup time to react to the pointer leaving before the check.
		Thread.sleep(300);
		assertFalse(popup.isVisible());

		GuiFixture.onEdt(() -> popup.setVisible(true));
		robot.mouseMove(100 + popup.getWidth() / 2, 100 + popup.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertFalse("a picked colour hides it", popup.isVisible());
		// The pick shows as a new background on the button handed to the popup.
		assertNotEquals(before, target.getBackground());
	}
}
