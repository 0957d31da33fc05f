// Stand-in for the outside gttool library, which no registry serves: one attribute of a zone type
// (or of the page), its default value and its possible values.
package gttool.misc;

public class TypeAttributeEntry implements Cloneable {
	private String defaultValue;
	private AttributeValueList possibleValues;

	public TypeAttributeEntry(String defaultValue, AttributeValueList possibleValues) {
		this.defaultValue = defaultValue;
		this.possibleValues = possibleValues;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public AttributeValueList getPossibleValues() {
		return possibleValues;
	}

	/** The values as "{a;b;c}". */
	public String getPossibleValuesString() {
		return "{" + String.join(";", possibleValues) + "}";
	}

	public Object clone() {
		AttributeValueList values = new AttributeValueList();
		values.addAll(possibleValues);
		return new TypeAttributeEntry(defaultValue, values);
	}
}
