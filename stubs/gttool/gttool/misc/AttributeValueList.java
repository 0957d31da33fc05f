// Stand-in for the outside gttool library, which no registry serves: the possible values of an
// attribute.
package gttool.misc;

import java.util.ArrayList;

public class AttributeValueList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
}
