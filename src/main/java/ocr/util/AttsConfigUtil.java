package ocr.util;

import gttool.misc.AttributeValueList;
import gttool.misc.HexColor;
import gttool.misc.TypeAttributeEntry;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ocr.gui.LoadDataFile;
import ocr.gui.leftPanel.FilePropPacket;

/**
 * The attribute configuration: for each zone type, and DL_PAGE for the page, its attributes. The
 * second map is a deep copy of the first, taken again whenever the configuration is loaded or
 * changed outside the rename dialog. Both maps stay the same objects for the program's life.
 * The workspace file (workspace.xml in the open folder) holds the configuration and the zone
 * types' settings.
 */
public class AttsConfigUtil {
	public static final String WORKSPACE = "workspace.xml";

	private final Map<String, Map<String, TypeAttributeEntry>> typeAttributes = new LinkedHashMap<String, Map<String, TypeAttributeEntry>>();
	private final Map<String, Map<String, TypeAttributeEntry>> oldTypeAttributes = new LinkedHashMap<String, Map<String, TypeAttributeEntry>>();

	public Map<String, Map<String, TypeAttributeEntry>> getTypeAttributesMap() {
		return typeAttributes;
	}

	public Map<String, Map<String, TypeAttributeEntry>> getOldTypeAttributes() {
		return oldTypeAttributes;
	}

	public void copyToOld() {
		oldTypeAttributes.clear();
		for (Map.Entry<String, Map<String, TypeAttributeEntry>> e : typeAttributes.entrySet()) {
			Map<String, TypeAttributeEntry> data = new LinkedHashMap<String, TypeAttributeEntry>();
			for (Map.Entry<String, TypeAttributeEntry> e2 : e.getValue().entrySet())
				data.put(e2.getKey(), (TypeAttributeEntry) e2.getValue().clone());
			oldTypeAttributes.put(e.getKey(), data);
		}
	}

	/**
	 * Reads the workspace file into the configuration and returns the zone types' settings; a
	 * missing file gives an empty configuration and no types.
	 */
	public Map<String, Object[]> loadWorkspace(File file) throws Exception {
		Map<String, Object[]> types = new LinkedHashMap<String, Object[]>();
		typeAttributes.clear();
		if (file.isFile()) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList typeNodes = doc.getElementsByTagName("TYPE");
			for (int i = 0; i < typeNodes.getLength(); i++) {
				Element type = (Element) typeNodes.item(i);
				String name = type.getAttribute("name");
				if (!name.equals("DL_PAGE"))
					types.put(name, new Object[] { name, Color.decode(type.getAttribute("color")), type.getAttribute("key"),
							Boolean.parseBoolean(type.getAttribute("visible")) ? FilePropPacket.is_there_path
									: FilePropPacket.is_not_there_path });
				Map<String, TypeAttributeEntry> atts = new LinkedHashMap<String, TypeAttributeEntry>();
				NodeList attNodes = type.getElementsByTagName("ATTRIBUTE");
				for (int j = 0; j < attNodes.getLength(); j++) {
					Element att = (Element) attNodes.item(j);
					AttributeValueList values = new AttributeValueList();
					if (!att.getAttribute("values").isEmpty())
						values.addAll(Arrays.asList(att.getAttribute("values").split(";")));
					atts.put(att.getAttribute("name"), new TypeAttributeEntry(att.getAttribute("default"), values));
				}
				typeAttributes.put(name, atts);
			}
		}
		copyToOld();
		return types;
	}

	/** writes the zone types' settings, each with its attributes, and the page's attributes */
	public void saveWorkspace(File file, Map<String, Object[]> types) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("WORKSPACE");
		doc.appendChild(root);
		for (Map.Entry<String, Object[]> e : types.entrySet()) {
			Element type = addType(doc, root, e.getKey());
			type.setAttribute("color", HexColor.toHexString((Color) e.getValue()[1]));
			type.setAttribute("key", (String) e.getValue()[2]);
			type.setAttribute("visible", String.valueOf(e.getValue()[3] != FilePropPacket.is_not_there_path));
		}
		if (typeAttributes.containsKey("DL_PAGE"))
			addType(doc, root, "DL_PAGE");
		LoadDataFile.write(doc, file);
	}

	private Element addType(Document doc, Element root, String name) {
		Element type = doc.createElement("TYPE");
		type.setAttribute("name", name);
		root.appendChild(type);
		if (typeAttributes.containsKey(name))
			for (Map.Entry<String, TypeAttributeEntry> e : typeAttributes.get(name).entrySet()) {
				Element att = doc.createElement("ATTRIBUTE");
				att.setAttribute("name", e.getKey());
				att.setAttribute("default", e.getValue().getDefaultValue() == null ? "" : e.getValue().getDefaultValue());
				att.setAttribute("values", String.join(";", e.getValue().getPossibleValues()));
				type.appendChild(att);
			}
		return type;
	}
}
