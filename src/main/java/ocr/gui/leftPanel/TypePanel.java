package ocr.gui.leftPanel;

import gttool.misc.TypeAttributeEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ocr.gui.OCRInterface;

/**
 * The zone types: their names in a UserWindow, and for each the settings {name, colour, key,
 * visible icon}. The rows and the settings stay in step.
 */
public class TypePanel extends JPanel {
	public LinkedHashMap<String, Object[]> types = new LinkedHashMap<String, Object[]>();
	public UserWindow window;
	private boolean loading = false;

	public TypePanel() {
		super(new BorderLayout());
		window = new UserWindow(this, UserWindow.TYPE);
		window.dm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent tme) {
				if (!loading)
					readRows();
			}
		});
		add(window, BorderLayout.CENTER);
	}

	static Object[] defaultSettings(String name) {
		return new Object[] { name, Color.red, "", FilePropPacket.is_there_path };
	}

	/** a removed row drops its type, a name added by hand gets the default settings */
	private void readRows() {
		LinkedHashMap<String, Object[]> listed = new LinkedHashMap<String, Object[]>();
		for (int row = 0; row < window.dm.getRowCount(); row++) {
			Object name = window.dm.getValueAt(row, 0);
			if (name != null && !name.toString().trim().equals(""))
				listed.put(name.toString(), types.containsKey(name) ? types.get(name) : defaultSettings(name.toString()));
		}
		types.clear();
		types.putAll(listed);
		OCRInterface.currentHWObj.curr_canvas.paintCanvas();
	}

	private void showRows() {
		loading = true;
		window.dm.setRowCount(0);
		for (String name : types.keySet())
			window.dm.addRow(new Object[] { name });
		window.dm.addRow(new Vector<Object>());
		loading = false;
		OCRInterface.currentHWObj.curr_canvas.paintCanvas();
	}

	public Map<String, Object[]> getTypeSettings() {
		return types;
	}

	public void removeRows(Vector<Object[]> rows) {
		for (Object[] names : rows)
			for (Object name : names)
				types.remove(name);
		showRows();
	}

	public void addNewTypes(Set<String> names) {
		for (String name : names)
			if (name != null && !types.containsKey(name))
				types.put(name, defaultSettings(name));
		showRows();
	}

	/** replaces the types with the given settings, which may be this panel's own map */
	public void loadWorkSpace(Map<String, Object[]> settings) {
		LinkedHashMap<String, Object[]> copy = new LinkedHashMap<String, Object[]>(settings);
		types.clear();
		for (Map.Entry<String, Object[]> e : copy.entrySet())
			types.put(e.getKey(), e.getValue() != null ? e.getValue() : defaultSettings(e.getKey()));
		showRows();
	}

	/** called before the window checks the name, so a name that the row will not take is kept nowhere */
	public void addDelfaultTypeColorAtt(String oldName, String newName, Color color) {
		newName = newName.trim();
		if (!newName.matches("\\w+"))
			return;
		Object[] settings = types.containsKey(oldName) ? types.get(oldName).clone() : defaultSettings(newName);
		settings[0] = newName;
		settings[1] = color;
		types.put(newName, settings);
		Map<String, Map<String, TypeAttributeEntry>> atts = OCRInterface.getAttsConfigUtil().getTypeAttributesMap();
		if (!atts.containsKey(newName)) {
			atts.put(newName, new LinkedHashMap<String, TypeAttributeEntry>());
			OCRInterface.getAttsConfigUtil().copyToOld();
		}
	}
}
