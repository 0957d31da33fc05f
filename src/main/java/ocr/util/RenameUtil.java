/*
 * Shows a non-modal dialog with a Zones tab and a Page tab, where zone types, their attributes,
 * page attributes and the values of either kind of attribute can be renamed. Each rename button
 * opens a small modal editor. An accepted rename is staged as a string in one of five change maps
 * and sets a matching flag; value renames also edit the value lists of the working copy,
 * oldTypeAttributes, at once. APPLY replays the staged changes in a fixed order. It rebuilds the
 * caller's typeAttributes map from clones of the working copy, updates defaults in the
 * configuration's maps, rewrites the tags of every file in the interface's raw file list through
 * the propogate methods, and then reopens the document that was open. CANCEL drops the staged
 * maps, and each showing reloads the types table and refreshes the working copy.
 */
package ocr.util;

import gttool.document.DLPage;
import gttool.misc.AttributeValueList;
import gttool.misc.TypeAttributeEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import ocr.gui.LoadDataFile;
import ocr.gui.OCRInterface;
import ocr.gui.leftPanel.AttributeWindow;
import ocr.gui.leftPanel.FilePropPacket;
import ocr.tif.ImageDisplay;

/**
 * Works mostly on the main interface's static state (the open document, the type window's settings
 * and the raw file list), so that interface must be set up before the dialog is shown.
 */
public class RenameUtil extends JDialog implements ChangeListener
{
	private static final long serialVersionUID = 1L; 

	/**
	 * The dialog itself; the APPLY and CANCEL buttons hide the dialog through it.
	 */
	protected RenameUtil this_instance;
	/**
	 * The map handed to the constructor. APPLY with a staged rename clears and refills this same
	 * object, so the caller holding the reference sees the result.
	 */
	private Map<String, Map<String, TypeAttributeEntry>> typeAttributes;
	/**
	 * Working copy of typeAttributes, rebuilt by cloneAll from entry clones each time the types
	 * table loads. Value renames edit its value lists at once, and APPLY moves renamed keys in it
	 * and then copies it back into typeAttributes.
	 */
	private Map<String, Map<String, TypeAttributeEntry>> oldTypeAttributes;
	
	private DefaultTableModel types_dm;
	/**
	 * Shared by both attribute tables, so the Zones and Page tabs can't show their own rows at the
	 * same time; switching tabs clears it when the main interface exists.
	 */
	private DefaultTableModel atts_dm;
	private String[] typesTableColumnNames = { "NAME", "COLOR", "KEY", "VISIBLE" };
	private String[] attsTableColumnNames = { "Type", "Type Attribute", "Default Value" };
	
	/**
	 * All three tables are created in initTables, so every use of them must come after that call.
	 */
	private TableUtils.JTableA type_table;
	private TableUtils.JTableA type_atts_table;
	private TableUtils.JTableA page_atts_table;

	private JTabbedPane contentPane; 

	/**
	 * Rows recorded by the last mouse click on each table, -1 for none. Clicking the recorded row
	 * again clears the selection, and showing or hiding the dialog or switching tabs resets all
	 * three.
	 */
	private int typeCurrRow = -1;
	private int typeAttCurrRow = -1;
	private int pageAttCurrRow = -1;
	/**
	 * Set only by OK in twoStrEditDlg, when the new name is non-empty and differs from the old
	 * one; each rename button reads it right after the modal editor closes.
	 */
	private boolean update=false;
	private boolean type_removed = false;
	private boolean att_modified = false;
	private boolean hot_key_modified = false;
	private boolean function_keys_modified = false;
	/**
	 * Set when a visibility icon is toggled; APPLY then copies the icons into the type settings
	 * and resets it.
	 */
	private boolean type_map_modified = false;
	private boolean att_modified2 = false;
	private boolean att_modified3 = false;
	private boolean att_modified4 = false;
	/**
	 * Reset to false by every edit, by APPLY and by CANCEL; the code here never sets it true.
	 */
	public  boolean apply_flag = false;


	private JButton rename_button;

	private JButton remove_page_attribute_button;
	private JButton add_page_value_button;

	public JButton apply_button;
	
	private String curr_key;
	/**
	 * Copy of the type settings made by loadTypesTable, keyed by type name. Indexes 1, 2 and 3 of
	 * each row fill the COLOR, KEY and VISIBLE columns, and toggling visibility writes index 3
	 * here before APPLY copies it back.
	 */
	private Map<String, Object[]> type_map;


	private JPanel typeButtonPanel;
	private JPanel typeAttsButtonPanel;
	private JPanel accept_but_panel;

	private JPanel typeAttributePane;
	private JPanel pageAttributePane;
	private JPanel pageAttsButtonPanel;
	private String old_str="";
	/**
	 * Names from the last rename: res_str is the item picked or shown on the left of the editor,
	 * and right_res_str is the trimmed text typed on the right.
	 */
	private String res_str="";
	private String right_res_str="";
	/**
	 * Attribute name taken from column 1 of the selected attribute row.
	 */
	private Object type;
	/**
	 * Type name taken from column 0 of the selected row of the types table.
	 */
	private Object zone_type;
	/**
	 * True when the value being renamed is its attribute's default. Set by the value-rename
	 * buttons and staged as the last field of the change string.
	 */
	private boolean isdefault=false;
	/**
	 * Page of the file that a propogate method is rewriting.
	 */
	private DLPage currentPage;
	/**
	 * Each flag is set when a rename is staged in the change map with the same suffix; APPLY runs
	 * one block for each flag that is set, then clears all five.
	 */
	private boolean pa=false;
	private boolean pav=false;
	private boolean typen=false;
	private boolean typea=false;
	private boolean typev=false;
	/**
	 * Staged renames, keyed by the old name of the renamed item (attribute or type). After ";", a
	 * zone attribute's key adds its zone type, a page value's key the old value, and a zone value's
	 * key the zone type and the old value.
	 * Values are joined with ";" as "old;new;isdefault", and the typea/typev maps put the zone type
	 * in front. A second rename of the same key replaces the first, and a ";" inside a name shifts
	 * the fields when they are split.
	 */
	private HashMap<Object, String> all_changes_pa = new HashMap<Object,String>();
	private HashMap<Object, String> all_changes_pav = new HashMap<Object,String>();
	private HashMap<Object, String> all_changes_typen = new HashMap<Object,String>();
	private HashMap<Object, String> all_changes_typea = new HashMap<Object,String>();
	private HashMap<Object, String> all_changes_typev = new HashMap<Object,String>();


	/**
	 * Sets up the models, tables, listeners and layout; the tables stay empty until
	 * setVisible(true) loads them. The owner is a new frame made here, and the dialog is not
	 * modal, so the main window stays usable while it is open.
	 */
	public RenameUtil(Map<String, Map<String, TypeAttributeEntry>> map)
	{
		super(new JFrame("DL-GEDI Rename Window"), "DL-GEDI Rename Window", false);					
		this_instance = this;

		types_dm = new DefaultTableModel();
		atts_dm = new DefaultTableModel();

		typeAttributes = map;
		oldTypeAttributes = new LinkedHashMap<String, Map<String, TypeAttributeEntry>>();
		
		contentPane = new JTabbedPane();

		// Must run before the table settings below, since it creates the three tables.
		initTables();

		type_atts_table.getTableHeader().setReorderingAllowed(false);
		type_table.getTableHeader().setReorderingAllowed(false);
		page_atts_table.getTableHeader().setReorderingAllowed(false);

		type_atts_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		type_atts_table.setColumnSelectionAllowed(false);
		type_atts_table.setRowSelectionAllowed(true);

		page_atts_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		page_atts_table.setColumnSelectionAllowed(false);
		page_atts_table.setRowSelectionAllowed(true);

		type_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		type_table.setColumnSelectionAllowed(false);
		type_table.setRowSelectionAllowed(true);

		

		// Columns go into the models after the tables exist; the tables' getColumnCount and
		// getColumnName overrides also read these arrays.
		for(String name: typesTableColumnNames)
		{
			types_dm.addColumn(name);
		}
		for(String name: attsTableColumnNames)
		{
			atts_dm.addColumn(name);
		}	
		TableUtils.setUpColorRenderer(type_table);
		TableUtils.setUpIntegerEditor(type_atts_table);
		TableUtils.setUpIntegerEditor(page_atts_table);
		
		// Tab switches reach stateChanged, which reloads or clears the shared attribute rows.
		contentPane.addChangeListener(this);

		
		addTypeListeners();
		addPageListeners();
		
		buildPanel();
		
	}

	/**
	 * Builds the three tables as anonymous subclasses of TableUtils.JTableA that fix the row
	 * height, fit the columns to the width and take their column names from the arrays above.
	 * getColumnClass reads the class of the value in row 0, so each column is rendered by the type
	 * of its first row's value.
	 */
	@SuppressWarnings("unchecked")
	public void initTables()
	{
		TableUtils instance = TableUtils.getInstance();
		type_table = instance.new JTableA(types_dm)
		{
			public void setCellSizes()
			{
				setRowHeight(20);
				showHorScroll(false);  
			}
			
			public void showHorScroll(boolean show)
			{
				if(show)
					setAutoResizeMode(AUTO_RESIZE_OFF);  
				else
					setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
			}
			
			public int getColumnCount() 
			{
				return typesTableColumnNames.length; 
			}  

			public String getColumnName(int col) 
			{ 
				return typesTableColumnNames[col]; 
			}        

			public Class getColumnClass(int c) 
			{  
				return getValueAt(0, c).getClass();  
			}  
			
			public boolean isCellEditable(int row, int col)
			{ 
				// Only the COLOR cell is editable, and only in a row with a non-empty name and a
				// colour value.
				if (col == 1 && type_table.getValueAt(row, 0) != null && !type_table.getValueAt(row, 0).equals("") && type_table.getValueAt(row, col) != null)
					return true;  
				else
					return false;  
			}
		};

		instance = TableUtils.getInstance();
		type_atts_table = instance.new JTableA(atts_dm)
		{
			public void setCellSizes()
			{
				setRowHeight(20);
				showHorScroll(false);  
			}
			
			public void showHorScroll(boolean show)
			{
				if(show)
					setAutoResizeMode(AUTO_RESIZE_OFF);  
				else
					setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
			}
			
			public int getColumnCount() 
			{
				return attsTableColumnNames.length; 
			}  

			public String getColumnName(int col) 
			{ 
				return attsTableColumnNames[col]; 
			}        

			public Class<?> getColumnClass(int c) 
			{  
				return getValueAt(0, c).getClass();  
			}  
			
			public boolean isCellEditable(int row, int col)
			{ 
				// Only the Default Value column is editable; type and attribute names change
				// through the rename buttons.
				if ((col < 2) ) return false;  
				return true;  
			}
		};

		instance = TableUtils.getInstance();
		// Uses the same model as type_atts_table, so both tables show whatever rows were last
		// loaded into atts_dm.
		page_atts_table = instance.new JTableA(atts_dm)
		{

			public void setCellSizes()
			{
				setRowHeight(20);
				showHorScroll(false);  
			}
			public void showHorScroll(boolean show)
			{
				if(show)
					setAutoResizeMode(AUTO_RESIZE_OFF);  
				else
					setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
			}
			public int getColumnCount() { return attsTableColumnNames.length; }  
			public String getColumnName(int col) { return attsTableColumnNames[col]; }        
			public Class<?> getColumnClass(int c) {  return getValueAt(0, c).getClass();  }  
			public boolean isCellEditable(int row, int col)
			{ 
				if ((col < 2) ) return false;  
				else return true;  
			}
		};

	}

	/**
	 * Wires the Zones tab: the type selection drives the attribute table, mouse clicks record
	 * rows, and releases on the VISIBLE column toggle visibility.
	 */
	private void addTypeListeners()
	{
		type_atts_table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent event)
					{
						type_atts_table.getSelectedRow();
					}
				});

		type_table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent event)
					{
						// A cleared selection empties the attribute table. A newly selected row
						// loads that type's attributes, while reselecting the row recorded by the
						// last click loads nothing.
						int row = type_table.getSelectedRow();
						if (row < 0)
						{
							loadTypeAttsTable(null);
						}
						else
						{
							if (typeCurrRow != row)
							{
								type_atts_table.clear();
								loadTypeAttsTable((String)type_table.getValueAt(row, 0));
							}	 	
						}
					}
				});

		type_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = type_table.rowAtPoint(e.getPoint());
				int col = type_table.columnAtPoint(e.getPoint());
				// Clicking the name cell of the recorded row again toggles the selection off, and
				// the selection listener then empties the attribute table.
				if (row == typeCurrRow && col == 0) type_table.clearSelection();
				typeCurrRow = type_table.getSelectedRow();	
			}
			
			public void mouseReleased(MouseEvent e)
			{
				int row = type_table.rowAtPoint(e.getPoint());
				int col = type_table.columnAtPoint(e.getPoint());
				
				// Only a left-button release on the VISIBLE column counts.
				if(row < 0 || col != 3 || e.getButton() != MouseEvent.BUTTON1) return;

				ImageIcon curr = (ImageIcon)type_table.getValueAt(row, col);
				
				if(curr != null)
				{
					// Flips between the two icons and writes the new one to both the table and the
					// type_map row, so APPLY can copy it to the type settings.
					if(curr.equals(FilePropPacket.is_there_path))
					{
						type_table.setValueAt(FilePropPacket.is_not_there_path, row, col);
						((Object[])type_map.get(type_table.getValueAt(row, 0)))[3] = FilePropPacket.is_not_there_path;
					}
					else
					{
						type_table.setValueAt(FilePropPacket.is_there_path, row, col);
						((Object[])type_map.get(type_table.getValueAt(row, 0)))[3] = FilePropPacket.is_there_path;
					}
					
					type_map_modified = true;
					apply_button.setEnabled(true);
					apply_flag = false;
				}
			}
		});

		type_atts_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = type_atts_table.rowAtPoint(e.getPoint());
				// Same toggle as on the types table: clicking the recorded row again clears the
				// selection.
				if (row == typeAttCurrRow) type_atts_table.clearSelection();
				typeAttCurrRow = type_atts_table.getSelectedRow();		
			}
		});

		types_dm.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent event)
			{
				int row = event.getFirstRow();
				int col = event.getColumn();

				if (col < 0 || row < 0) return;
			}
		});

	}
	private void addPageListeners()
	{
		page_atts_table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent event)
					{
						page_atts_table.getSelectedRow();
					}
				});
		page_atts_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = page_atts_table.rowAtPoint(e.getPoint());
				if (row == pageAttCurrRow) page_atts_table.clearSelection();
				pageAttCurrRow = page_atts_table.getSelectedRow();
			}
		});
	}
	/**
	 * The button panels must exist before the tab panels are laid out, since those embed them; the
	 * buttons themselves are added afterwards. The Zones tab is added first, at index 0, which
	 * stateChanged and setVisibleHelper rely on.
	 */
	private void buildPanel()
	{
		typeButtonPanel = new JPanel(new GridBagLayout());

		typeAttsButtonPanel = new JPanel(new GridBagLayout());

		pageAttsButtonPanel = new JPanel(new GridBagLayout());
		
		bulidTypePanel();
		buildPagePanel();

		accept_but_panel = new JPanel(new GridBagLayout());
		JPanel accept_but_panel_container = new JPanel(new BorderLayout());
		accept_but_panel_container.add(accept_but_panel, BorderLayout.EAST);
		
		contentPane.addTab("Zones",new JScrollPane(typeAttributePane));
		contentPane.addTab("Page",new JScrollPane(pageAttributePane));

		JPanel mainPane = new JPanel(new BorderLayout());

		mainPane.add(contentPane, BorderLayout.NORTH);
		// Added without a position, so BorderLayout places the spacer in the centre.
		mainPane.add(Box.createRigidArea(new Dimension(10, 10)));
		mainPane.add(accept_but_panel_container, BorderLayout.SOUTH);

		getContentPane().add(mainPane);
		
		buildTypeButtons();
		buildPageButtons();
		buildSystemButtons();
	}
	private void buildSystemButtons()
	{
		// APPLY runs its blocks in a fixed order: page values, page attributes, zone values, zone
		// attributes, then types. Type renames come last, so the earlier file passes still find
		// zones under their old type tag. Page values come before page attributes, so their tags
		// are still stored under the old attribute name.
		accept_but_panel.add(apply_button = new JButton("APPLY")
				{

			protected void fireActionPerformed(ActionEvent arg0) 
			{
				// Pending cell edits are dropped, not saved, before anything is applied.
				page_atts_table.cancelCellEditing();
				type_atts_table.cancelCellEditing();
				// The visibility clicked in the types table goes to the type panel's settings.
				if(type_map_modified)
				{
					Map<String, Object[]> settings = OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings();
					for(Map.Entry<String, Object[]> e: type_map.entrySet())
						if(settings.containsKey(e.getKey()))
							settings.get(e.getKey())[3] = e.getValue()[3];
					type_map_modified = false;
					OCRInterface.currentHWObj.curr_canvas.paintCanvas();
				}
				// Emptied only when a staged rename refills it below.
				if(pa || pav || typev || typea || typen)
					typeAttributes.clear();
				if(pav)
				{
					// Each block rebuilds typeAttributes from fresh clones of the working copy,
					// which already holds the renamed value lists; later blocks overwrite the same
					// keys.
					for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: oldTypeAttributes.entrySet())
					{
						Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

						for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
						{							
							data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
						}
						typeAttributes.put(e.getKey().toString(), data);	
					}
					
					// Value strings split as old;new;isdefault and keys as attribute;old value.
					// Only a renamed default needs more work: the new default goes into
					// typeAttributes, the working copy and the configuration's type map, all
					// looked up by the old attribute name.
					for(Map.Entry<Object,String> obj: all_changes_pav.entrySet()){
						String[] parts = obj.getValue().split(";");
						String oldName = parts[0];
						String newName = parts[1];
						String isDefault = parts[2];
						String att = obj.getKey().toString().split(";")[0];
						if(isDefault.equals("true")){
							typeAttributes.get("DL_PAGE").get(att).setDefaultValue(newName);
							oldTypeAttributes.get("DL_PAGE").get(att).setDefaultValue(newName);
							OCRInterface this_interface = OCRInterface.this_interface;
							OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get("DL_PAGE").get(att).setDefaultValue(newName);
						}
					}
					// Rewrites the matching page tags in every listed file and reopens the open
					// document.
					propogate();
				}
				if(pa)
				{
					for(Map.Entry<Object,String> obj: all_changes_pa.entrySet()){
						String[] parts = obj.getValue().split(";");
						String oldName = parts[0];
						String newName = parts[1];
						String isDefault = parts[2];
						// Put comes before remove so the entry moves to the new key. The dialog
						// stages no rename to the old name itself.
						oldTypeAttributes.get("DL_PAGE").put(newName,oldTypeAttributes.get("DL_PAGE").get(oldName));
						// The working copy's inner maps are LinkedHashMaps, so the renamed
						// attribute moves to the end of the order.
						oldTypeAttributes.get("DL_PAGE").remove(oldName);
					}
					for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: oldTypeAttributes.entrySet())
					{
						Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

						for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
						{							
							data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
						}
						typeAttributes.put(e.getKey().toString(), data);	
					}

					// Moves each renamed page tag in every listed file.
					propogate3();
				}
				if(typev)
				{
					for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: oldTypeAttributes.entrySet())
					{
						Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

						for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
						{							
							data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
						}
						typeAttributes.put(e.getKey().toString(), data);	
					}
					
					for(Map.Entry<Object,String> obj: all_changes_typev.entrySet()){
						String[] parts = obj.getValue().split(";");
						String zoneType = parts[0];
						String oldName = parts[1];
						String newName = parts[2];
						String isDefault = parts[3];
						String att = obj.getKey().toString().split(";")[0];
						if(isDefault.equals("true")){
							// Here the value string splits as zone type;old;new;isdefault, and the
							// default is looked up under the zone type's old name.
							typeAttributes.get(zoneType).get(att).setDefaultValue(newName);
							oldTypeAttributes.get(zoneType).get(att).setDefaultValue(newName);
							OCRInterface this_interface = OCRInterface.this_interface;
							OCRInterface.getAttsConfigUtil().getTypeAttributesMap().get(zoneType).get(att).setDefaultValue(newName);
						}
					}
					// Replaces the old value in the matching zones of every listed file.
					propogate2();
				}
				if(typea)
				{
					for(Map.Entry<Object,String> obj: all_changes_typea.entrySet()){
						String[] parts = obj.getValue().split(";");
						String zoneType = parts[0];
						String oldName = parts[1];
						String newName = parts[2];
						String isDefault = parts[3];
						// Moves the entry to the new attribute name within that zone type's map in
						// the working copy.
						oldTypeAttributes.get(zoneType).put(newName,oldTypeAttributes.get(zoneType).get(oldName));
						oldTypeAttributes.get(zoneType).remove(oldName);
					}
					for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: oldTypeAttributes.entrySet())
					{
						Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

						for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
						{							
							data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
						}
						typeAttributes.put(e.getKey().toString(), data);	
					}
					// Moves the renamed attribute tags of that type's zones in every listed file.
					propogate4();

				}
				if(typen)
				{
					// The attribute maps move to the new type names only now, after the renames
					// above have found them under the names that the table shows.
					for(Map.Entry<Object,String> obj: all_changes_typen.entrySet())
						oldTypeAttributes.put(obj.getValue().split(";")[1], oldTypeAttributes.remove(obj.getKey()));
					// Cleared again because the blocks above filled it under the old type names.
					typeAttributes.clear();
					for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: oldTypeAttributes.entrySet())
					{
						Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

						for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
						{							
							data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
						}
						typeAttributes.put(e.getKey().toString(), data);	
					}
					
					Set<String> newTypes = new LinkedHashSet<String>();
					String temp = "";
					for(Map.Entry<Object,String> obj: all_changes_typen.entrySet()){
						String[] stuff = obj.getValue().split(";");
						String oldName = stuff[0];
						String newName = stuff[1];
						String isDefault = stuff[2];
						// Joins the old type names with ';'. For old names A and B, temp becomes
						// "A;B;", and the split gives {A, B} because split drops the trailing
						// empty field.
						temp += obj.getKey()+";";
						newTypes.add(newName);
					}
					Vector<Object[]> vec = new Vector<Object[]>();
					String[] t = temp.split(";");
					// vec holds a single row whose cells are all the old type names.
					Object row[] = (Object[])t;
					vec.add(row);
					propogate5();
					// propogate5 moves the settings only when one of the pages is open; the rest
					// move here, so removeRows drops no type's colour or key.
					Map<String, Object[]> settings = OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings();
					for(Map.Entry<Object,String> obj: all_changes_typen.entrySet())
						if(settings.containsKey(obj.getKey()))
							settings.put(obj.getValue().split(";")[1], settings.remove(obj.getKey()));
					OCRInterface.this_interface.tbdPane.data_panel.t_window.removeRows(vec);
					// The new names are then added as types; their colour and key settings were
					// moved to them just above.
					OCRInterface.this_interface.tbdPane.data_panel.t_window.addNewTypes(newTypes);
					
				}
				// The staged changes are cleared whichever blocks ran.
				all_changes_pa.clear();
				all_changes_pav.clear();
				all_changes_typen.clear();
				all_changes_typea.clear();
				all_changes_typev.clear();
				// With a document open, its zone details are shown again for the active zones, and
				// it goes through dumpData.
				if(OCRInterface.currDoc!=null){
					AttributeWindow a_window = OCRInterface.this_interface.tbdPane.data_panel.a_window;
					ImageDisplay curr_canvas = OCRInterface.currentHWObj.curr_canvas;
					a_window.showZoneInfo(ImageDisplay.getActiveZones());
				}				
				if(OCRInterface.currDoc!=null){
					OCRInterface.currDoc.dumpData();
				}
				// Shortcut keys are set again, and the workspace is saved through the "Save
				// Workspace" command sent to the listener from getML.
				OCRInterface.this_interface.setShortCutKeys();
				OCRInterface.this_interface.getML().actionPerformed(new ActionEvent(OCRInterface.this_interface,128,"Save Workspace"));
				// All flags are reset, so the next showing starts with nothing staged.
				isdefault=false;
				pa=false;
				pav=false;
				typen=false;
				typea=false;
				typev=false;
				apply_flag = false;
				this_instance.setVisible(false);
			}
				});

		accept_but_panel.add(new JButton("CANCEL")
		{

			// The staged renames are dropped. Value lists already changed in oldTypeAttributes
			// are copied afresh at the next showing.
			protected void fireActionPerformed(ActionEvent arg0)
			{
				all_changes_pa.clear();
				all_changes_pav.clear();
				all_changes_typen.clear();
				all_changes_typea.clear();
				all_changes_typev.clear();
				pa=false;
				pav=false;
				typen=false;
				typea=false;
				typev=false;
				apply_flag = false;
				this_instance.setVisible(false);
			}
		});
	}

	private void buildPageButtons()
	{

		pageAttsButtonPanel.add(new JButton("RENAME ATTRIBUTE")
		{

			protected void fireActionPerformed(ActionEvent arg0) 
			{
				// Drops any pending edit, so the selected row's name is read as shown.
				page_atts_table.cancelCellEditing();
				if(page_atts_table.getSelectedRow()>=0){
					type = page_atts_table.getValueAt(page_atts_table.getSelectedRow(), 1);
					old_str="";
					res_str="";
					right_res_str="";			
					// With a single name, the editor shows it read-only on the left; the call
					// blocks until the modal editor closes.
					twoStrEditDlg(((String) type), "Rename Attribute",null);
					if(update){
						pa = true;
						// Staged under the old attribute name; nothing else changes until APPLY.
						all_changes_pa.put(type, res_str+";"+right_res_str+";"+isdefault);
					}
				}
			}
		});
		pageAttsButtonPanel.add(new JButton("RENAME ATTRIBUTE VALUE")
		{

			protected void fireActionPerformed(ActionEvent arg0) 
			{
				page_atts_table.cancelCellEditing();
				if(OCRInterface.currDoc != null)
					OCRInterface.currDoc.dumpData();
				if(page_atts_table.getSelectedRow()>=0){
					type = page_atts_table.getValueAt(page_atts_table.getSelectedRow(), 1);
					old_str="";
					res_str="";
					right_res_str="";			
					isdefault=false;
					// The editor lists the attribute's possible values with the default
					// preselected.
					twoStrEditDlg(((TypeAttributeEntry)oldTypeAttributes.get("DL_PAGE").get(type)).getPossibleValuesString(), "Rename Attribute Value",((TypeAttributeEntry)oldTypeAttributes.get("DL_PAGE").get(type)).getDefaultValue());
					if(update){
						pav = true;
						AttributeValueList av = ((TypeAttributeEntry)oldTypeAttributes.get("DL_PAGE").get(type)).getPossibleValues();
						// The working copy's value list changes at once. A value that is not in
						// the list is still staged, but without that change and with isdefault
						// false.
						if(av.contains(res_str)){
							if((((TypeAttributeEntry)oldTypeAttributes.get("DL_PAGE").get(type)).getDefaultValue()).equals(res_str)){
								isdefault=true;
							}
							av.remove(res_str);
							av.add(right_res_str);
						}
						// Keyed by attribute and old value, so renames of two values of one
						// attribute are kept apart.
						all_changes_pav.put(type+";"+res_str, res_str+";"+right_res_str+";"+isdefault);
					}
				}
			}
		});
	}

	private void buildTypeButtons()
	{
		typeButtonPanel.add(new JButton("RENAME TYPE")
		{

			protected void fireActionPerformed(ActionEvent arg0)
			{
				type_table.cancelCellEditing();
				type_atts_table.cancelCellEditing();
				if(type_table.getSelectedRow()>=0){
					zone_type = type_table.getValueAt(type_table.getSelectedRow(),0);
					old_str="";
					res_str="";	
					right_res_str="";	
					twoStrEditDlg(((String)zone_type),"Rename Type",null);
					if(update){
						typen = true;
						// Staged under the old type name; APPLY moves the type's attributes, zones
						// and settings to the new name.
						all_changes_typen.put(zone_type, res_str+";"+right_res_str+";"+isdefault);
					}
				}
			}
		});

		typeAttsButtonPanel.add(new JButton("RENAME ATTRIBUTE")
		{

			protected void fireActionPerformed(ActionEvent arg0)
			{
				type_table.cancelCellEditing();
				type_atts_table.cancelCellEditing();
				if(type_atts_table.getSelectedRow()>=0){
					// The zone type comes from the types table's selected row, whose attributes
					// are the ones in the attribute table.
					zone_type = type_table.getValueAt(type_table.getSelectedRow(),0);
					type = type_atts_table.getValueAt(type_atts_table.getSelectedRow(), 1);
					old_str="";
					res_str="";
					right_res_str="";		
					twoStrEditDlg(((String) type), "Rename Attribute",null);
					if(update){
						typea = true;
						// Keyed by attribute and zone type, so the same attribute name can be
						// renamed differently in two types.
						all_changes_typea.put(type+";"+zone_type, zone_type+";"+res_str+";"+right_res_str+";"+isdefault);
					}
				}
			}
		});
		typeAttsButtonPanel.add(new JButton("RENAME ATTRIBUTE VALUE")
		{

			protected void fireActionPerformed(ActionEvent arg0)
			{

				type_table.cancelCellEditing();
				type_atts_table.cancelCellEditing();
				if(type_atts_table.getSelectedRow()>=0){
					zone_type = type_table.getValueAt(type_table.getSelectedRow(),0);
					type = type_atts_table.getValueAt(type_atts_table.getSelectedRow(), 1);
					old_str="";
					res_str="";
					right_res_str="";			
					isdefault=false;
					// Lists that zone attribute's possible values from the working copy, with its
					// default preselected.
					twoStrEditDlg(((TypeAttributeEntry)oldTypeAttributes.get(zone_type).get(type)).getPossibleValuesString(), "Rename Attribute Value",((TypeAttributeEntry)oldTypeAttributes.get(zone_type).get(type)).getDefaultValue());
					if(update){
						typev = true;
						AttributeValueList av = ((TypeAttributeEntry)oldTypeAttributes.get(zone_type).get(type)).getPossibleValues();
						// As on the Page tab, the working copy's list changes now, and isdefault
						// is true only when the old value was the default.
						if(av.contains(res_str)){
							if((((TypeAttributeEntry)oldTypeAttributes.get(zone_type).get(type)).getDefaultValue()).equals(res_str)){
								isdefault=true;
							}

							av.remove(res_str);
							av.add(right_res_str);
						}
						// Keyed by attribute, zone type and old value, so each value of each
						// type's attribute has its own entry.
						all_changes_typev.put(type+";"+zone_type+";"+res_str, zone_type+";"+res_str+";"+right_res_str+";"+isdefault);
					}
				}
			}
		});
	}

	/**
	 * Opens a modal editor with the old name or value on the left and a text field for the new
	 * name on the right, and returns once OK or Cancel closes it. Results come back through
	 * res_str, right_res_str and update. values is a ';'-separated list that may be wrapped in
	 * braces: "{a;b}" gives a combo box with a and b, while a single name gives a read-only field.
	 */
	private void twoStrEditDlg(String values,String header,String default_val)
	{
		JDialog dlg = new JDialog(this,header,true);
		final JComboBox cb = new JComboBox();
		values = values.replace("{", "");
		values = values.replace("}", "");
		String[] vals=values.split(";");
		int i=0;
		while(i<vals.length){
			cb.addItem(vals[i]);
			i++;
		}
		final JTextField rtf =  new JTextField();
		final JTextField ltf =  new JTextField();
		// Placed at half of the dialog's x plus its width, and likewise for y: x 100 and width 400
		// give 250.
		int xpt = (int)(getLocation().x+ getWidth())/2;
		int ypt = (int)(getLocation().y+ getHeight())/2;
		dlg.setSize(400,80);
		dlg.setLocation(xpt, ypt);
		// Without a default, the first choice is preselected.
		if(default_val != null)
			cb.setSelectedItem(default_val);
		else
			cb.setSelectedIndex(0);
		// res_str holds the preselected choice before the editor shows, so closing the window
		// without a button keeps it while update stays false.
		res_str = (String) cb.getSelectedItem();
		if(cb.getItemCount()==1){
			ltf.setText(res_str);
			ltf.setEditable(false);
		}
		rtf.setText(right_res_str);
		JPanel tf_panel=new JPanel(new GridLayout(1,2));
		if(cb.getItemCount()>1){
			tf_panel.add(cb);
		}else{
			tf_panel.add(ltf);
		}
		tf_panel.add(rtf);
		// Reset before the editor shows, so only OK can make it true.
		update=false;
		JButton ok_btn = new JButton("OK")
		{
			public void fireActionPerformed(ActionEvent ae)
			{
				res_str = (String) cb.getSelectedItem();
				right_res_str = rtf.getText().trim();
				// The text is already trimmed, so only an empty string or the old name itself
				// leaves update false.
				if(!right_res_str.matches("\\s*") && !right_res_str.equals(res_str)){
					update=true;
				}
				dlg.dispose();
			}
		};
		JButton cancel_btn = new JButton("Cancel")
		{
			public void fireActionPerformed(ActionEvent ae)
			{
				// Cancel clears both names and leaves update false.
				res_str="";
				right_res_str="";
				dlg.dispose();
			}
		};
		dlg.getContentPane().add(tf_panel,BorderLayout.NORTH);
		dlg.getContentPane().add(ok_btn,BorderLayout.CENTER);
		dlg.getContentPane().add(cancel_btn,BorderLayout.EAST);
		// Blocks here until the editor is disposed, since it is modal.
		dlg.setVisible(true);
	}
	/**
	 * Refills the types table from a copy of the type window's settings. clone also adds an empty
	 * attribute map to typeAttributes for any type without one and refreshes the working copy, so
	 * each showing starts from the current attributes.
	 */
	private void loadTypesTable()
	{
		clearTableModel(types_dm);

		type_map = clone(OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings());
		if(type_map == null) return;
		int i = 0;

		for(Map.Entry<String, Object[]> e: type_map.entrySet())
		{
			// The columns take the type name and row indexes 1 to 3; index 0 of each settings row
			// is not shown.
			types_dm.addRow(new Object[]{e.getKey(), e.getValue()[1], e.getValue()[2], e.getValue()[3]});
		}

	}

	/**
	 * Fills the shared attribute rows for one type from typeAttributes; null or an unknown type
	 * leaves them empty. Each row gets its own disabled combo box with the attribute's possible
	 * values, registered for row i through the table's row editor model. Its listener writes a
	 * selected item into that attribute's entry as the default.
	 */
	private void loadTypeAttsTable(String type)
	{
		clearTableModel(atts_dm);
		if (type == null) return;
		Map<String, TypeAttributeEntry> atts = typeAttributes.get(type);
		if(atts == null)
			return;

		JComboBox cb;
		Vector data = new Vector();
		int i = 0;
		for(Map.Entry<String, TypeAttributeEntry> e2: atts.entrySet())
		{
			data.add(type);
			data.add(e2.getKey());
			data.add(e2.getValue().getDefaultValue());

			cb = new JComboBox(e2.getValue().getPossibleValues().toArray());					
			cb.addItemListener(this.new MyAttrItemListener(e2.getValue()));

			cb.setSelectedItem(e2.getValue().getDefaultValue());
			cb.setEnabled(false);

			type_atts_table.getRowEditorModel().addEditorForRow(i, new DefaultCellEditor(cb), cb);
			atts_dm.addRow(data);
			i++;
			// A new Vector is needed for each row because DefaultTableModel keeps the passed
			// Vector as the row itself.
			data = new Vector();								
		}          		
	}

	/**
	 * Same as loadTypeAttsTable, but for the "DL_PAGE" attributes of the working copy, so value
	 * renames staged during this showing appear at once.
	 */
	private void loadPageAttsTable()
	{		
		clearTableModel(atts_dm);
		Map<String, TypeAttributeEntry> atts = oldTypeAttributes.get("DL_PAGE");
		if(atts == null) return;

		Vector data = new Vector();
		int i = 0;
		boolean flag = false;
		JComboBox cb;
		for(Map.Entry<String, TypeAttributeEntry> e2: atts.entrySet())
		{
			data.add("DL_PAGE");
			data.add(e2.getKey());
			data.add(e2.getValue().getDefaultValue());

			cb = new JComboBox(e2.getValue().getPossibleValues().toArray());
			// The default is appended to the choices, so it can be selected even when it is not
			// among the possible values, and it appears twice when it is.
			cb.addItem((e2.getValue().getDefaultValue()));
			cb.addItemListener(this.new MyAttrItemListener(e2.getValue()));

			cb.setSelectedItem(e2.getValue().getDefaultValue());
			cb.setEnabled(false);

			page_atts_table.getRowEditorModel().addEditorForRow(i, new DefaultCellEditor(cb), cb);
			atts_dm.addRow(data);
			i++;
			data = new Vector();
		}		
	}

	/**
	 * Writes a newly selected item as the default of the entry it was made for, and marks that an
	 * attribute changed.
	 */
	private class MyAttrItemListener implements ItemListener
	{
		private TypeAttributeEntry entry;

		public MyAttrItemListener(TypeAttributeEntry tae)
		{
			entry = tae;
		}

		public void itemStateChanged(ItemEvent event)
		{
			// Only SELECTED events count; the DESELECTED event for the previous item is ignored.
			if(event.getStateChange() == ItemEvent.SELECTED)
			{
				entry.setDefaultValue((String)event.getItem());
				apply_button.setEnabled(true);
				apply_flag = false;
				att_modified = true;
			}
		}
	}


	/**
	 * Copies each settings row array one level deep, so the rows are new but their elements are
	 * shared. As side effects, it adds an empty attribute map to typeAttributes for every type
	 * without one and then refreshes oldTypeAttributes through cloneAll.
	 */
	private Map<String, Object[]> clone(Map<String, Object[]> map)
	{
		Map<String, Object[]> ret = new LinkedHashMap<String, Object[]>();

		for(Map.Entry<String, Object[]> e: map.entrySet())
		{			
			Object[] newData = e.getValue().clone();		
			ret.put(e.getKey().toString(), newData);

			if(!typeAttributes.containsKey(e.getKey()))
				typeAttributes.put(e.getKey(), new LinkedHashMap<String, TypeAttributeEntry>());
		}
		
		cloneAll();
		return ret;
	}
	/**
	 * Refills oldTypeAttributes with a clone of each entry in typeAttributes, so edits to the
	 * working copy don't reach the caller's map until APPLY. Keys already present are overwritten,
	 * and keys missing from typeAttributes are kept.
	 */
	private void cloneAll(){
		for(Map.Entry<String, Map<String, TypeAttributeEntry>> e: typeAttributes.entrySet())
		{
			Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();

			for(Map.Entry<String, TypeAttributeEntry> e2: e.getValue().entrySet())
			{							
				data.put(e2.getKey().toString(), (TypeAttributeEntry)e2.getValue().clone());
			}
			oldTypeAttributes.put(e.getKey().toString(), data);	
		}
	}
	/**
	 * Removes rows from last to first so the remaining indexes stay valid; an empty model is left
	 * as it is.
	 */
	private void clearTableModel(DefaultTableModel dm)
	{
		int numRows = dm.getRowCount();
		if (numRows > 0)
		{
			for(int i= numRows-1; i >= 0; i--)
			{
				dm.removeRow(i);
			}
		}
	}

	/**
	 * Lays out the Zones tab: the types table with the rename-type panel under it, above the
	 * attribute table with its own rename panel; key_panel stays empty.
	 */
	private void bulidTypePanel()
	{

		typeAttributePane = new JPanel(new BorderLayout());

		JLabel type = new JLabel("Available Types");
		JLabel atts = new JLabel("Type Specific Attributes");

		// JPanel temporary container to add JLabel to JPanel
		JPanel temp = new JPanel();

		// Make Scroll Pane for type table
		JScrollPane type_scroll = new JScrollPane(type_table);
		type_scroll.setPreferredSize(new Dimension(300,170));

		// Make Scroll Pane for the attributes of a type table
		JScrollPane atts_scroll = new JScrollPane(type_atts_table);
		atts_scroll.setPreferredSize(new Dimension(300,170));

		temp.setLayout(new BorderLayout());
		temp.add(type, BorderLayout.WEST);

		// Building class types panel
		JPanel type_panel = new JPanel(new BorderLayout());
		type_panel.add(temp, BorderLayout.NORTH);
		type_panel.add(type_scroll, BorderLayout.CENTER);
		type_panel.add(typeButtonPanel, BorderLayout.SOUTH);

		// Building attributes of a type panel
		JPanel atts_panel = new JPanel(new BorderLayout());
		atts_panel.add(atts, BorderLayout.NORTH);
		atts_panel.add(atts_scroll, BorderLayout.CENTER);


		JPanel key_panel = new JPanel(new BorderLayout());

		// contains type, attribute and buttons
		JPanel table_panel = new JPanel(new BorderLayout());
		table_panel.add(type_panel, BorderLayout.NORTH);
		table_panel.add(key_panel, BorderLayout.SOUTH);
		table_panel.add(atts_panel, BorderLayout.CENTER);

		typeAttributePane.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		typeAttributePane.add(table_panel, BorderLayout.NORTH);
		atts_panel.add(typeAttsButtonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Lays out the Page tab: the page attribute table with its rename panel, above an empty
	 * key_panel.
	 */
	private void buildPagePanel()
	{
		pageAttributePane = new JPanel(new BorderLayout());

		JLabel atts = new JLabel("Page Attributes");

		JScrollPane atts_scroll = new JScrollPane(page_atts_table);
		atts_scroll.setPreferredSize(new Dimension(300,170));

		JPanel atts_panel = new JPanel(new BorderLayout());
		atts_panel.add(atts, BorderLayout.NORTH);
		atts_panel.add(atts_scroll, BorderLayout.CENTER);

		JPanel key_panel = new JPanel(new BorderLayout());

		// contains attributes and buttons
		JPanel table_panel = new JPanel(new BorderLayout());
		table_panel.add(key_panel, BorderLayout.CENTER);
		table_panel.add(atts_panel, BorderLayout.NORTH);

		pageAttributePane.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		pageAttributePane.add(table_panel, BorderLayout.NORTH);
		atts_panel.add(pageAttsButtonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The helper runs before pack, so the reloaded tables count toward the dialog's size. APPLY
	 * and CANCEL also come through here, with false.
	 */
	public void setVisible(boolean visible)
	{
		setVisibleHelper(visible);
		pack();
		super.setVisible(visible);
	}

	/**
	 * Showing switches to the Zones tab, which fires stateChanged if the Page tab was selected,
	 * and reloads the types table and the working copy. Hiding only resets the recorded rows and
	 * the always-on-top setting.
	 */
	public void setVisibleHelper(boolean visible)
	{
		typeCurrRow = -1;
		typeAttCurrRow = -1;
		pageAttCurrRow = -1;
		if(visible)
		{
			setAlwaysOnTop(true);
			contentPane.setSelectedIndex(0);
			loadTypesTable();
		}
		else
		{
			setAlwaysOnTop(false);
		}
	}

	/**
	 * Both tabs share atts_dm, so every switch clears it. The Zones tab also clears the type
	 * selection and waits for a new one, while the Page tab loads the page attributes. Nothing is
	 * cleared or loaded while the main interface isn't set up.
	 */
	public void stateChanged(ChangeEvent arg0)
	{		
		typeCurrRow = -1;
		typeAttCurrRow = -1;
		pageAttCurrRow = -1;
		if(OCRInterface.this_interface != null)
		{
			if(contentPane.getSelectedIndex() == 0)
			{
				type_table.clearSelection();
				clearTableModel(atts_dm);

			}
			else
			{
				
				clearTableModel(atts_dm);
				
				loadPageAttsTable();

			}
		}

		
	}
	/**
	 * Returns the same map that was passed to the constructor, which APPLY refills when a rename
	 * was staged.
	 */
	public Map<String, Map<String, TypeAttributeEntry>> getTypeAttributes(){
		return typeAttributes;
	}
	/**
	 * Applies the staged page value renames to the page tags of every file in the raw file list,
	 * one file at a time, then reopens the document that was open. A page tag changes only when it
	 * holds exactly the old value.
	 */
	public void propogate(){		
		String temp = new String();
		Map<Object, TypeAttributeEntry> tae_map = new LinkedHashMap<Object, TypeAttributeEntry>();
		
		// temp keeps the open document's data path, or null when none is open. With none open,
		// currDoc is an empty LoadDataFile during the loop and is set back to null at the end.
		temp = null;
		if(OCRInterface.currDoc != null)
		{	
			temp = OCRInterface.currDoc.getFilePath();
		}
		else
		{
			OCRInterface.currDoc=new LoadDataFile();
		}			
		// Each raw file entry is an image path; the matching data file is loaded, edited and
		// passed to dumpData in turn.
		for(int i=0; i<OCRInterface.this_interface.rawFileList.length; i++){
			String tmp = OCRInterface.this_interface.rawFileList[i].getPath();
			// Builds the xml path from the image path. "/d/img/p1.tif" splits on either separator
			// into [, d, img, p1.tif] and becomes "/d/img/p1.xml". The path needs at least two
			// separated parts.
			String[] parts = tmp.split("[\\\\/]");		    
			tmp="";
			for(int x=0;x<parts.length-2;x++){
				if(x==0){ tmp += parts[0];}
				if(x!=0){tmp += "/" + parts[x];}					
			}
			tmp += "/" + parts[parts.length-2];
			tmp += "/" + parts[parts.length-1];
			// Only the extension changes, so folder names holding "tif" stay as they are.
			if(tmp.endsWith("TIF")){
				tmp = tmp.replaceFirst("TIF$","xml");
			}else{
				tmp = tmp.replaceFirst("tif$","xml");
			}
			int lastSlashTmp=0,lastSlashTemp=0;
			if(temp!=null){
				lastSlashTmp = tmp.lastIndexOf("/");
				lastSlashTemp= temp.lastIndexOf("/");					
			}
			LoadDataFile ldf=null;
			if(temp!=null){			
				if(tmp.substring(lastSlashTmp).equals(temp.substring(lastSlashTemp))){				
					ldf = new LoadDataFile(tmp);
				}else{
					ldf = new LoadDataFile(tmp);
				}			
			}else{
				ldf = new LoadDataFile(tmp);
			}		
			// Tags are changed on the loaded page, and dumpData is called once per file, whether
			// or not a tag changed.
			currentPage = ldf.get_zones_vec().getPage();
			for(Map.Entry<Object,String> obj: all_changes_pav.entrySet()){
				String[] stuff = obj.getValue().split(";");
				String oldName = stuff[0];
				String newName = stuff[1];
				String isDefault = stuff[2];
				String att = obj.getKey().toString().split(";")[0];
				// The key's first field is the attribute name. For example, key "lang;en" with
				// value "en;fr;true" turns a page tag lang=en into lang=fr.
				if(oldName.equals(currentPage.pageTags.get(att))){
					currentPage.pageTags.put(att, newName);
				}
			}
			ldf.dumpData();
		}
		// The open document is loaded again from its path once every file has been rewritten.
		if(temp!=null){
			OCRInterface.currDoc = new LoadDataFile(temp);	
			// The image path is derived by swapping the data path's "xml" extension for "tif".
			OCRInterface.this_interface.openFile(OCRInterface.currDoc.getFilePath().replaceFirst("xml$","tif"), OCRInterface.currDoc.getFileName().replaceFirst("xml$","tif"));
		}else{
			// With no document open, the title page is shown and the current document is null
			// again.
			OCRInterface.currentHWObj.setImageFile(OCRInterface.TITLEPAGE);
			OCRInterface.currDoc=null;
		}
		OCRInterface.this_interface.getCanvas().paintCanvas();

	}
	/**
	 * Applies staged zone value renames to every listed file. In each zone whose type tag equals
	 * the staged zone type and whose attribute holds exactly the old value, that value becomes the
	 * new one. A renamed default is also set in the configuration's old type attributes, under the
	 * old attribute name.
	 */
	public void propogate2(){
		String temp = new String();
		Map<Object, TypeAttributeEntry> tae_map = new LinkedHashMap<Object, TypeAttributeEntry>();
		
		temp = null;
		if(OCRInterface.currDoc != null)
		{	
			temp = OCRInterface.currDoc.getFilePath();
		}
		else
		{
			OCRInterface.currDoc=new LoadDataFile();
		}		

		for(int i=0; i<OCRInterface.this_interface.rawFileList.length; i++){
			String tmp = OCRInterface.this_interface.rawFileList[i].getPath();
			// Same xml path derivation as in propogate.
			String[] parts = tmp.split("[\\\\/]");		    
			tmp="";
			for(int x=0;x<parts.length-2;x++){
				if(x==0){ tmp += parts[0];}
				if(x!=0){tmp += "/" + parts[x];}					
			}
			tmp += "/" + parts[parts.length-2];
			tmp += "/" + parts[parts.length-1];
			if(tmp.endsWith("TIF")){
				tmp = tmp.replaceFirst("TIF$","xml");
			}else{
				tmp = tmp.replaceFirst("tif$","xml");
			}
			int lastSlashTmp=0,lastSlashTemp=0;
			if(temp!=null){
				lastSlashTmp = tmp.lastIndexOf("/");
				lastSlashTemp= temp.lastIndexOf("/");					
			}
			LoadDataFile ldf=null;
			if(temp!=null){			
				if(tmp.substring(lastSlashTmp).equals(temp.substring(lastSlashTemp))){				
					ldf = new LoadDataFile(tmp);
				}else{
					ldf = new LoadDataFile(tmp);
				}			
			}else{
				ldf = new LoadDataFile(tmp);
			}		
			currentPage = ldf.get_zones_vec().getPage();
			for(Map.Entry<Object,String> obj: all_changes_typev.entrySet()){
				String[] stuff = obj.getValue().split(";");
				String zoneType = stuff[0];
				String oldName = stuff[1];
				String newName = stuff[2];
				String isDefault = stuff[3];
				String att = obj.getKey().toString().split(";")[0];
				// Set for each matching zone and cleared after use, so the default is written once
				// for each zone changed.
				int defaultMatched=0;
				for(int x=0; x<currentPage.pageZones.size();x++){
					if(zoneType.equals(ldf.get_zones_vec().getPage().pageZones.get(x).zoneTags.get("gedi_type"))){
						if(oldName.equals(ldf.get_zones_vec().getPage().pageZones.get(x).zoneTags.get(att))){

							if(isDefault.equals("true")){
								defaultMatched=1;
							}
							ldf.get_zones_vec().getPage().pageZones.get(x).zoneTags.remove(att);
							ldf.get_zones_vec().getPage().pageZones.get(x).zoneTags.put(att, newName);
							if(defaultMatched==1){
								OCRInterface this_interface = OCRInterface.this_interface;
								OCRInterface.getAttsConfigUtil().getOldTypeAttributes().get(zoneType).get(att).setDefaultValue(newName);
								defaultMatched=0;
							}
							// dumpData runs after each changed zone, not once per file.
							ldf.dumpData();
						}
					}					
				}
			}		
		}
		if(temp!=null){
			OCRInterface.currDoc = new LoadDataFile(temp);	
			OCRInterface.this_interface.openFile(OCRInterface.currDoc.getFilePath().replaceFirst("xml$","tif"), OCRInterface.currDoc.getFileName().replaceFirst("xml$","tif"));
		}else{
			OCRInterface.currentHWObj.setImageFile(OCRInterface.TITLEPAGE);
			OCRInterface.currDoc=null;
		}
		OCRInterface.this_interface.getCanvas().paintCanvas();		
	}

	/**
	 * Moves each staged page attribute to its new name in the page tags of every listed file,
	 * keeping its value, then reopens the document that was open; dumpData runs once per file.
	 */
	public void propogate3(){
		String temp = new String();
		Map<Object, TypeAttributeEntry> tae_map = new LinkedHashMap<Object, TypeAttributeEntry>();
		
		temp = null;
		if(OCRInterface.currDoc != null)
		{	
			temp = OCRInterface.currDoc.getFilePath();
		}
		else
		{
			OCRInterface.currDoc=new LoadDataFile();
		}	
		for(int i=0; i<OCRInterface.this_interface.rawFileList.length; i++){
			String tmp = OCRInterface.this_interface.rawFileList[i].getPath();
			String[] parts = tmp.split("[\\\\/]");		    
			tmp="";
			for(int x=0;x<parts.length-2;x++){
				if(x==0){ tmp += parts[0];}
				if(x!=0){tmp += "/" + parts[x];}					
			}
			tmp += "/" + parts[parts.length-2];
			tmp += "/" + parts[parts.length-1];
			if(tmp.endsWith("TIF")){
				tmp = tmp.replaceFirst("TIF$","xml");
			}else{
				tmp = tmp.replaceFirst("tif$","xml");
			}
			int lastSlashTmp=0,lastSlashTemp=0;
			if(temp!=null){
				lastSlashTmp = tmp.lastIndexOf("/");
				lastSlashTemp= temp.lastIndexOf("/");					
			}
			LoadDataFile ldf=null;
			if(temp!=null){			
				if(tmp.substring(lastSlashTmp).equals(temp.substring(lastSlashTemp))){				
					ldf = new LoadDataFile(tmp);
				}else{
					ldf = new LoadDataFile(tmp);
				}			
			}else{
				ldf = new LoadDataFile(tmp);
			}		
			currentPage = ldf.get_zones_vec().getPage();
			for(Map.Entry<Object,String> obj: all_changes_pa.entrySet()){
				String[] stuff = obj.getValue().split(";");
				String oldName = stuff[0];
				String newName = stuff[1];
				String isDefault = stuff[2];	
				// The value is read under the old name before that name is removed.
				currentPage.pageTags.put(newName, currentPage.pageTags.get(oldName));
				currentPage.pageTags.remove(oldName);				
			}
			ldf.dumpData();
		}

		if(temp!=null){
			OCRInterface.currDoc = new LoadDataFile(temp);	
			OCRInterface.this_interface.openFile(OCRInterface.currDoc.getFilePath().replaceFirst("xml$","tif"), OCRInterface.currDoc.getFileName().replaceFirst("xml$","tif"));
		}else{
			OCRInterface.currentHWObj.setImageFile(OCRInterface.TITLEPAGE);
			OCRInterface.currDoc=null;
		}
		OCRInterface.this_interface.getCanvas().paintCanvas();		
	}

	/**
	 * Moves each staged zone attribute to its new name in every zone of the staged type in every
	 * listed file, keeping its value, then reopens the document that was open.
	 */
	public void propogate4(){
		String temp = new String();
		Map<Object, TypeAttributeEntry> tae_map = new LinkedHashMap<Object, TypeAttributeEntry>();
		
		temp = null;
		if(OCRInterface.currDoc != null)
		{	
			temp = OCRInterface.currDoc.getFilePath();
		}
		else
		{
			OCRInterface.currDoc=new LoadDataFile();
		}
		for(int i=0; i<OCRInterface.this_interface.rawFileList.length; i++){
			String tmp = OCRInterface.this_interface.rawFileList[i].getPath();
			String[] parts = tmp.split("[\\\\/]");		    
			tmp="";
			for(int x=0;x<parts.length-2;x++){
				if(x==0){ tmp += parts[0];}
				if(x!=0){tmp += "/" + parts[x];}					
			}
			tmp += "/" + parts[parts.length-2];
			tmp += "/" + parts[parts.length-1];
			if(tmp.endsWith("TIF")){
				tmp = tmp.replaceFirst("TIF$","xml");
			}else{
				tmp = tmp.replaceFirst("tif$","xml");
			}
			int lastSlashTmp=0,lastSlashTemp=0;
			if(temp!=null){
				lastSlashTmp = tmp.lastIndexOf("/");
				lastSlashTemp= temp.lastIndexOf("/");					
			}
			LoadDataFile ldf=null;
			if(temp!=null){			
				if(tmp.substring(lastSlashTmp).equals(temp.substring(lastSlashTemp))){				
					ldf = new LoadDataFile(tmp);
				}else{
					ldf = new LoadDataFile(tmp);
				}			
			}else{
				ldf = new LoadDataFile(tmp);
			}		
			currentPage = ldf.get_zones_vec().getPage();
			for(Map.Entry<Object,String> obj: all_changes_typea.entrySet()){
				String[] stuff = obj.getValue().split(";");
				String zoneType = stuff[0];
				String oldName = stuff[1];
				String newName = stuff[2];
				String isDefault = stuff[3];	
				for(int x=0;x<currentPage.pageZones.size();x++){
					if(zoneType.equals(currentPage.pageZones.get(x).zoneTags.get("gedi_type"))){				
						// The put reads the value under the old name before the remove drops it.
						currentPage.pageZones.get(x).zoneTags.put(newName, currentPage.pageZones.get(x).zoneTags.get(oldName));
						currentPage.pageZones.get(x).zoneTags.remove(oldName);	
						// dumpData runs after each zone that is changed.
						ldf.dumpData();
					}					
				}				
			}		
		}
		if(temp!=null){
			OCRInterface.currDoc = new LoadDataFile(temp);	
			OCRInterface.this_interface.openFile(OCRInterface.currDoc.getFilePath().replaceFirst("xml$","tif"), OCRInterface.currDoc.getFileName().replaceFirst("xml$","tif"));
		}else{
			OCRInterface.currentHWObj.setImageFile(OCRInterface.TITLEPAGE);
			OCRInterface.currDoc=null;
		}
		OCRInterface.this_interface.getCanvas().paintCanvas();
	}

	/**
	 * Sets the type tag to the new name in every zone that holds a staged old type name, in every
	 * listed file. For a file taken as the open document, it also moves the type window's types
	 * entry to the new name and reloads its workspace from the type settings, once for each staged
	 * type rename.
	 */
	public void propogate5(){
		String temp = new String();
		Map<Object, TypeAttributeEntry> tae_map = new LinkedHashMap<Object, TypeAttributeEntry>();
		
		temp = null;
		if(OCRInterface.currDoc != null)
		{	
			temp = OCRInterface.currDoc.getFilePath();
		}
		else
		{
			OCRInterface.currDoc=new LoadDataFile();
		}
		for(int i=0; i<OCRInterface.this_interface.rawFileList.length; i++){
			String tmp = OCRInterface.this_interface.rawFileList[i].getPath();
			String[] parts = tmp.split("[\\\\/]");		    
			tmp="";
			for(int x=0;x<parts.length-2;x++){
				if(x==0){ tmp += parts[0];}
				if(x!=0){tmp += "/" + parts[x];}					
			}
			tmp += "/" + parts[parts.length-2];
			tmp += "/" + parts[parts.length-1];
			if(tmp.endsWith("TIF")){
				tmp = tmp.replaceFirst("TIF$","xml");
			}else{
				tmp = tmp.replaceFirst("tif$","xml");
			}
			int lastSlashTmp=0,lastSlashTemp=0;
			// Set when the names from the last '/' match. For example, "/d/img/p1.xml" and
			// "/x/p1.xml" both end in "/p1.xml", so a file with the same name in another folder
			// also counts as open.
			boolean fileOpened=false;
			if(temp!=null){
				lastSlashTmp = tmp.lastIndexOf("/");
				lastSlashTemp= temp.lastIndexOf("/");					
			}
			LoadDataFile ldf=null;
			if(temp!=null){			
				if(tmp.substring(lastSlashTmp).equals(temp.substring(lastSlashTemp))){				
					ldf = new LoadDataFile(tmp);
					fileOpened=true;
				}else{
					ldf = new LoadDataFile(tmp);
				}			
			}else{
				ldf = new LoadDataFile(tmp);
			}		
			currentPage = ldf.get_zones_vec().getPage();
			for(Map.Entry<Object,String> obj: all_changes_typen.entrySet()){
				String[] stuff = obj.getValue().split(";");
				String oldName = stuff[0];
				String newName = stuff[1];
				String isDefault = stuff[2];	
				for(int x=0;x<currentPage.pageZones.size();x++){
					// Compared with the change map's key, which is the old type name.
					if(obj.getKey().equals(currentPage.pageZones.get(x).zoneTags.get("gedi_type"))){				
						currentPage.pageZones.get(x).zoneTags.put("gedi_type", newName);
						ldf.dumpData();
					}					
				}	
				
				// Runs for each staged rename, even one that matched no zone in this file.
				if(fileOpened==true){
					Object values[] = new Object[1];
					values[0]=oldName;
					Vector<Object[]> valueVec = new Vector<Object[]>();
					valueVec.add(values);
					OCRInterface.this_interface.tbdPane.data_panel.t_window.types.put(newName, OCRInterface.this_interface.tbdPane.data_panel.t_window.types.get(oldName));
					OCRInterface.this_interface.tbdPane.data_panel.t_window.types.remove(oldName);
					OCRInterface.this_interface.tbdPane.data_panel.t_window.loadWorkSpace(OCRInterface.this_interface.tbdPane.data_panel.t_window.getTypeSettings());
				}				
			}	
		}

		if(temp!=null){
			OCRInterface.currDoc = new LoadDataFile(temp);	
			OCRInterface.this_interface.openFile(OCRInterface.currDoc.getFilePath().replaceFirst("xml$","tif"), OCRInterface.currDoc.getFileName().replaceFirst("xml$","tif"));
		}else{
			OCRInterface.currentHWObj.setImageFile(OCRInterface.TITLEPAGE);
			OCRInterface.currDoc=null;
		}
		OCRInterface.this_interface.getCanvas().paintCanvas();

	}
}
