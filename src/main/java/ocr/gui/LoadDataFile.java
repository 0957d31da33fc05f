package ocr.gui;

import gttool.document.DLPage;
import gttool.document.DLZone;
import gttool.misc.TypeAttributeEntry;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One page's XML file: <DL_DOCUMENT><DL_PAGE ...><DL_ZONE .../>...</DL_PAGE></DL_DOCUMENT>. Every
 * XML attribute of DL_PAGE is a page tag and every attribute of a DL_ZONE a zone tag. A missing
 * file gives an empty page.
 */
public class LoadDataFile {

	/** the page's zones, the same objects as the page's own zone list */
	public static class ZoneVector extends Vector<Zone> {
		private static final long serialVersionUID = 1L;
		DLPage page = new DLPage();

		public DLPage getPage() {
			return page;
		}
	}

	private String filePath;
	private ZoneVector zones = new ZoneVector();
	/** set when the page was changed since it was loaded or written */
	public boolean changed = false;

	public LoadDataFile() {
	}

	public LoadDataFile(String path) {
		filePath = path;
		DLPage page = zones.getPage();
		File file = new File(path);
		if (file.isFile()) {
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				NodeList pages = doc.getElementsByTagName("DL_PAGE");
				if (pages.getLength() > 0) {
					readTags((Element) pages.item(0), page.pageTags);
					NodeList zoneNodes = ((Element) pages.item(0)).getElementsByTagName("DL_ZONE");
					for (int i = 0; i < zoneNodes.getLength(); i++)
						addZone((Element) zoneNodes.item(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Map<String, Map<String, TypeAttributeEntry>> atts = OCRInterface.getAttsConfigUtil().getTypeAttributesMap();
		addDefaults(page.pageTags, atts.get("DL_PAGE"));
		for (Zone zone : zones)
			addDefaults(zone.zoneTags, atts.get(zone.getZoneType()));
	}

	private static void readTags(Element element, Map<String, String> tags) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			tags.put(attribute.getNodeName(), attribute.getNodeValue());
		}
	}

	/** the zone's box lives in its tags, so the zone is made empty and then given the file's tags */
	private void addZone(Element element) {
		Map<String, String> tags = new LinkedHashMap<String, String>();
		readTags(element, tags);
		String orientation = tags.get("orientation");
		Zone zone;
		if ("Word".equals(tags.get("gedi_type"))) {
			OcrWordZone word = new OcrWordZone(0, 0x1A4, 0, 0, 0, 0, 0x1A4);
			setStyle(word, tags.get("style"));
			zone = word;
		} else if (orientation != null && Double.parseDouble(orientation) != 0)
			zone = new OrientedBox(0, 0x0A, 0, 0, 0, 0, new Vector<String>());
		else
			zone = new Zone(0, 0x0A, 0, 0, 0, 0, new Vector<String>());
		zone.zoneTags.clear();
		zone.zoneTags.putAll(tags);
		zones.add(zone);
		zones.getPage().pageZones.add(zone);
	}

	/** a known style name sets the word's style id; another one leaves it */
	public static void setStyle(OcrWordZone word, String style) {
		if (style != null && OcrWordZone.getStyleId(style) >= 0)
			word.setStyleId(OcrWordZone.getStyleId(style));
	}

	/** gives the tags each configured attribute that they lack, with its default value */
	private static void addDefaults(Map<String, String> tags, Map<String, TypeAttributeEntry> defined) {
		if (defined == null)
			return;
		for (Map.Entry<String, TypeAttributeEntry> e : defined.entrySet())
			if (!tags.containsKey(e.getKey()))
				tags.put(e.getKey(), e.getValue().getDefaultValue());
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return filePath == null ? "" : new File(filePath).getName();
	}

	public ZoneVector get_zones_vec() {
		return zones;
	}

	/** writes the page and its zones back to the file; tags whose value is null are left out */
	public void dumpData() {
		if (filePath == null)
			return;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("DL_DOCUMENT");
			doc.appendChild(root);
			Element page = doc.createElement("DL_PAGE");
			root.appendChild(page);
			writeTags(page, zones.getPage().pageTags);
			for (DLZone zone : zones.getPage().pageZones) {
				Element element = doc.createElement("DL_ZONE");
				writeTags(element, zone.zoneTags);
				page.appendChild(element);
			}
			write(doc, new File(filePath));
			changed = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** writes the XML document to the file, indented */
	public static void write(Document doc, File file) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}

	private static void writeTags(Element element, Map<String, String> tags) {
		for (Map.Entry<String, String> e : tags.entrySet())
			if (e.getValue() != null)
				element.setAttribute(e.getKey(), e.getValue());
	}
}
