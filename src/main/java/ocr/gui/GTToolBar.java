/*
 * Builds a toolbar of six step buttons that move one page through a fixed pipeline: line
 * detection, text merging, word segmentation and split, PAW, refine and lock. Each button
 * overrides fireActionPerformed to show a popup menu, and most of them call initTasks first (the
 * text-merge items call it only when chosen) to check that the expected file exists and to open
 * it. The menu items call runCmd with a numeric code, highlightOnTable to select the row of the
 * file that step produced, and disableState to enable only the steps that may follow. runCmd
 * builds input and output paths by swapping the open file's extension suffix, then copies files or
 * starts the external program through runSysCall, which waits for it and refreshes the tables.
 * State is shared through the static button and item fields and through OCRInterface fields such
 * as currState, wordSeg, splitWordDone and workingExt.
 */
package ocr.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import ocr.gui.leftPanel.FilePropPacket;
import ocr.gui.leftPanel.WorkmodeTable;
import ocr.manager.GlobalDisableManager;
import ocr.manager.PropertiesInfoHolder;

/**
 * This file is what contains all the calls to the ACCI command
 * 
 */
public class GTToolBar extends JPanel {
	/**
	 * Border for the button of the current step, applied by setBorders; Color.getColor reads a
	 * system property named "LR" as an integer colour and falls back to the thrice-brightened red
	 * when that property is unset.
	 */
	CompoundBorder	sel_border		= new CompoundBorder(
												new EtchedBorder(
														EtchedBorder.LOWERED,
														Color.getColor("LR",
																Color.RED
																		.brighter()
																		.brighter()
																		.brighter()),
														Color.getColor("LR",
																Color.RED
																		.brighter()
																		.brighter()
																		.brighter())
													),
												new EtchedBorder(
														EtchedBorder.LOWERED,
														Color.getColor("LR",
																Color.RED
																		.brighter()
																		.brighter()
																		.brighter()),
														Color.getColor("LR",
																Color.RED
																		.brighter()
																		.brighter()
																		.brighter())
													)
											);
	/**
	 * Border for every button that is not the current step; setBorders(-1) puts it on all six.
	 */
	CompoundBorder	normal_border	= new CompoundBorder(
												new EtchedBorder(
														EtchedBorder.LOWERED,
														Color.LIGHT_GRAY,
														Color.LIGHT_GRAY
													),
												new EtchedBorder(
														EtchedBorder.RAISED,
														Color.LIGHT_GRAY,
														Color.LIGHT_GRAY
													)
											);

	/**
	 * Static, so each new GTToolBar replaces these references and the static accessors act on the
	 * most recently built toolbar.
	 */
	public static JButton		lineButton, textButton, pawButton, wordButton, refineButton, lockButton;

	/**
	 * Built once in the constructor and reused by every popup, so their enabled state carries over
	 * between popups; enableMenuItem and enableWordMenuItem switch them in pairs.
	 */
	private static JMenuItem	refineItem, revertItem, wordItem, splitItem, updatePawItem;

	/**
	 * Captured once at construction; much of the code reads OCRInterface.this_interface directly
	 * instead, so both must refer to the same interface for the shared flags to agree.
	 */
	OCRInterface				ocrIF;
	JFrame						frame;			// the Please Wait window

	/**
	 * Last argument of the -textline command; Auto Detect refreshes it from numETextLines just
	 * before runCmd(0), and Manual leaves it unchanged.
	 */
	String numLines = "0";

	/**
	 * the entire tool for steps in the tool aka line button, lock button, etc
	 */
	public GTToolBar() {

		// Left-aligned flow with a 5 px horizontal gap and no vertical gap, so buttons appear in
		// the order of the add calls below, matching the step numbers.
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		ocrIF = OCRInterface.this_interface;

		// the line detection button
		lineButton = new JButton("1. Line Detection") {
			// Overriding fireActionPerformed without calling super means ActionListeners added to
			// this button are not notified; a click only shows this popup. initTasks with state 0
			// opens the selected image and returns true without checks, so its result is not
			// tested here.
			protected void fireActionPerformed(ActionEvent ae) { // overriding
																	// to add
																	// custom
																	// widgets
				initTasks(".xml", 0); // go get some variables set

				// A new popup with new items is built on each click, so listeners never pile up on
				// reused items.
				JPopupMenu jPopUp = new JPopupMenu(); // new jpopupmenu
				JMenuItem manualItem = new JMenuItem("Manual");
				manualItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// A JMenuItem's action command defaults to its text, so this test matches
						// the item's label and must change if the label does.
						if (e.getActionCommand().equals("Manual")) {
							// Code 5 copies the page's .xml to .line.xml; disableState(0) then
							// leaves text, word and PAW enabled and line detection disabled.
							runCmd(5);
							highlightOnTable(0); // state
							disableState(0);

						}
					}
				});
				jPopUp.add(manualItem);

				JMenuItem autoItem = new JMenuItem("Auto Detect");
				autoItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (e.getActionCommand().equals("Auto Detect")) {

							// Must run before runCmd(0), which passes numLines to -textline.
							numLines = Integer.toString(OCRInterface.this_interface.numETextLines());
							System.out.println(numLines);

							runCmd(0);
							highlightOnTable(0); // state
							disableState(0);
						}
					}
				});
				jPopUp.add(autoItem);

				// Coordinates are relative to the button, using the canvas position as an offset,
				// so the menu opens 25 px below the canvas's y.
				jPopUp.show(lineButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(lineButton);

		textButton = new JButton("2. Text Merging") {
			// No initTasks here, so currState and borders change only once a menu item is chosen.
			protected void fireActionPerformed(ActionEvent ae) {
				OCRInterface.this_interface.saveFilesDialog.show();
				// checkForLines needs the box count to equal the line count. Option index 1 is
				// "Cancel"; closing the dialog returns CLOSED_OPTION (-1), which does not match 1,
				// so the menu still opens.
				if (checkForLines() == false) {
					Object[] options = { "Continue", "Cancel" };
					String message = "Number of text boxes is NOT at least the number of text lines\nText Boxes: "
							+ numTextBoxes() + "\n" + "Text Lines: " + numTextLines();
					int nextStep = JOptionPane.showOptionDialog(null, message, "Watch Out",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					if (nextStep == 1)
						return; // "Cancel" was chosen
				}

				JPopupMenu jPopUp = new JPopupMenu();
				JMenuItem manualItem = new JMenuItem("Manual");
				manualItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (e.getActionCommand().equals("Manual")) {
							// Fails, after its own error dialog and border reset, when the open
							// file is missing or, unless wordSeg is set, the selected name lacks
							// both ".line" and ".final".
							if (initTasks(".line", 1) == false)
								return;

							// Code 6 copies .line.xml to .merge.xml unchanged, for users who map
							// text by hand.
							runCmd(6);
							highlightOnTable(1);
							disableState(1);
						}
					}
				});
				jPopUp.add(manualItem);

				JMenuItem autoItem = new JMenuItem("Auto Map");
				autoItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (e.getActionCommand().equals("Auto Map")) {
							if (initTasks(".line", 1) == false)
								return;
							// Code 1 runs -merge with the page's text file, the line XML and a new
							// .merge.xml as arguments.
							runCmd(1);
							highlightOnTable(1);
							disableState(1);
						}
					}
				});
				jPopUp.add(autoItem);

				JMenuItem shrinkItem = new JMenuItem("Shrink");
				shrinkItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (e.getActionCommand().equals("Shrink")) {
							// Runs without initTasks, so it acts on whatever file currDoc holds;
							// the .line row is reselected and button states are left alone.
							runCmd(7);
							highlightOnTable(0);
						}
					}
				});
				jPopUp.add(shrinkItem);

				jPopUp.show(textButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(textButton);

		wordItem = new JMenuItem("1. Segment Word");
		wordItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Code 2 writes .word.xml. Setting wordSeg lets initTasks skip its extension
				// check, enabling only Split pushes the user to split next, and clearing
				// splitWordDone makes initTasks refuse PAW until Split runs.
				if (e.getActionCommand().equals("1. Segment Word")) {
					runCmd(2);
					ocrIF.wordSeg = true;
					enableWordMenuItem(10);
					highlightOnTable(2);
					ocrIF.splitWordDone = false;
				}
			}
		});

		splitItem = new JMenuItem("2. Split Word");
		splitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Code 10 rewrites the open .word.xml from a backup copy. Both word items are then
				// disabled until the next Word click re-enables Segment, and splitWordDone lets
				// PAW proceed.
				if (e.getActionCommand().equals("2. Split Word")) {
					runCmd(10);
					ocrIF.wordSeg = false;
					disableWordMenuItems();
					highlightOnTable(2);
					ocrIF.splitWordDone = true;
				}
			}
		});

		// Start with Segment enabled and Split disabled.
		enableWordMenuItem(2);

		wordButton = new JButton("3. Word") {
			protected void fireActionPerformed(ActionEvent ae) {
				if (initTasks(".merge", 2) == false)
					return;

				JPopupMenu jPopUp = new JPopupMenu();
				// Both items are disabled after a split, so reopening the menu offers Segment
				// again.
				if (wordItem.isEnabled() == false && splitItem.isEnabled() == false) {
					enableWordMenuItem(2);
				}
				jPopUp.add(wordItem);
				jPopUp.add(splitItem);
				jPopUp.show(wordButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(wordButton);

		pawButton = new JButton("4. PAW") {
			protected void fireActionPerformed(ActionEvent ae) {

				// Besides the usual checks, state 3 is refused while the split has not been done
				// and the Word button is still enabled.
				if (initTasks(".word", 3) == false)
					return;

				JPopupMenu jPopUp = new JPopupMenu();
				JMenuItem pawItem = new JMenuItem("Auto PAW");
				pawItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (e.getActionCommand().equals("Auto PAW")) {
							// Code 3 runs -solopaw into .paw.xml, then copies that to .final.xml;
							// disableState(3) leaves only Refine and Lock enabled.
							runCmd(3);
							highlightOnTable(3);
							disableState(3);
						}
					}
				});
				jPopUp.add(pawItem);

				jPopUp.show(pawButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(pawButton);

		refineItem = new JMenuItem("Auto Refine");
		refineItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Auto Refine")) {
					// With "page.paw.xml" open, only the "page.final" row is highlighted and
					// refine runs only if the name also contains ".final"; with "page.final.xml"
					// open, code 8 runs first. The Refine/Revert pair is swapped afterwards even
					// when nothing ran.
					String fullPath = fullPath();
					if (fullPath.contains(".paw")) {
						highlightOnTable(4);
						if (fullPath().contains(".final")) // only once the page's .final.xml is open
							runCmd(8);
					} else if (fullPath.contains(".final")) {
						runCmd(8);
						highlightOnTable(4);
					}

					enableMenuItem(9);
				}
			}
		});

		revertItem = new JMenuItem("Revert Back");
		revertItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("Revert Back")) {
					// Code 9 restores .final.xml from the .final-copy.xml that refine left behind,
					// then the pair swaps back to Refine.
					String fullPath = fullPath();
					if (fullPath.contains(".paw")) {
						highlightOnTable(4);
						if (fullPath().contains(".final")) // only once the page's .final.xml is open
							runCmd(9);
					} else if (fullPath.contains(".final")) {
						runCmd(9);
						highlightOnTable(4);
					}

					enableMenuItem(8);
				}
			}
		});

		updatePawItem = new JMenuItem("PAW Update");
		updatePawItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equals("PAW Update")) {
					// Same path test as Refine; code 11 overwrites .final-copy.xml before
					// updating, and the Refine/Revert pair is not touched.
					String fullPath = fullPath();
					if (fullPath.contains(".paw")) {
						highlightOnTable(4);
						if (fullPath().contains(".final")) // only once the page's .final.xml is open
							runCmd(11);
					} else if (fullPath.contains(".final")) {
						runCmd(11);
						highlightOnTable(4);
					}
				}
			}
		});

		// Start with Refine enabled and Revert disabled.
		enableMenuItem(8);

		refineButton = new JButton("5. Refine") {
			protected void fireActionPerformed(ActionEvent ae) {
				// initTasks stores 4 in currState before its extension check, and that check
				// exempts state 4, so when ocrIF is OCRInterface.this_interface any existing open
				// file is accepted here.
				if (initTasks(".paw", 4) == false)
					return;

				JPopupMenu jPopUp = new JPopupMenu();

				// When this flag is set, Refine is offered again and Revert is turned off.
				if (ocrIF.mindsetChanged == true) {
					enableMenuItem(8);
				}

				jPopUp.add(refineItem);
				jPopUp.add(revertItem);
				jPopUp.add(updatePawItem);

				jPopUp.show(refineButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(refineButton);

		lockButton = new JButton("6. Lock") {
			protected void fireActionPerformed(ActionEvent ae) {
				JPopupMenu jPopUp = new JPopupMenu();
				final JCheckBoxMenuItem lock = new JCheckBoxMenuItem("Lock");
				// No initTasks, so locking needs no file check; the checkbox starts from whether
				// the selected table row is marked.
				lock.setSelected(ocrIF.ocrTable.isSelectedMarked()); // check
																		// for
																		// unmark
				lock.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						OCRInterface.this_interface.saveFilesDialog.show();

						final int curCol = 1;
						// Column 1 of the current row's property packet for the table's work mode
						// holds the lock flag; update_tables redraws with the new value.
						PropertiesInfoHolder holder = ocrIF.workmodeProps[ocrIF.ocrTable.my_mode];
						FilePropPacket fpp = holder.getElementFilePropVec(WorkmodeTable.curRow);
						fpp.setLocked(curCol, ((JCheckBoxMenuItem) e.getSource()).isSelected());
						ocrIF.update_tables();

						// The disable manager receives the new lock state for the same row.
						GlobalDisableManager disableManager = OCRInterface.disableManager;
						disableManager.tableCellSelected(((JCheckBoxMenuItem) e.getSource()).isSelected(),
								WorkmodeTable.curRow);

						// just for .final.lock
						File[] tempList = new File(OCRInterface.getCurrentImageDir() + OCRInterface.getImageDirName()
								+ "/").listFiles();

						// Reset before counting, so the total reflects the folder's current
						// contents; names match .final.lock in any letter case.
						OCRInterface.this_interface.numFiles = 0;

						for (int i = 0; i < tempList.length; i++) {
							String tempStr = tempList[i].getName();
							if (tempStr.toLowerCase().endsWith(".final.lock")) {
								OCRInterface.this_interface.numFiles++;
							}
						}
						OCRInterface.this_interface.updateNumFiles();

						// Locked leaves only Lock enabled, so the page can be unlocked; unlocked
						// reopens Refine and Lock.
						if (((JCheckBoxMenuItem) e.getSource()).isSelected())
							disableState(4);
						else
							disableState(3);
					}
				});

				jPopUp.add(lock);

				jPopUp.show(lockButton, OCRInterface.currentHWObj.curr_canvas.getX(),
						OCRInterface.currentHWObj.curr_canvas.getY() + 25);
			}
		};
		add(lockButton);

		// All six buttons start disabled; enableButtons or disableState(-1) must be called before
		// the pipeline can start.
		disableButtons();
		setBorders(-1); // give all buttons reg border

	}

	/**
	 * 8 and 9 are the runCmd codes for refine and revert; other values change nothing.
	 */
	private void enableMenuItem(int whichItem) {
		if (whichItem == 8) {
			refineItem.setEnabled(true);
			revertItem.setEnabled(false);
		} else if (whichItem == 9) {
			refineItem.setEnabled(false);
			revertItem.setEnabled(true);
		}
	}

	/**
	 * 2 and 10 are the runCmd codes for segment and split; other values change nothing.
	 */
	private void enableWordMenuItem(int whichWordItem) {
		if (whichWordItem == 2) {
			wordItem.setEnabled(true);
			splitItem.setEnabled(false);
		} else if (whichWordItem == 10) {
			wordItem.setEnabled(false);
			splitItem.setEnabled(true);
		}
	}

	private void disableWordMenuItems() {
		wordItem.setEnabled(false);
		splitItem.setEnabled(false);
	}

	// selects the table row of the file produced by the given step
	private void highlightOnTable(int whichState) {
		// Stays -1 when the state has no branch or indexOf finds no match. For state 1 with
		// "page.line.xml" open and tifType ".tif", the lookup is "page.merge.tif" in lower case.
		int row = -1;
		String ext = OCRInterface.extList[whichState] + ocrIF.tifType;
		String fullPath = fullPath();

		// An open .line file maps to its own row; otherwise every ".xml" in the name is replaced,
		// so "page.xml" gives "page.line" plus tifType.
		if (whichState == 0) {
			if (fullPath.contains(".line"))
				row = ocrIF.fullPathElts.indexOf(fullPath.replace(".line.xml", ".line" + ocrIF.tifType).toLowerCase());
			else
				row = ocrIF.fullPathElts.indexOf(fullPath.replace(".xml", ".line" + ocrIF.tifType).toLowerCase());
		} else if (whichState == 1)
			row = ocrIF.fullPathElts.indexOf(fullPath.replace(".line.xml", ".merge" + ocrIF.tifType).toLowerCase());
		else if (whichState == 3) {
			if (fullPath.contains(".word"))
				row = ocrIF.fullPathElts.indexOf(fullPath.replace(".word.xml", ".paw" + ocrIF.tifType).toLowerCase());
			else if (fullPath.contains(".paw"))
				row = ocrIF.fullPathElts.indexOf(fullPath.replace(".paw.xml", ".paw" + ocrIF.tifType).toLowerCase());
		} else if (whichState == 2) {
			if (fullPath.contains(".merge"))
				row = ocrIF.fullPathElts
						.indexOf(fullPath.replace(".merge.xml", ".word" + ocrIF.tifType).toLowerCase());
			else if (fullPath.contains(".word"))
				row = ocrIF.fullPathElts
						.indexOf(fullPath.replace(".word.xml", ".word" + ocrIF.tifType).toLowerCase());
		} else if (whichState == 4) {
			if (fullPath.contains(".paw"))
				row = ocrIF.fullPathElts
						.indexOf(fullPath.replace(".paw.xml", ".final" + ocrIF.tifType).toLowerCase());
			else if (fullPath.contains(".final"))
				row = ocrIF.fullPathElts.indexOf(fullPath.replace(".final.xml", ".final" + ocrIF.tifType).toLowerCase());
		}
		// Selection is cleared first, so the toggle in changeSelection selects the row instead of
		// deselecting it.
		ocrIF.ocrTable.myClearSelection();
		ocrIF.ocrTable.changeSelection(row, 0, true, false);
		ocrIF.ocrTable.processSelectionEvent(row, 0);
	}

	/**
	 * Returns true when the step may go on. It sets currState and the selected border first, and
	 * every failure path except the split check resets borders to -1.
	 */
	private boolean initTasks(String ext, int state) {
		OCRInterface.this_interface.saveFilesDialog.show();
		OCRInterface.this_interface.currState = state;
		setBorders(state); // clicked button gets the selected border

		// Line detection skips the existence and extension checks.
		if (state == 0) { // for image line detect, just open since there may
							// not be xml file
			OCRInterface.this_interface.openFile(OCRInterface.this_interface.ocrTable.newFileName, null); // open up the selected image
			return true;
		} else if (state == 3 && ocrIF.splitWordDone == false && wordButton.isEnabled() == true) {
			JOptionPane.showMessageDialog(null, "Do Split Word First!", "Inane error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// exists() tests the file currDoc holds now, before the openFile call below.
		if (exists() == false) {
			JOptionPane.showMessageDialog(null, ext + " File Does Not Exist!", "Inane error",
					JOptionPane.ERROR_MESSAGE);
			setBorders(-1);
			return false;
		}

		// the selected file must carry the step's extension (or be a .final
		// file), unless word segmentation is in progress or the refine step
		// is active
		if (ocrIF.wordSeg == false && ocrIF.ocrTable.selFileName.contains(ext) == false
				&& ocrIF.ocrTable.selFileName.contains(".final") == false && ocrIF.currState != 4) {
			JOptionPane.showMessageDialog(null, ext + " File Not Selected!", "Inane error", JOptionPane.ERROR_MESSAGE);
			setBorders(-1);
			return false;
		}

		// openFile reads workingExt, so it must be set first; ".line" becomes ".line.xml".
		setWorkingExt(ext + ".xml");
		OCRInterface.this_interface.openFile(OCRInterface.this_interface.ocrTable.newFileName, null);
		System.out.println(OCRInterface.this_interface.baseFileName);
		return true;
	}

	private boolean exists() {
		File test = new File(fullPath());
		return test.exists();
	}

	private void setWorkingExt(String ext) {
		OCRInterface.this_interface.workingExt = ext; // used by openFile
	}

	/**
	 * Codes follow the step states (0 line, 1 text, 2 word, 3 PAW, 4 refine, 5 lock) and -1
	 * resets; any other value leaves every border as it is.
	 */
	private void setBorders(int whichState) {
		if (whichState == 0) {
			lineButton.setBorder(sel_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(normal_border);
		} else if (whichState == 1) {
			lineButton.setBorder(normal_border);
			textButton.setBorder(sel_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(normal_border);
		} else if (whichState == 3) {
			lineButton.setBorder(normal_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(sel_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(normal_border);
		} else if (whichState == 2) {
			lineButton.setBorder(normal_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(sel_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(normal_border);
		} else if (whichState == 4) {
			lineButton.setBorder(normal_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(sel_border);
			lockButton.setBorder(normal_border);
		} else if (whichState == 5) {
			lineButton.setBorder(normal_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(sel_border);
		} else if (whichState == -1) { // reset all borders
			lineButton.setBorder(normal_border);
			textButton.setBorder(normal_border);
			pawButton.setBorder(normal_border);
			wordButton.setBorder(normal_border);
			refineButton.setBorder(normal_border);
			lockButton.setBorder(normal_border);
		}
	}

	/**
	 * The two directory parts are joined with no separator between them; "/" is inserted only
	 * before the file name.
	 */
	private String fullPath() { // need for running system command
		String imgPath = OCRInterface.getCurrentXmlDir() + OCRInterface.getImageDirName();
		String filename = OCRInterface.currDoc.getFileName();
		// Same path that runCmd builds for its inputs; exists() tests this file.
		return imgPath + "/" + filename;
	}

	/**
	 * The same folder as fullPath, without the file name.
	 */
	private String fullDir() {
		return OCRInterface.getCurrentXmlDir() + OCRInterface.getImageDirName();
	}

	/**
	 * Codes 0, 1, 2, 7, 8, 10 and 11 build an argument array that is run at the end with a table
	 * refresh; 5, 6, 9 and 12 only copy files and refresh through copyFile; 3 makes its own call.
	 * Any other code does nothing.
	 */
	public void runCmd(int whichCmd) {
		String caciCmdPath = ocrIF.getCaciCmdPath();

		// every path is passed as its own argument, so spaces in paths need no quoting
		String imgPath = OCRInterface.getCurrentXmlDir() + OCRInterface.getImageDirName();
		String filename = OCRInterface.currDoc.getFileName();
		String[] command = null;
		if (whichCmd == 0) { // textline
			// Each input and output name is derived by swapping the open file's extension.
			String imageIn = imgPath + "/" + filename.replace(".xml", ocrIF.tifType);
			String xmlLineOut = imgPath + "/" + filename.replace(".xml", ".line.xml");
			File temp = new File(imageIn);
			if (temp.exists())
				System.out.println("Exists");
			command = new String[] { caciCmdPath, "-textline", imageIn, xmlLineOut, numLines };
		} else if (whichCmd == 1) { // auto map
			String txtIn = "";
			// Either one text file named after the image folder, or "page.txt" for
			// "page.line.xml".
			if (ocrIF.getUseDirNameForTextFile())
				txtIn = imgPath + "/" + OCRInterface.getImageDirName().concat(".txt");
			else
				txtIn = imgPath + "/" + filename.replace(".line.xml", ".txt");
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".line.xml", ".merge.xml");
			command = new String[] { caciCmdPath, "-merge", txtIn, xmlIn, xmlOut };

		} else if (whichCmd == 2) { // word seg
			String imageIn = imgPath + "/" + filename.replace(".merge.xml", ocrIF.tifType);
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".merge.xml", ".word.xml");
			command = new String[] { caciCmdPath, "-segword", imageIn, xmlIn, xmlOut };
		} else if (whichCmd == 10) { // split word
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".word.xml", ".word-copy.xml");
			// No refresh here because runSysCall refreshes after the split; the split reads the
			// copy and writes over the open .word.xml.
			copyFile(xmlIn, xmlOut, false); // make a copy and use it as the
											// input of the split

			String imageIn = imgPath + "/" + filename.replace(".word.xml", ocrIF.tifType);
			xmlIn = xmlOut;
			String xmlSplitOut = imgPath + "/" + filename;
			command = new String[] { caciCmdPath, "-splitword", imageIn, xmlIn, xmlSplitOut };

		} else if (whichCmd == 3) { // auto paw
			String imageIn = imgPath + "/" + filename.replace(".word.xml", ocrIF.tifType);
			String xmlIn = imgPath + "/" + filename; // while
														// creating
														// paw,
														// take word
														// file as
														// input
			String xmlOut = imgPath + "/" + filename.replace(".word.xml", ".paw.xml");
			// runSysCall waits for the process, so .paw.xml is complete before the copy, and that
			// copy does the refresh.
			runSysCall(new String[] { caciCmdPath, "-solopaw", imageIn, xmlIn, xmlOut }, false);

			xmlIn = xmlOut;
			xmlOut = imgPath + "/" + filename.replace(".word.xml", ".final.xml");
			copyFile(xmlIn, xmlOut, true); // copy so
											// you
											// don't mix
											// paw and
											// final
		} else if (whichCmd == 8) { // auto refine
			String xmlIn = imgPath + "/" + filename;
			// The backup written here is what code 9 restores.
			String xmlOut = imgPath + "/" + filename.replace(".final.xml", ".final-copy.xml");
			copyFile(xmlIn, xmlOut, false);

			String imageIn = imgPath + "/" + filename.replace(".final.xml", ocrIF.tifType);
			xmlIn = xmlOut;
			String xmlRefineOut = imgPath + "/" + filename;
			command = new String[] { caciCmdPath, "-refine", imageIn, xmlIn, xmlRefineOut };
		} else if (whichCmd == 9) { // revert back to original
			String xmlIn = imgPath + "/" + filename.replace(".final.xml", ".final-copy.xml");
			String xmlOut = imgPath + "/" + filename;

			copyFile(xmlIn, xmlOut, true);
		} else if (whichCmd == 11) { // paw update
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".final.xml", ".final-copy.xml");
			copyFile(xmlIn, xmlOut, false);

			String imageIn = imgPath + "/" + filename.replace(".final.xml", ocrIF.tifType);
			xmlIn = xmlOut;
			// The open name "page.final.xml" contains no ".final-copy.xml", so the replace changes
			// nothing and the update writes over the open file.
			String xmlUpdateOut = imgPath + "/" + filename.replace(".final-copy.xml", ".final.xml");
			command = new String[] { caciCmdPath, "-updatepaw", imageIn, xmlIn, xmlUpdateOut };
		} else if (whichCmd == 5) { // manual line: copy the original .xml to
									// .line.xml
			String xmlIn = imgPath + "/" + filename;
			// "page.xml" becomes "page.line.xml".
			String xmlOut = imgPath + "/" + filename.replace(".xml", ".line.xml");
			copyFile(xmlIn, xmlOut, true);
		} else if (whichCmd == 6) { // manual text merge: copy .line.xml to
									// .merge.xml
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".line.xml", ".merge.xml");
			copyFile(xmlIn, xmlOut, true);
		} else if (whichCmd == 12) { // copy .paw.xml to .final.xml
			String xmlIn = imgPath + "/" + filename;
			// The same copy as the second half of code 3, with a table refresh.
			String xmlOut = imgPath + "/" + filename.replace(".paw.xml", ".final.xml");
			copyFile(xmlIn, xmlOut, true);
		} else if (whichCmd == 7) { // shrink
			String xmlIn = imgPath + "/" + filename;
			String xmlOut = imgPath + "/" + filename.replace(".line.xml", ".lineshrunk.xml");
			// The copy becomes the shrink input, so the open .line.xml can be overwritten as the
			// output.
			copyFile(xmlIn, xmlOut, false);

			String imageIn = imgPath + "/" + filename.replace(".line.xml", ocrIF.tifType);
			xmlIn = imgPath + "/" + filename.replace(".line.xml", ".lineshrunk.xml");
			// filename is the .line.xml name, which has no ".lineshrunk.xml" in it, so xmlOut is
			// the open file's path.
			xmlOut = imgPath + "/" + filename.replace(".lineshrunk.xml", ".line.xml");

			command = new String[] { caciCmdPath, "-shrink", imageIn, xmlIn, xmlOut };
		}

		// Null for the copy-only codes and for code 3, which already ran its command.
		if (command != null)
			runSysCall(command, true); // this does the execution

	}

	/**
	 * The command's output and errors are printed as they come, so a full pipe never stops it,
	 * and the tables refresh once the process ends. Returns true once the process ends, whatever
	 * its exit status; false only if starting, reading or waiting throws.
	 */
	private boolean runSysCall(String[] whichCommand, boolean doUpdate) {
		try {
			// Merging stderr into stdout lets one reader drain both streams.
			Process process = new ProcessBuilder(whichCommand).redirectErrorStream(true).start();
			// Closing stdin gives the program end of input at once if it reads any.
			process.getOutputStream().close();
			try (BufferedReader buffr = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				System.out.print("Output of running " + Arrays.toString(whichCommand) + ": ");
				while ((line = buffr.readLine()) != null) {
					System.out.println(line);
				}
			}
			process.waitFor();
			// Refresh happens only after the process has exited, so the tables see its output
			// files.
			if (doUpdate)
				ocrIF.update_tables();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean copyFile(String source, String target, boolean doUpdate) {
		boolean copied;
		try {
			// REPLACE_EXISTING overwrites the target; a missing source throws, which is caught,
			// printed and returned as false.
			Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
			copied = false;
		}
		// Tables refresh even when the copy failed.
		if (doUpdate)
			ocrIF.update_tables();
		return copied;
	}

	/**
	 * trim keeps a leading space from producing an empty first argument.
	 */
	private boolean runSysCall(String whichCommand, boolean doUpdate) { // here's
																			// that
																			// execution
		// The command is split on whitespace, so a path containing spaces becomes several
		// arguments here.
		return runSysCall(whichCommand.trim().split("\\s+"), doUpdate);
	}

	/**
	 * Refine and Lock stay disabled here; disableState(3) is what enables them.
	 */
	public void enableButtons() {
		lineButton.setEnabled(true);
		textButton.setEnabled(true);
		pawButton.setEnabled(true);
		wordButton.setEnabled(true);
		refineButton.setEnabled(false);
		lockButton.setEnabled(false);
	}

	public void disableButtons() {
		lineButton.setEnabled(false);
		textButton.setEnabled(false);
		pawButton.setEnabled(false);
		wordButton.setEnabled(false);
		refineButton.setEnabled(false);
		lockButton.setEnabled(false);
	}

	/**
	 * Each code names the step just completed and enables the steps that may follow; -1 enables
	 * the first four and -2 disables all. After Auto PAW (3), only Refine and Lock stay enabled.
	 * Borders are reset at the end, so no button shows as selected.
	 */
	public void disableState(int whichState) {
		if (whichState == 0) {
			lineButton.setEnabled(false);
			textButton.setEnabled(true);
			pawButton.setEnabled(true);
			wordButton.setEnabled(true);
			refineButton.setEnabled(false);
			lockButton.setEnabled(false);
		} else if (whichState == 1) {
			lineButton.setEnabled(false);
			textButton.setEnabled(false);
			pawButton.setEnabled(true);
			wordButton.setEnabled(true);
			refineButton.setEnabled(false);
			lockButton.setEnabled(false);
		} else if (whichState == 2) {
			lineButton.setEnabled(false);
			textButton.setEnabled(false);
			// Word stays enabled while wordSeg is set, so Split can still be chosen.
			if (ocrIF.wordSeg == false)
				wordButton.setEnabled(false);
			else
				wordButton.setEnabled(true);
			pawButton.setEnabled(true);
			refineButton.setEnabled(false);
			lockButton.setEnabled(false);
		} else if (whichState == 3) {
			disableButtons();
			refineButton.setEnabled(true);
			lockButton.setEnabled(true);
		} else if (whichState == 4) {
			disableButtons();
			lockButton.setEnabled(true);
		} else if (whichState == -1) {
			enableButtons();
		} else if (whichState == -2) {
			disableButtons();
		}
		setBorders(-1);
	}

	private boolean checkForLines() {
		// every text line gets a corresponding text box
		if (OCRInterface.currentHWObj.curr_canvas.shapeVec.size() == OCRInterface.this_interface.numETextLines()) {
			return true;
		} else
			return false;
	}

	private int numTextBoxes() {
		return OCRInterface.currentHWObj.curr_canvas.shapeVec.size();
	}

	private int numTextLines() {
		return OCRInterface.this_interface.numETextLines();
	}

	// for cosmetic/readability purposes
	private void enableDialog() {
		// Needs frame to be set; each call adds another panel to it.
		JPanel panel = new JPanel();
		panel.add(new JLabel("Please Wait..."));
		frame.add(panel);
		frame.setSize(300, 100);
		frame.setVisible(true);
	}

	private void disableDialog() {
		// Hides the frame without disposing it, so enableDialog can show it again.
		frame.setVisible(false);
	}
}
