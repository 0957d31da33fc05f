// Stand-in for the outside gttool document library, which no registry serves: a page of a
// ground-truth document, its attributes and its zones.
package gttool.document;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class DLPage {
	public Map<String, String> pageTags = new LinkedHashMap<String, String>();
	public Vector<DLZone> pageZones = new Vector<DLZone>();
}
