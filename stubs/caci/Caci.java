// Stand-in for the outside "caci" command-line tool, which can't be had. It writes its output page
// files from its inputs in the program's page format:
// <DL_DOCUMENT><DL_PAGE ...><DL_ZONE gedi_type id col row width height contents .../></DL_PAGE></DL_DOCUMENT>
//   -textline IMAGE OUT N    a page of the image's size with N full-width TextLine zones, one above the other
//   -merge TXT IN OUT        the k-th TextLine zone gets the k-th non-empty line of TXT as its contents
//   -segword IMAGE IN OUT    one Word zone per word of each TextLine, the line split by the words' lengths
//   -splitword IMAGE IN OUT  IN written to OUT as it is
//   -solopaw IMAGE IN OUT    one PAW zone per Word zone, same box and contents
//   -updatepaw IMAGE IN OUT  the PAW zones made again from the Word zones
//   -refine IMAGE IN OUT     every zone's box shrunk to the dark pixels of IMAGE inside it
//   -shrink IMAGE IN OUT     the same, for TextLine zones only
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Caci {

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			fail("usage: caci -textline IMAGE OUT N | caci -merge TXT IN OUT | caci -OPTION IMAGE IN OUT");
		}
		String option = args[0];
		String out = args[option.equals("-textline") ? 2 : 3];
		for (int i = 1; i < (option.equals("-textline") ? 2 : 3); i++)
			if (!new File(args[i]).isFile())
				fail("caci: input file missing: " + args[i]);
		switch (option) {
		case "-textline":
			textLine(args[1], out, Integer.parseInt(args[3].trim()));
			break;
		case "-splitword":
			Files.copy(new File(args[2]).toPath(), new File(out).toPath(), StandardCopyOption.REPLACE_EXISTING);
			break;
		case "-merge":
		case "-segword":
		case "-solopaw":
		case "-updatepaw":
		case "-refine":
		case "-shrink":
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[2]));
			Element page = (Element) doc.getElementsByTagName("DL_PAGE").item(0);
			if (page == null)
				fail("caci: no DL_PAGE in " + args[2]);
			if (option.equals("-merge"))
				merge(page, args[1]);
			else if (option.equals("-segword"))
				segWord(page);
			else if (option.equals("-solopaw"))
				pawFromWords(page);
			else if (option.equals("-updatepaw")) {
				for (Element paw : zones(page, "PAW"))
					page.removeChild(paw);
				pawFromWords(page);
			} else
				shrink(page, ImageIO.read(new File(args[1])), option.equals("-shrink") ? "TextLine" : null);
			write(doc, out);
			break;
		default:
			fail("caci: unknown option " + option);
		}
		System.out.println("caci " + option + ": wrote " + out);
	}

	static void fail(String message) {
		System.err.println(message);
		System.exit(1);
	}

	static List<Element> zones(Element page, String type) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = page.getElementsByTagName("DL_ZONE");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element zone = (Element) nodes.item(i);
			if (type == null || type.equals(zone.getAttribute("gedi_type")))
				list.add(zone);
		}
		return list;
	}

	static int num(Element zone, String name) {
		return zone.getAttribute(name).isEmpty() ? 0 : Integer.parseInt(zone.getAttribute(name).trim());
	}

	static Element addZone(Element page, String type, int col, int row, int width, int height) {
		Element zone = page.getOwnerDocument().createElement("DL_ZONE");
		zone.setAttribute("gedi_type", type);
		zone.setAttribute("id", String.valueOf(zones(page, null).size() + 1));
		zone.setAttribute("col", String.valueOf(col));
		zone.setAttribute("row", String.valueOf(row));
		zone.setAttribute("width", String.valueOf(width));
		zone.setAttribute("height", String.valueOf(height));
		page.appendChild(zone);
		return zone;
	}

	static void textLine(String image, String out, int lines) throws Exception {
		BufferedImage img = ImageIO.read(new File(image));
		if (img == null)
			fail("caci: can't read image " + image);
		lines = Math.max(1, lines);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("DL_DOCUMENT");
		doc.appendChild(root);
		Element page = doc.createElement("DL_PAGE");
		page.setAttribute("width", String.valueOf(img.getWidth()));
		page.setAttribute("height", String.valueOf(img.getHeight()));
		root.appendChild(page);
		for (int k = 0; k < lines; k++) {
			int top = k * img.getHeight() / lines, bottom = (k + 1) * img.getHeight() / lines;
			addZone(page, "TextLine", 0, top, img.getWidth(), bottom - top);
		}
		write(doc, out);
	}

	static void merge(Element page, String txt) throws Exception {
		List<String> text = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(txt).toPath()))
			if (!line.trim().isEmpty())
				text.add(line.trim());
		List<Element> lines = zones(page, "TextLine");
		for (int k = 0; k < lines.size() && k < text.size(); k++)
			lines.get(k).setAttribute("contents", text.get(k));
	}

	static void segWord(Element page) {
		for (Element line : zones(page, "TextLine")) {
			String contents = line.getAttribute("contents").trim();
			if (contents.isEmpty())
				continue;
			String[] words = contents.split("\\s+");
			int letters = 0;
			for (String word : words)
				letters += word.length();
			int col = num(line, "col"), width = num(line, "width"), done = 0;
			for (String word : words) {
				int left = col + done * width / letters;
				done += word.length();
				int right = col + done * width / letters;
				addZone(page, "Word", left, num(line, "row"), right - left, num(line, "height")).setAttribute("contents", word);
			}
		}
	}

	static void pawFromWords(Element page) {
		for (Element word : zones(page, "Word"))
			addZone(page, "PAW", num(word, "col"), num(word, "row"), num(word, "width"), num(word, "height"))
					.setAttribute("contents", word.getAttribute("contents"));
	}

	/** shrinks each zone of the type (every zone for null) to the dark pixels inside it */
	static void shrink(Element page, BufferedImage img, String type) {
		if (img == null)
			fail("caci: can't read the image");
		for (Element zone : zones(page, type)) {
			int x0 = Math.max(0, num(zone, "col")), y0 = Math.max(0, num(zone, "row"));
			int x1 = Math.min(img.getWidth(), num(zone, "col") + num(zone, "width"));
			int y1 = Math.min(img.getHeight(), num(zone, "row") + num(zone, "height"));
			int left = x1, top = y1, right = -1, bottom = -1;
			for (int y = y0; y < y1; y++)
				for (int x = x0; x < x1; x++) {
					int rgb = img.getRGB(x, y);
					if (((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3 < 128) {
						left = Math.min(left, x);
						top = Math.min(top, y);
						right = Math.max(right, x);
						bottom = Math.max(bottom, y);
					}
				}
			if (right < 0)
				continue;
			zone.setAttribute("col", String.valueOf(left));
			zone.setAttribute("row", String.valueOf(top));
			zone.setAttribute("width", String.valueOf(right - left + 1));
			zone.setAttribute("height", String.valueOf(bottom - top + 1));
		}
	}

	static void write(Document doc, String out) throws Exception {
		strip(doc);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(out)));
	}

	/** drops the blank text between elements, so that the output is indented afresh */
	static void strip(Node node) {
		for (Node child = node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty())
				node.removeChild(child);
			else
				strip(child);
			child = next;
		}
	}
}
