// Stand-in for the outside gttool document library, which no registry serves: a zone of a page
// and its attributes.
package gttool.document;

import java.util.LinkedHashMap;
import java.util.Map;

public class DLZone {
	public Map<String, String> zoneTags = new LinkedHashMap<String, String>();
}
