package ocr.gui.leftPanel;

import gttool.misc.AttributeValueList;
import gttool.misc.TypeAttributeEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import ocr.gui.LoadDataFile;
import ocr.gui.OCRInterface;
import ocr.gui.OcrWordZone;
import ocr.gui.Zone;
import ocr.gui.ZoneInfoPanel;

/**
 * The attributes of the one selected zone, or of the page when no zone is selected, as name/value
 * rows, with the zone info panel under them. What the user changes in the rows is written back to
 * the tags and defined in the attribute configuration.
 */
public class AttributeWindow extends UserWindow {
	/** tags that are no attributes: the type, the id, the text and the geometry */
	static final List<String> NOT_SHOWN = Arrays.asList("gedi_type", "id", "contents", "col", "row", "width",
			"height", "orientation");

	ZoneInfoPanel zoneInfoPanel = new ZoneInfoPanel();
	private Zone shownZone = null;
	private Map<String, String> shownTags = null;
	private String shownType = null;
	private boolean loading = false;

	public AttributeWindow() {
		super(UserWindow.ATTRIBUTE);
		// room for the three lines of the panel under its titled border
		zoneInfoPanel.setPreferredSize(new Dimension(30, 80));
		add(zoneInfoPanel, BorderLayout.SOUTH);
		dm.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent tme) {
				if (!loading && shownTags != null)
					readRows();
			}
		});
	}

	public void showZoneInfo(Vector activeZones) {
		zoneInfoPanel.setZone(activeZones);
		shownTags = null;
		shownZone = activeZones.size() == 1 ? (Zone) activeZones.get(0) : null;
		if (shownZone != null) {
			shownTags = shownZone.zoneTags;
			shownType = shownZone.getZoneType();
		} else if (OCRInterface.currDoc != null) {
			shownTags = OCRInterface.currDoc.get_zones_vec().getPage().pageTags;
			shownType = "DL_PAGE";
		}
		loading = true;
		dm.setRowCount(0);
		if (shownTags != null)
			for (Map.Entry<String, String> e : shownTags.entrySet())
				if (!NOT_SHOWN.contains(e.getKey()))
					dm.addRow(new Object[] { e.getKey(), e.getValue() });
		dm.addRow(new Vector<Object>());
		loading = false;
	}

	private void readRows() {
		Map<String, String> listed = new LinkedHashMap<String, String>();
		for (int row = 0; row < dm.getRowCount(); row++) {
			Object name = dm.getValueAt(row, 0), value = dm.getValueAt(row, 1);
			if (name != null && value != null && !name.toString().trim().equals(""))
				listed.put(name.toString(), value.toString());
		}
		boolean changed = shownTags.keySet().removeIf(key -> !NOT_SHOWN.contains(key) && !listed.containsKey(key));
		for (Map.Entry<String, String> e : listed.entrySet()) {
			if (e.getValue().equals(shownTags.get(e.getKey())))
				continue;
			shownTags.put(e.getKey(), e.getValue());
			define(e.getKey(), e.getValue());
			changed = true;
		}
		if (changed && OCRInterface.currDoc != null)
			OCRInterface.currDoc.changed = true;
		if (changed && shownZone instanceof OcrWordZone) {
			LoadDataFile.setStyle((OcrWordZone) shownZone, shownTags.get("style"));
			zoneInfoPanel.setZone(new Vector<Zone>(Arrays.asList(shownZone)));
		}
	}

	/** defines the attribute for the shown type: default = the value, the value among its values */
	private void define(String name, String value) {
		if (shownType == null)
			return;
		Map<String, Map<String, TypeAttributeEntry>> atts = OCRInterface.getAttsConfigUtil().getTypeAttributesMap();
		if (!atts.containsKey(shownType))
			atts.put(shownType, new LinkedHashMap<String, TypeAttributeEntry>());
		TypeAttributeEntry entry = atts.get(shownType).get(name);
		if (entry == null)
			atts.get(shownType).put(name, entry = new TypeAttributeEntry(value, new AttributeValueList()));
		if (!entry.getPossibleValues().contains(value))
			entry.getPossibleValues().add(value);
		OCRInterface.getAttsConfigUtil().copyToOld();
	}
}
