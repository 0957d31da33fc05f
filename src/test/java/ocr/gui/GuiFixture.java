/*
 * Starts the real main window once through OCRInterface.main and lets tests reach it, so every
 * test in a run shares that window and whatever folder was opened last. Work on Swing objects goes
 * through onEdt, which blocks the test thread until the event thread has run it; answering pairs
 * that with a second thread that answers the modal dialogs an action opens. The rest builds
 * temporary folders of test images and finds, selects and clicks components.
 */
package ocr.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** The main window built through main, shared by the tests, and helpers to drive it. */
public class GuiFixture {

	public static OCRInterface app() throws Exception {
		if (OCRInterface.this_interface == null) {
			OCRInterface.main(new String[0]);
			// main returns before the window is up, so this polls every 50 ms until the shared
			// instance exists and is showing.
			while (OCRInterface.this_interface == null || !OCRInterface.this_interface.isShowing())
				Thread.sleep(50);
		}
		return OCRInterface.this_interface;
	}

	public static void onEdt(Runnable r) throws Exception {
		// Blocks until the event thread has run r; calling it from the event thread itself makes
		// invokeAndWait throw.
		SwingUtilities.invokeAndWait(r);
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				// A checked exception is wrapped here and reaches the caller wrapped again by
				// invokeAndWait as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/** a new folder, under one whose name holds "xml" and "tif", holding white pages with dark bars, one per line */
	public static File folder(String... images) throws Exception {
		// The temporary folder's name starts with "xml.tif_", so it holds both words, and the
		// pages go into its subfolder book.
		File dir = Files.createTempDirectory("xml.tif_").resolve("book").toFile();
		dir.mkdirs();
		for (String name : images)
			writeTif(new File(dir, name), 3);
		return dir;
	}

	public static void writeTif(File file, int lines) throws Exception {
		// Each page is 300 wide and 60 per line high, e.g. 180 for the three lines folder asks
		// for, with a 200 by 20 black bar at x 20 and y 20, 80 and 140.
		BufferedImage img = new BufferedImage(300, 60 * lines, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.black);
		for (int k = 0; k < lines; k++)
			g.fillRect(20, 60 * k + 20, 200, 20);
		ImageIO.write(img, "tif", file);
	}

	public static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** opens the folder as "Open a Dictionary" does once the folder is chosen */
	public static void open(File dir) throws Exception {
		OCRInterface app = app();
		onEdt(() -> app.openDictionary(dir));
	}

	/** selects a file table row by name as a click does */
	public static void select(String name) throws Exception {
		onEdt(() -> {
			OCRInterface ocrIF = OCRInterface.this_interface;
			for (int row = 0; row < ocrIF.ocrTable.getRowCount(); row++)
				if (ocrIF.ocrTable.getValueAt(row, 0).equals(name)) {
					// Moving the selection alone does not load the page, so the table's selection
					// handling is also called, for the first row whose name matches.
					ocrIF.ocrTable.changeSelection(row, 0, false, false);
					ocrIF.ocrTable.processSelectionEvent(row, 0);
					return;
				}
			throw new AssertionError("no row " + name);
		});
	}

	public static List<String> rows() throws Exception {
		return onEdt(() -> {
			List<String> rows = new ArrayList<String>();
			for (int row = 0; row < app().ocrTable.getRowCount(); row++)
				rows.add((String) app().ocrTable.getValueAt(row, 0));
			return rows;
		});
	}

	/** clicks the item of the popup menu that is open now */
	public static void clickPopupItem(String text) throws Exception {
		onEdt(() -> {
			for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath())
				if (e instanceof JPopupMenu)
					for (Component c : ((JPopupMenu) e).getComponents())
						if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
							// The path is cleared before the click so the popup closes as it would
							// on a real click.
							MenuSelectionManager.defaultManager().clearSelectedPath();
							((JMenuItem) c).doClick();
							return;
						}
			throw new AssertionError("no open popup item " + text);
		});
	}

	/**
	 * Answers the modal dialogs that the action opens, one handler per dialog in order (a handler
	 * may open the next one), and returns once the action is done.
	 */
	@SafeVarargs
	public static void answering(Runnable action, Consumer<JDialog>... handlers) throws Exception {
		List<Window> before = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread answerer = new Thread(() -> {
			try {
				for (Consumer<JDialog> handler : handlers) {
					JDialog dialog = null;
					// Waits up to 20 seconds per dialog for a showing modal dialog that was not
					// already open; adding it to before makes the next handler wait for a
					// different one.
					for (long end = System.currentTimeMillis() + 20000; dialog == null; Thread.sleep(50)) {
						if (System.currentTimeMillis() > end)
							throw new AssertionError("no dialog came up");
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && !before.contains(w) && ((JDialog) w).isModal())
								dialog = (JDialog) w;
					}
					before.add(dialog);
					JDialog d = dialog;
					// The handler runs on the event thread, which stays free for it while the
					// action sits inside the modal dialog's own event loop.
					SwingUtilities.invokeLater(() -> {
						try {
							handler.accept(d);
						} catch (Throwable t) {
							failure.set(t);
						}
					});
				}
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		answerer.start();
		onEdt(action);
		// If the answering thread is still waiting after 30 seconds, no failure is reported unless
		// one was already set.
		answerer.join(30000);
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Searches depth first through nested containers, never counting root itself.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	public static void click(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class))
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		throw new AssertionError("no button " + text);
	}
}
