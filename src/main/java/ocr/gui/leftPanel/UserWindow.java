/*
 * Shows a one-column list of type names or a two-column list of attribute name/value pairs as a
 * non-editable JTable whose model always ends in a blank row for new entries. A right-click on a
 * row copies its cells into res_str and right_res_str and opens a modal dialog that rewrites those
 * fields and the update and okbtn_flag flags. After the dialog closes, the mouse handler checks
 * the name against \w* and writes it into the model. A model listener then appends or removes rows
 * so the blank last row stays. In the type list, confirming a changed name also opens a color
 * chooser whose choice goes to the TypePanel.
 */
package ocr.gui.leftPanel;

import gttool.misc.HexColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import ocr.gui.OCRInterface;

public class UserWindow extends JPanel {
	protected JTable table = null;
	/**
	 * Either TYPE or ATTRIBUTE; only ATTRIBUTE adds the Value column, and any value other than
	 * TYPE gets the attribute header.
	 */
	int tableType = 0;
	public static final int TYPE = 1;
	public static final int ATTRIBUTE = 2;
	protected static String TYPE_HEADER = "User-Specified Types";
	protected static String ATTRIBUTE_HEADER = "User-Defined Attributes";

	/**
	 * Backing model; cells hold Strings written by the right-click handler, or null in a freshly
	 * added blank row.
	 */
	protected DefaultTableModel dm = new DefaultTableModel();
	/**
	 * Replaced by a new modal dialog on every edit; the button overrides dispose whichever one is
	 * current.
	 */
	private JDialog dlg = new JDialog();
	UserWindow this_instance = null;
	/**
	 * right_res_str and res_str carry the row's value and name into the dialog and the edited text
	 * back out; the handler reads them only after the modal dialog returns.
	 */
	private String right_res_str = "";
	private String res_str = "";
	/**
	 * Name held by the row before the type dialog; it is compared with the typed text to decide
	 * whether a color is asked for.
	 */
	private String orig_str = "";
	/** left text field for the name **/
	protected JTextField tf = new JTextField();
	/** right text field for the attribute value **/
	protected JTextField rtf = new JTextField();
	/**
	 * True after OK or Remove, false after Cancel; it is not reset before a dialog opens, so a
	 * dialog closed from its title bar keeps the previous value, and only update, which each
	 * dialog clears first, stops such a close from writing.
	 */
	private boolean okbtn_flag = false;
	/** set when the dialog result should be written to the table **/
	private boolean update = false;
	private JColorChooser colorChooser;
	/**
	 * Starts red and is overwritten by each color confirmed in the chooser.
	 */
	private Color currentColor=Color.red;
	private Font curr_font = new Font("Arial", Font.PLAIN, 14);
	/**
	 * Row selected after the previous click, so a second single click on the same row can be
	 * recognised and toggled off.
	 */
	private int selectedIndex = -1;
	/**
	 * Click count of the most recent click; getSelectedAssignID reads it.
	 */
	private short count = 0;
	JButton col_but;
	/**
	 * Receives old name, new name and chosen color from the type dialog; set only by the
	 * two-argument constructor.
	 */
	TypePanel tp;

	public UserWindow(TypePanel tp_,int windowTypeIn) {
		//initialize panel
		JLabel header;
		tp=tp_;
		this_instance = this;
		tableType =windowTypeIn ;
		dm.addColumn("Name");
		if (tableType==ATTRIBUTE) dm.addColumn("Value");
		// The empty Vector gives a row whose cells are null until written; the dialog seeding and
		// the blank-row checks rely on this.
		dm.addRow(new Vector());// first row initially
		// initialize labels
		if (tableType == TYPE)
			header = new JLabel(TYPE_HEADER);
		else
			header = new JLabel(ATTRIBUTE_HEADER);
		header.setToolTipText("Right-Click to Add, Delete or Modify "+header.getText());
		// setup the border
		header.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		header.setFont(curr_font);

		table = new JTable(dm) {
			// cells are edited only through the right-click dialog
			public boolean isCellEditable(int row, int col) {
				return false;
			}

			// name and value cells: white normally, cyan when selected
			public Component prepareRenderer(TableCellRenderer renderer, int row,
					int col) {
				Component c = super.prepareRenderer(renderer, row, col);

				if ((col == 0 || col == 1) && !isCellSelected(row, col)) {
					c.setBackground(Color.white);
					c.setForeground(Color.black);
				}
				else if ((col == 0 || col == 1) && isCellSelected(row, col))
					c.setBackground(Color.cyan);
				else {
					c.setBackground(getBackground());
					c.setForeground(getForeground());
				}
				return c;
			}
		};

		table.setDefaultRenderer(String.class, new StringRenderer());
		table.setGridColor(Color.black);
		table.setBackground(header.getBackground());
		table.setFont(curr_font);
		// set multiple selections off
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Row-only, single selection, so getSelectedRow names exactly one entry or -1.
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Stored for getSelectedAssignID; a count of 2 or more skips the deselect below.
				count = (short) me.getClickCount();
				// a single click on the already selected row deselects it
				if (table.rowAtPoint(me.getPoint()) == selectedIndex
						&& count < 2)
					table.clearSelection();
				// Recorded after any deselect. Example: clicking row 3 once stores 3, clicking it
				// again clears it and stores -1, and a third click selects it again.
				selectedIndex = getSelectedRow();
			}

			public void mousePressed(MouseEvent me) {
				// if the user clicked right button, create the dialog
				if (me.getButton() == MouseEvent.BUTTON3) {
					// rowAtPoint gives -1 for a point below the last row.
					int row = table.rowAtPoint(me.getPoint());
					if (row < 0)
						return;// no selection do nothing 
					// otherwise create dialog window 
					//initialize strings
					res_str = "";
					// Both fields are cleared first so a null cell seeds the dialog with an empty
					// string, not text from the previous edit.
					right_res_str = "";
					// The column count, not tableType, picks the one- or two-field dialog.
					if (table.getColumnCount() == 1) {
						//single string editing
						res_str = (String) (table.getValueAt(row, (short) 0) != null ? table
								.getValueAt(row, (short) 0)
								: res_str);
						// The dialog is modal, so this call blocks until a button disposes it;
						// afterwards res_str, update and okbtn_flag hold the outcome.
						oneStrEditDlg("Add " + TYPE_HEADER);
						res_str = res_str.trim();
						// A name is written only when update and okbtn_flag are both set and the
						// trimmed name is word characters or empty; e.g. OK with "my type" fails
						// \w* and shows the error, while Remove writes "" and the listener deletes
						// the row unless it is the last.
						if (update && okbtn_flag
								&& res_str.matches("\\w*"))
							dm.setValueAt(res_str, row, 0);
						else if (update && okbtn_flag
								&& res_str.matches("\\s*"))
							dm.setValueAt(res_str, row, 0);
						else if (!res_str.matches("\\w*"))
							JOptionPane
									.showMessageDialog(
											OCRInterface.this_interface,
											"Invalid Type Name",
											"Name can only contain these characters[A-Z_a-z0-9]",
											JOptionPane.ERROR_MESSAGE);
					} else if (table.getColumnCount() == 2) {
						// double string editing
						res_str = (String) (table.getValueAt(row, (short) 0) != null ? table
								.getValueAt(row, (short) 0)
								: res_str);
						// A null value cell, as in the blank row, leaves the empty string set
						// above.
						right_res_str = (String) (table.getValueAt(row,
								(short) 1) != null ? table.getValueAt(row,
								(short) 1) : right_res_str);
						twoStrEditDlg("Add " + ATTRIBUTE_HEADER);
						res_str = res_str.trim();
						right_res_str = right_res_str.trim();
						// OK sets update only when both fields hold non-blank text, so a pair is
						// written only when complete; Remove writes "" to both cells, and the
						// listener deletes the row on the second write, once both are empty.
						if (update && okbtn_flag
								&& res_str.matches("\\w*")) {
							// Name is written before value; on the blank last row the value write
							// fills the last column and makes the listener append a new blank row.
							dm.setValueAt(res_str, row, 0);
							dm.setValueAt(right_res_str, row, 1);
						} else if (update && okbtn_flag
								&& res_str.matches("\\s*")
								&& right_res_str.matches("\\s*"))
							dm.setValueAt(res_str, row, 0);
						else if (!res_str.matches("\\w*"))
							JOptionPane
									.showMessageDialog(
											OCRInterface.this_interface,
											"Invalid Type Name",
											"Name can only contain these characters[A-Z_a-z0-9]",
											JOptionPane.ERROR_MESSAGE);
					}
					// Leaves no row selected after an edit, whatever was selected before.
					table.clearSelection();
				}
			}// end mousePressed 
		});
		//end mouseadapter
		dm.addTableModelListener(new TableModelListener() {
			// Runs for every model change, including the writes made by the right-click handler
			// and the rows this listener adds or removes.
			public void tableChanged(TableModelEvent tme) {
				// keep one empty row at the end; remove rows that were cleared
				int row = tme.getFirstRow();
				// The changed cell is read without a null check; every write made in this class
				// stores a String.
				int col = tme.getColumn();
				// Whole-row and structure events carry column -1, as the insert from addRow does,
				// so they are ignored and an append cannot trigger itself.
				if (col < 0 || row < 0)
					return;
				// An update that leaves text in a cell appends a row only when the last row's last
				// column is filled, so one blank row always stays at the end for new entries.
				// Example: with two columns, rows ("a","1") and a blank row, writing "b" to the
				// blank row's name adds nothing, and writing "2" to its value appends a row. A
				// row whose cells are all set to "" is removed unless it is the last one.
				if (tme.getType() == TableModelEvent.UPDATE
						&& !dm.getValueAt(row, col).equals("")
						&& !(dm.getValueAt(row, col)).toString().matches("\\s*")
						&& dm.getValueAt(dm.getRowCount() - 1,
								dm.getColumnCount() - 1) != null
						&& !dm.getValueAt(dm.getRowCount() - 1,
								dm.getColumnCount() - 1).equals(""))
					dm.addRow(new Vector());
				else if (tme.getType() == TableModelEvent.UPDATE
						&& dm.getValueAt(row, col).equals("")
						&& (dm.getValueAt(row, col)).toString().matches("\\s*")
						&& (dm.getColumnCount() == 1 || "".equals(dm.getValueAt(row, 1 - col)))
						&& row != dm.getRowCount() - 1)
					dm.removeRow(row);
			}// table model
		});// end table model listener
		// The same field objects are reused by every dialog; each dialog resets their text from
		// res_str and right_res_str when it opens.
		tf.setFont(curr_font);
		rtf.setFont(curr_font);
		//window construction
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		// Added without a scroll pane, so JTable's column header is not displayed and the label
		// above serves as the heading.
		add(table, BorderLayout.CENTER);
	}

	/**
	 * Builds the same panel as the other constructor but keeps no TypePanel; its click handler
	 * also refreshes OCRInterface.disableManager's mode buttons after each click.
	 */
	public UserWindow(int windowTypeIn) {
		//initialize panel
		JLabel header;
		this_instance = this;
		tableType =windowTypeIn ;
		dm.addColumn("Name");
		if (tableType==ATTRIBUTE) dm.addColumn("Value");
		dm.addRow(new Vector());// first row initially
		// initialize labels
		if (tableType == TYPE)
			header = new JLabel(TYPE_HEADER);
		else
			header = new JLabel(ATTRIBUTE_HEADER);
		header.setToolTipText("Right-Click to Add, Delete or Modify "+header.getText());
		// setup the border
		header.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		header.setFont(curr_font);

		table = new JTable(dm) {
			// cells are edited only through the right-click dialog
			public boolean isCellEditable(int row, int col) {
				return false;
			}

			// name and value cells: white normally, cyan when selected
			public Component prepareRenderer(TableCellRenderer renderer, int row,
					int col) {
				Component c = super.prepareRenderer(renderer, row, col);

				if ((col == 0 || col == 1) && !isCellSelected(row, col)) {
					c.setBackground(Color.white);
					c.setForeground(Color.black);
				}
				else if ((col == 0 || col == 1) && isCellSelected(row, col))
					c.setBackground(Color.cyan);
				else {
					c.setBackground(getBackground());
					c.setForeground(getForeground());
				}
				return c;
			}
		};

		table.setDefaultRenderer(String.class, new StringRenderer());
		table.setGridColor(Color.black);
		table.setBackground(header.getBackground());
		table.setFont(curr_font);
		// set multiple selections off
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				count = (short) me.getClickCount();
				// a single click on the already selected row deselects it
				if (table.rowAtPoint(me.getPoint()) == selectedIndex
						&& count < 2)
					table.clearSelection();
				selectedIndex = getSelectedRow();
				// Runs after selectedIndex is updated so the refreshed buttons see the current
				// selection.
				OCRInterface.disableManager.updateOppModeButts();
			}

			public void mousePressed(MouseEvent me) {
				// if the user clicked right button, create the dialog
				if (me.getButton() == MouseEvent.BUTTON3) {
					int row = table.rowAtPoint(me.getPoint());
					if (row < 0)
						return;// no selection do nothing 
					// otherwise create dialog window 
					//initialize strings
					res_str = "";
					right_res_str = "";
					if (table.getColumnCount() == 1) {
						//single string editing
						res_str = (String) (table.getValueAt(row, (short) 0) != null ? table
								.getValueAt(row, (short) 0)
								: res_str);
						oneStrEditDlg("Add " + TYPE_HEADER);
						res_str = res_str.trim();
						if (update && okbtn_flag
								&& res_str.matches("\\w*"))
							dm.setValueAt(res_str, row, 0);
						else if (update && okbtn_flag
								&& res_str.matches("\\s*"))
							dm.setValueAt(res_str, row, 0);
						else if (!res_str.matches("\\w*"))
							JOptionPane
									.showMessageDialog(
											OCRInterface.this_interface,
											"Invalid Type Name",
											"Name can only contain these characters[A-Z_a-z0-9]",
											JOptionPane.ERROR_MESSAGE);
					} else if (table.getColumnCount() == 2) {
						// double string editing
						res_str = (String) (table.getValueAt(row, (short) 0) != null ? table
								.getValueAt(row, (short) 0)
								: res_str);
						right_res_str = (String) (table.getValueAt(row,
								(short) 1) != null ? table.getValueAt(row,
								(short) 1) : right_res_str);
						// Blocks like the type dialog; writes follow the same rules as in the
						// other constructor.
						twoStrEditDlg("Add " + ATTRIBUTE_HEADER);
						res_str = res_str.trim();
						right_res_str = right_res_str.trim();
						if (update && okbtn_flag
								&& res_str.matches("\\w*")) {
							dm.setValueAt(res_str, row, 0);
							dm.setValueAt(right_res_str, row, 1);
						} else if (update && okbtn_flag
								&& res_str.matches("\\s*")
								&& right_res_str.matches("\\s*"))
							dm.setValueAt(res_str, row, 0);
						else if (!res_str.matches("\\w*"))
							JOptionPane
									.showMessageDialog(
											OCRInterface.this_interface,
											"Invalid Type Name",
											"Name can only contain these characters[A-Z_a-z0-9]",
											JOptionPane.ERROR_MESSAGE);
					}
					table.clearSelection();
				}
			}// end mousePressed 
		});
		//end mouseadapter
		dm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent tme) {
				// keep one empty row at the end; remove rows that were cleared
				int row = tme.getFirstRow();
				int col = tme.getColumn();
				if (col < 0 || row < 0)
					return;
				// Same append and remove rule as the listener in the other constructor.
				if (tme.getType() == TableModelEvent.UPDATE
						&& !dm.getValueAt(row, col).equals("")
						&& !(dm.getValueAt(row, col)).toString().matches("\\s*")
						&& dm.getValueAt(dm.getRowCount() - 1,
								dm.getColumnCount() - 1) != null
						&& !dm.getValueAt(dm.getRowCount() - 1,
								dm.getColumnCount() - 1).equals(""))
					dm.addRow(new Vector());
				else if (tme.getType() == TableModelEvent.UPDATE
						&& dm.getValueAt(row, col).equals("")
						&& (dm.getValueAt(row, col)).toString().matches("\\s*")
						&& (dm.getColumnCount() == 1 || "".equals(dm.getValueAt(row, 1 - col)))
						&& row != dm.getRowCount() - 1)
					dm.removeRow(row);
			}// table model
		});// end table model listener
		tf.setFont(curr_font);
		rtf.setFont(curr_font);
		//window construction
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}

	/**
	 * Paints each cell it renders white; the table's prepareRenderer runs afterwards and sets the
	 * final colors.
	 */
	class StringRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object obj,
				boolean isSelected, boolean hasFocus, int row, int column) {
			Component component = super.getTableCellRendererComponent(table, obj,
					isSelected, hasFocus, row, column);
			component.setBackground(Color.WHITE);
			return component;
		}
	}

	/**
	 * Two-field modal editor for an attribute row; it reads res_str and right_res_str as initial
	 * text and leaves the result in those fields plus update and okbtn_flag.
	 */
	private void twoStrEditDlg(String header) {
		//two text field dialog editing
		//no changes to res_str if cancel is clicked
		dlg = new JDialog(OCRInterface.this_interface, header, true);
		dlg.setSize(400, 70);
		// Half of the panel's right and bottom edges; e.g. a panel at x 20 with width 300 puts the
		// dialog at x 160.
		int xpt = (getLocation().x + getWidth()) / 2;
		int ypt = (getLocation().y + getHeight()) / 2;
		dlg.setLocation(xpt, ypt);

		tf.setText(res_str);
		rtf.setText(right_res_str);
		JPanel tf_panel = new JPanel(new GridLayout(1, 2));
		tf_panel.add(tf);
		tf_panel.add(rtf);
		// Cleared before showing so only a button inside this dialog can request a write.
		update = false;
		// Remove empties both values and forces update, so the handler writes "" into both cells.
		JButton remove_btn = new JButton("Remove") {
			public void fireActionPerformed(ActionEvent ae) {
				System.out.println("OK Clicked.");
				res_str = "";
				right_res_str = "";
				update = true;
				okbtn_flag = true;
				dlg.dispose();
			}
		};
		JButton ok_btn = new JButton("OK") {
			public void fireActionPerformed(ActionEvent ae) {
				System.out.println("OK Clicked.");
				res_str = tf.getText();
				right_res_str = rtf.getText();
				okbtn_flag = true;
				// Blank text in either field leaves update false, so nothing is written; an error
				// still appears if the trimmed name has non-word characters.
				if (!res_str.equals("") && !right_res_str.equals("")
						&& !res_str.matches("\\s*")
						&& !right_res_str.matches("\\s*"))
					update = true;
				dlg.dispose();
			}
		};
		JButton cancel_btn = new JButton("Cancel") {
			public void fireActionPerformed(ActionEvent ae) {
				System.out.println("Cancel button clicked.");
				okbtn_flag = false;
				dlg.dispose();
			}
		};
		dlg.getContentPane().add(tf_panel, BorderLayout.NORTH);
		dlg.getContentPane().add(remove_btn, BorderLayout.WEST);
		dlg.getContentPane().add(ok_btn, BorderLayout.CENTER);
		dlg.getContentPane().add(cancel_btn, BorderLayout.EAST);
		// Blocks until one of the buttons disposes the dialog.
		dlg.setVisible(true);
	}

	/**
	 * One-field modal editor for a type name, with the same field contract as twoStrEditDlg plus a
	 * color step on OK.
	 */
	private void oneStrEditDlg(String header) {
		//single text field dialog editing
		//no changes to res_str if cancel is clicked
		dlg = new JDialog(OCRInterface.this_interface, header, true);
		dlg.setSize(300, 70);
		int xpt = (getLocation().x + getWidth()) / 2;
		int ypt = (getLocation().y + getHeight()) / 2;
		dlg.setLocation(xpt, ypt);

		tf.setText(res_str);
		update = false;
		JButton remove_btn = new JButton("Remove") {
			public void fireActionPerformed(ActionEvent ae) {
				System.out.println("OK Clicked.");
				res_str = "";
				right_res_str = "";
				update = true;
				okbtn_flag = true;
				dlg.dispose();
			}
		};
		JButton ok_btn = new JButton("OK") {
			public void fireActionPerformed(ActionEvent ae) {
				// Captured before res_str is overwritten; it is the row's untrimmed value as
				// seeded by the handler.
				orig_str=res_str.toString();
				res_str = tf.getText();
				okbtn_flag = true;
				// Disposing hides the name editor, but the handler resumes only after this method
				// returns, so the color chooser below is shown and closed before the name is
				// written to the table.
				dlg.dispose();
				// Blank input sets no update, and the handler then writes nothing.
				if (!res_str.equals("") && !res_str.matches("\\s*")){
					update = true;
					// a changed name asks for a color for the type
					if (!orig_str.equals(res_str)){
						// Reached only when the text differs from the seeded value; e.g. editing
						// "word" to "line" asks for a color, while OK with "word" unchanged does
						// not.
						col_but= new JButton();
						col_but.setActionCommand("EDIT");
						colorChooser = new JColorChooser();
						// Modal chooser with only an OK listener, so Cancel or closing passes
						// nothing to TypePanel while the name itself is still written.
						JDialog d = JColorChooser.createDialog(
								col_but,"Pick a Color",
								true,  //modal
								colorChooser,
								new ActionListener(){//OK button
									@Override
									public void actionPerformed(ActionEvent e) {
										currentColor = colorChooser.getColor();
										// Passes the old name, empty for a new row, and the
										// untrimmed new text.
										tp.addDelfaultTypeColorAtt(orig_str, res_str, currentColor);
										System.out.println("currentColor is "+HexColor.toHexString(currentColor));
									}},
								null);//no cancel button listener

						col_but.addActionListener(new ActionListener(){
							@Override
							public void actionPerformed(ActionEvent e) {
								if ("EDIT".equals(e.getActionCommand())) {
									colorChooser.setColor(currentColor);
									d.setVisible(true);
								}
							}});
						col_but.setBorderPainted(false);
						// Blocks until the chooser closes.
						d.setVisible(true);
					}
				}

			}
		};
		JButton cancel_btn = new JButton("Cancel") {
			public void fireActionPerformed(ActionEvent ae) {
				System.out.println("Cancel button clicked.");
				okbtn_flag = false;
				dlg.dispose();
			}
		};
		// tf goes straight into the content pane, with no wrapping panel.
		dlg.getContentPane().add(tf, BorderLayout.NORTH);
		dlg.getContentPane().add(remove_btn, BorderLayout.WEST);
		dlg.getContentPane().add(ok_btn, BorderLayout.CENTER);
		dlg.getContentPane().add(cancel_btn, BorderLayout.EAST);
		dlg.setVisible(true);
	}// end oneStrEditDlg

	/**
	 * -1 when no row is selected.
	 */
	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * Selects a row from code and records it as selectedIndex, so a following single click on it
	 * toggles it off.
	 */
	public void setSelectedIndex(int index) {
		// if the index<0, unselect
		selectedIndex = index;
		if (selectedIndex < 0) {
			table.clearSelection();
			return;
		} else {
			int col = table.getSelectedColumn();
			// Column selection is enabled only around changeSelection and turned off again,
			// restoring row selection; the currently selected column, possibly -1, is passed
			// through.
			table.setColumnSelectionAllowed(true);
			table.changeSelection(index, col, false, false);
			table.setColumnSelectionAllowed(false);
		}
	}

	/**
	 * Attached to the table's selection model, so the listener fires on changes from clicks,
	 * setSelectedIndex and clearSelection.
	 */
	public void addListSelectionListener(ListSelectionListener lsl) {
		table.getSelectionModel().addListSelectionListener(lsl);
	}

	/**
	 * Overrides the panel's own method so outside listeners get clicks on the table rows; the
	 * constructors register their handler on the table directly.
	 */
	public void addMouseListener(MouseListener ml) {
		table.addMouseListener(ml);
	}

	/**
	 * Name in column 0 of the selected row, or "" when no row is selected after a single click or
	 * the cell is still null.
	 */
	String getSelectedAssignID() {
		if (getSelectedRow() < 0 && count < 2)
			return "";
		else
			return (table.getValueAt(getSelectedRow(), 0) == null ? ""
					: (String) table.getValueAt(getSelectedRow(), 0));
	}
}// class UserWindow
