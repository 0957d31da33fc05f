/*
 * Holds the settings of one tag category as filled in by TagConfigParser: id, name, color, font,
 * comment, an English flag, a Latin-encoding flag and several string lists. Keywords are kept as
 * two parallel lists, abbreviation and full form, where the same index in both lists belongs to
 * one entry; operators and separators are paired the same way. The list getters return the live
 * vectors, and the parser appends to them directly, so the pairing holds only as long as callers
 * add to both lists of a pair together.
 */
package ocr.util;

import java.util.Vector;

public class TagConfigObject
{
	private String name  = "";
	private String font = "";
	private	String 	comment = "";
	private String color = "";
	private boolean isEng = false,isLatin = false;
	private Vector<String>   	keywords_abb = new Vector<String>();
	private Vector<String>   	keywords_full = new Vector<String>();
	private Vector<String>   	operators = new Vector<String>();
	private Vector<String>   	separators = new Vector<String>();
	private Vector<String> 		cleaning = new Vector<String>();

	/**
	 * Stays -1 until setCatID is called.
	 */
	private int id = -1;
	
	
	public  TagConfigObject(String catname)
	{
		name = catname;
	}
	public void setCatID(int idnum){ id = idnum; }
	
	public void setCatName(String catname){  name = catname; }
	
	public void setCatColor(String col){ color = col; }
	
	public void setCatFont(String catfont){ font = catfont; }
	
	public void setCatComment(String catcomment){   comment = catcomment; }
	
	public void setEncodingTo(boolean isLatinEncoding){    isLatin = isLatinEncoding; }
	
	public void setLanguageTo(boolean isEnglish){ isEng = isEnglish; }
	
	/**
	 * Adds to both lists at once, so an abbreviation and its full form share one index.
	 */
	public void addKeyword(String abb, String full){  keywords_abb.add(abb);  keywords_full.add(full);  } 
	
	public void addSeparator(String op, String sep){ operators.add(op); separators.add(sep); }
	 
	public void addCleaning(String clean){ cleaning.add(clean);   }

	
	public final int getCatID(){ return id;  }
	
	public String getCatName(){  return name;   }
	
	public String getCatColor(){ return color;  }
	
	public String getCatFont(){     return font;  }
	 
	public String getCatComment(){  return comment;  }
	
	/**
	 * Returns the Latin-encoding flag set by setEncodingTo.
	 */
	public boolean getEncoding(){ return isLatin;  }
	
	public boolean getLanguage(){ return isEng; }
	
	/**
	 * Returns the stored vector itself, not a copy; anything added through it becomes part of this
	 * category.
	 */
	public Vector getKeywordsAbb(){ return keywords_abb;  }
	public Vector getKeywordsFull(){ return keywords_full;  }
	public Vector getOperators(){ return operators; }
	public Vector getSeparators(){ return separators; }
	public Vector getCleaning(){  return cleaning;  }
	
}
