/*
 * Builds the main window and keeps the GUI's shared state in static fields: the window itself, the
 * canvas holder, the open page and the folder paths. Opening a folder sets the paths and loads the
 * workspace's type settings. It then clears the selection and rescans the folder into the file
 * table. Clicking a row in the table calls openFile, which loads that row's XML page, gives its
 * zones to the canvas and adds any new zone types to the type panel. The static fields are set by
 * the constructor and by openDictionary, so those must run before other code reads them.
 */
package ocr.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ocr.gui.leftPanel.FilePropPacket;
import ocr.gui.leftPanel.LeftTabbedPane;
import ocr.gui.leftPanel.WorkmodeTable;
import ocr.manager.GlobalDisableManager;
import ocr.manager.PropertiesInfoHolder;
import ocr.tif.HWObject;
import ocr.tif.ImageDisplay;
import ocr.tif.LoadDefaultProps;
import ocr.util.AttsConfigUtil;
import ocr.util.PathSaverPanel;
import ocr.util.RenameUtil;

/**
 * The main window: the six-step toolbar on top, the file table and the type and attribute panels
 * on the left, the canvas in the centre and the status strip at the bottom.
 */
public class OCRInterface extends JFrame {
	/**
	 * Set in the constructor; the file table, the lock rows and the save dialog reach the window
	 * only through this field, so they see the last window built.
	 */
	public static OCRInterface this_interface;
	public static GlobalDisableManager disableManager = new GlobalDisableManager();
	public static HWObject currentHWObj;
	/**
	 * Null until a row opens a page, and set back to null when a folder is opened; the menu and
	 * the save dialog check for null before using it.
	 */
	public static LoadDataFile currDoc;
	/** the step files' extensions, by step 0..4 */
	public static final String[] extList = { ".line", ".merge", ".word", ".paw", ".final" };
	public static final String TITLEPAGE = "images/titlepage.png";

	/**
	 * Filled by openDictionary; opening /data/book gives currentDicDir "/data/book", imageDirName
	 * "book" and currentXmlDir "/data/" with its trailing separator.
	 */
	private static String currentDicDir = "", currentXmlDir = "", imageDirName = "";
	private static AttsConfigUtil attsConfigUtil = new AttsConfigUtil();

	public File[] rawFileList = new File[0];
	public SaveFilesDialog saveFilesDialog = new SaveFilesDialog();
	public int numFiles = 0;
	public String workingExt = ".xml";
	public int currState = -1;
	public String baseFileName = "";
	public boolean wordSeg = false;
	public boolean splitWordDone = false;
	public boolean mindsetChanged = false;
	/**
	 * Picks the image files when the folder is scanned, and is cut off each row's path to build
	 * its XML and lock paths, so every row name must end with it.
	 */
	public String tifType = ".tif";
	/** the rows' full paths, lowercased */
	public Vector<String> fullPathElts = new Vector<String>();
	public WorkmodeTable ocrTable;
	/**
	 * Slot 0 is replaced on each rescan, and the file table looks packets up by table row index,
	 * so the packet order must match the row order.
	 */
	public PropertiesInfoHolder[] workmodeProps = { new PropertiesInfoHolder(new Vector<FilePropPacket>()) };
	public JDialog configUtil;
	public LeftTabbedPane tbdPane;
	public GTToolBar toolBar;
	InfoMessagePanel infoPanel;
	PathSaverPanel pathSaverPanel;
	private Vector<KeyStroke> shortCutKeys = new Vector<KeyStroke>();

	/**
	 * Dispatches on the menu item's text, so these strings must match the ones passed to menu() in
	 * the constructor.
	 */
	private ActionListener menuListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("Open a Dictionary")) {
				JFileChooser chooser = new JFileChooser(getCurrentDicDir());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(OCRInterface.this) == JFileChooser.APPROVE_OPTION)
					openDictionary(chooser.getSelectedFile());
			} else if (cmd.equals("Save Current File")) {
				if (currDoc != null)
					currDoc.dumpData();
			} else if (cmd.equals("Save Workspace")) {
				// An empty folder path means no folder is open, so there is nowhere to write the
				// workspace.
				if (!getCurrentDicDir().equals(""))
					try {
						attsConfigUtil.saveWorkspace(new File(getCurrentDicDir(), AttsConfigUtil.WORKSPACE),
								tbdPane.data_panel.t_window.getTypeSettings());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
			} else if (cmd.equals("Exit Application")) {
				// The dialog asks only when the open page changed; the program exits after any
				// answer.
				saveFilesDialog.show();
				System.exit(0);
			} else if (cmd.equals("Rename")) {
				new RenameUtil(getAttsConfigUtil().getTypeAttributesMap()).setVisible(true);
			} else if (cmd.equals("Settings")) {
				// The panel is reloaded before pack so that the dialog is sized to the reloaded
				// contents.
				pathSaverPanel.reLoad();
				configUtil.pack();
				configUtil.setVisible(true);
			}
		}
	};

	public OCRInterface() {
		super("OCR Ground Truth");
		// Assigned before the child components are built, so any of them that reaches the window
		// through the static field finds this one.
		this_interface = this;
		currentHWObj = new HWObject();
		toolBar = new GTToolBar();
		ocrTable = new WorkmodeTable();
		tbdPane = new LeftTabbedPane();
		infoPanel = new InfoMessagePanel();
		pathSaverPanel = new PathSaverPanel();
		configUtil = new JDialog(this, "Settings");
		configUtil.add(pathSaverPanel);
		configUtil.pack();

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu("File", "Open a Dictionary", "Save Current File", "Save Workspace", "Exit Application"));
		menuBar.add(menu("Tools", "Rename", "Settings"));
		setJMenuBar(menuBar);

		JScrollPane tableScroll = new JScrollPane(ocrTable);
		tableScroll.setPreferredSize(new Dimension(260, 200));
		JPanel left = new JPanel(new BorderLayout());
		left.add(tableScroll, BorderLayout.NORTH);
		left.add(tbdPane, BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, currentHWObj);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(infoPanel, BorderLayout.SOUTH);

		currentHWObj.setImageFile(TITLEPAGE);
		// With the default close turned off, the listener routes the close button through "Exit
		// Application", so the save prompt runs before System.exit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				menuListener.actionPerformed(new ActionEvent(OCRInterface.this, ActionEvent.ACTION_PERFORMED,
						"Exit Application"));
			}
		});
		setSize(1100, 760);
	}

	private JMenu menu(String title, String... items) {
		JMenu menu = new JMenu(title);
		for (String item : items) {
			JMenuItem menuItem = new JMenuItem(item);
			menuItem.addActionListener(menuListener);
			menu.add(menuItem);
		}
		return menu;
	}

	/**
	 * The window is built and shown on the event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new OCRInterface().setVisible(true);
			}
		});
	}

	public ActionListener getML() {
		return menuListener;
	}

	public static String getCurrentDicDir() {
		return currentDicDir;
	}

	public static String getCurrentImageDir() {
		return currentXmlDir;
	}

	public static String getCurrentXmlDir() {
		return currentXmlDir;
	}

	public static String getImageDirName() {
		return imageDirName;
	}

	public static AttsConfigUtil getAttsConfigUtil() {
		return attsConfigUtil;
	}

	/** opens a folder of page images with its workspace file */
	void openDictionary(File dir) {
		currentDicDir = dir.getAbsolutePath();
		imageDirName = dir.getName();
		currentXmlDir = dir.getAbsoluteFile().getParent() + File.separator;
		// Clearing the page and the table selection empties newFileName, so the rescan below
		// selects no row from the previous folder.
		currDoc = null;
		ocrTable.processSelectionEvent(-1, 0);
		try {
			// If the workspace cannot be read, the stack trace is printed and the type panel keeps
			// its earlier settings.
			tbdPane.data_panel.t_window.loadWorkSpace(attsConfigUtil.loadWorkspace(new File(dir, AttsConfigUtil.WORKSPACE)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shortcut keys come from the type settings, so they are rebuilt only after the workspace
		// has loaded.
		setShortCutKeys();
		update_tables();
		currentHWObj.setImageFile(TITLEPAGE);
		tbdPane.data_panel.a_window.showZoneInfo(ImageDisplay.getActiveZones());
		toolBar.disableButtons();
	}

	/** rescans the folder: a row per image and per step file of it */
	public void update_tables() {
		// listFiles gives null when the path is not a readable folder, which leaves an empty list;
		// sorting keeps the rows in name order.
		File[] images = new File(getCurrentDicDir()).listFiles((d, name) -> name.endsWith(tifType));
		rawFileList = images == null ? new File[0] : images;
		Arrays.sort(rawFileList);
		Vector<FilePropPacket> packets = new Vector<FilePropPacket>();
		fullPathElts.clear();
		// For example "/data/" + "book" + "/" gives "/data/book/", the folder that holds the
		// images and the XML files.
		String dirPath = getCurrentXmlDir() + getImageDirName() + "/";
		for (File image : rawFileList) {
			// Strips the image extension, so "p1.tif" gives the base "p1".
			String base = image.getName().substring(0, image.getName().length() - tifType.length());
			Vector<String> names = new Vector<String>();
			names.add(image.getName());
			// A step row appears only when its XML exists; "p1.word.xml" gives the row
			// "p1.word.tif", which openFile maps back to that XML.
			for (String ext : extList)
				if (new File(dirPath + base + ext + ".xml").exists())
					names.add(base + ext + tifType);
			for (String name : names) {
				packets.add(new FilePropPacket(name, dirPath + name));
				fullPathElts.add((dirPath + name).toLowerCase());
			}
		}
		workmodeProps[0] = new PropertiesInfoHolder(packets);
		ocrTable.setRows(packets);
	}

	/** opens a row's page: the page's own image and the row's XML file */
	public void openFile(String path, String name) {
		File file = new File(path);
		// Removes any step suffix so the canvas shows the page image: ".../p1.word.tif" gives base
		// "p1", XML ".../p1.word.xml" and image ".../p1.tif".
		String base = file.getName().substring(0, file.getName().length() - tifType.length());
		for (String ext : extList)
			if (base.endsWith(ext))
				base = base.substring(0, base.length() - ext.length());
		baseFileName = base;
		// A missing XML file gives an empty page, so step rows and image rows open the same way.
		currDoc = new LoadDataFile(path.substring(0, path.length() - tifType.length()) + ".xml");
		currentHWObj.setImageFile(file.getParent() + "/" + base + tifType);
		// The canvas draws the same zone objects that the page holds and dumpData writes, so edits
		// made on the canvas reach the file.
		currentHWObj.curr_canvas.shapeVec = currDoc.get_zones_vec();
		Set<String> types = new LinkedHashSet<String>();
		for (Zone zone : currDoc.get_zones_vec())
			types.add(zone.getZoneType());
		// Zone types found in the page are added to the type panel; null types are skipped there.
		tbdPane.data_panel.t_window.addNewTypes(types);
		tbdPane.data_panel.a_window.showZoneInfo(ImageDisplay.getActiveZones());
		getCanvas().paintCanvas();
	}

	public ImageDisplay getCanvas() {
		return currentHWObj.curr_canvas;
	}

	/** the non-empty lines of the page's text file */
	public int numETextLines() {
		// The property decides whether the text file is named after the folder or after the page
		// base; it is read from the image folder.
		String name = getUseDirNameForTextFile() ? getImageDirName() : baseFileName;
		int count = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(getCurrentDicDir(), name + ".txt")))) {
			String line;
			while ((line = reader.readLine()) != null)
				if (!line.trim().isEmpty())
					count++;
		} catch (Exception e) {
			return 0;
		}
		return count;
	}

	public void updateNumFiles() {
		infoPanel.zoneInfoLabel.setText("Locked final pages: " + numFiles);
	}

	public String getCaciCmdPath() {
		return LoadDefaultProps.getInstance().getProperty("caciCmd");
	}

	public boolean getUseDirNameForTextFile() {
		// parseBoolean is true only for "true" in any case, so a missing property means the page
		// base is used.
		return Boolean.parseBoolean(LoadDefaultProps.getInstance().getProperty("useDirNameForTextFile"));
	}

	/** binds each type's key to selecting that type in the type panel */
	public void setShortCutKeys() {
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Earlier bindings are removed first, so renamed or removed types keep no stale key.
		for (KeyStroke key : shortCutKeys)
			inputMap.remove(key);
		shortCutKeys.clear();
		int row = 0;
		for (Map.Entry<String, Object[]> e : tbdPane.data_panel.t_window.getTypeSettings().entrySet()) {
			// Counted before the skip, so typeRow stays equal to the type's row in the type panel,
			// which lists the types in the same map order.
			final int typeRow = row++;
			String key = (String) e.getValue()[2];
			// Only one-character keys are bound; the default key "" is skipped.
			if (key == null || key.length() != 1)
				continue;
			// getKeyStroke(char) builds a key-typed stroke, so the binding follows the typed
			// character.
			KeyStroke stroke = KeyStroke.getKeyStroke(key.charAt(0));
			inputMap.put(stroke, "type " + e.getKey());
			getRootPane().getActionMap().put("type " + e.getKey(), new AbstractAction() {
				public void actionPerformed(ActionEvent ae) {
					tbdPane.data_panel.t_window.window.setSelectedIndex(typeRow);
				}
			});
			shortCutKeys.add(stroke);
		}
	}
}
