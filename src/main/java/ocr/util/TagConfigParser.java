/*
 * Reads a category file into a list of TagConfigObject entries. Each category begins with a header
 * line "id;name;color". Section lines FEATURES, KEYWORDS, SEPARATORS, CLEANING and COMMENT follow,
 * and blank lines separate categories. Most values are stored entity-encoded and decoded with
 * asciiToString; stringToAscii makes the reverse form. getCategory then looks entries up by name.
 */
package ocr.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class TagConfigParser
{

	private BufferedReader br = null;
	private String path = "";
	private int ln_read_cnt = 0;
	/**
	 * Holds TagConfigObject entries in file order; parser only appends to it, so a second call on
	 * a file adds its categories again.
	 */
	private Vector  categories = new Vector();

	public TagConfigParser(String f_path)
	{
		path = f_path;
		File tmp_file = new File(path);
		// A missing path or a directory skips parsing and leaves the category list empty.
		if(tmp_file.exists() && tmp_file.isFile())
			parser(path);
	}

	/**
	 * Returns false on an IOException; a non-numeric id or a keyword or separator line without ';'
	 * throws a runtime exception instead, since only IOException is caught.
	 */
	public boolean parser(String file)
	{
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			boolean newcat = false;
			String str = br.readLine();
			// The first line of the file is always read as a category header.
			if(str!=null) 	newcat = true;

			ln_read_cnt ++;
			TagConfigObject aCat = null;
			while(str!=null)
			{
				if(newcat)
				{
					
					// The category in progress is stored only when the next header begins; the
					// last one is stored after the loop.
					if(aCat != null )  categories.add(aCat);
					// E.g. "3;Title;red" gives id 3, name "Title" and color "red"; a header with
					// no name leaves aCat on the previous category.
					StringTokenizer tokens = new StringTokenizer(str,"\n;");
					if(tokens.hasMoreTokens())
					{
						String token = tokens.nextToken();
						int idnum = Integer.parseInt(token);
						if(tokens.hasMoreTokens())
						{
							 token = tokens.nextToken();  //category name
							 aCat = new  TagConfigObject(token);
							 aCat.setCatID(idnum);
							 if(tokens.hasMoreTokens())
							 {
							 	token = tokens.nextToken();  //category color
							 	aCat.setCatColor(token);
							 }
						}
					}
					newcat = false;
				}
				else
				{
					// The section checks below run in this fixed order on the same str; each loop
					// stops on the next header or blank line and leaves it in str, so the check
					// after it can take that line.
					if(str.toUpperCase().equals("FEATURES"))
					{
						str = br.readLine();

						// E.g. "Arial;true;false" sets font Arial, English true and Latin false;
						// any value other than "true" in any letter case gives false.
						StringTokenizer tokens = new StringTokenizer(str==null ? "" : str,"\n;#");
						ln_read_cnt ++;
						if(tokens.hasMoreTokens())
						{
							
							String token = tokens.nextToken();
							aCat.setCatFont(token);
							if(tokens.hasMoreTokens())
							{
								token = tokens.nextToken();  //language
								if(token.toUpperCase().equals("TRUE"))
									aCat.setLanguageTo(true);
								else
									aCat.setLanguageTo(false);
								if(tokens.hasMoreTokens())
								{
									token = tokens.nextToken();
									if(token.toUpperCase().equals("TRUE"))
										aCat.setEncodingTo(true);
									else
										aCat.setEncodingTo(false);
								}
							}
						}
					}

					if(str!=null && str.toUpperCase().equals("KEYWORDS"))
					{
						
						str = br.readLine(); //read the first keyword line
						ln_read_cnt ++;
						while(str!=null && !str.toUpperCase().equals("KEYWORDS") && !str.toUpperCase().equals("SEPARATORS") && !str.toUpperCase().equals("CLEANING") 
								&& !str.toUpperCase().equals("COMMENT") && !str.toUpperCase().equals("FEATURES") && str.length()!=0)
						{
							 
							// A keyword line is "abbreviation;full", both encoded, e.g.
							// "&#72&#105;&#72&#101&#121" adds "Hi" and "Hey" at the same index.
							aCat.getKeywordsAbb().add(asciiToString(str.substring(0,str.indexOf(";",0)))); //note,this return String trim()  
							aCat.getKeywordsFull().add(asciiToString(str.substring(str.indexOf(";")+1,str.length())));
			 		 		str = br.readLine();
							ln_read_cnt ++;
						}
					}

					if(str!=null && str.toUpperCase().equals("SEPARATORS"))
					{
						str = br.readLine(); //read the first separator line
						ln_read_cnt ++;
						while(str!=null && !str.toUpperCase().equals("KEYWORDS") && !str.toUpperCase().equals("SEPARATORS") && !str.toUpperCase().equals("CLEANING") && !str.toUpperCase().equals("COMMENT") && !str.toUpperCase().equals("FEATURES") && str.length()!=0)
						{
							
							// The operator is kept as written; only the separator after ';' is
							// decoded.
							aCat.getOperators().add(str.substring(0,str.indexOf(";",0)));
							aCat.getSeparators().add(asciiToString(str.substring(str.indexOf(";")+1,str.length())));
			 		 		str = br.readLine();
							ln_read_cnt ++;
						}
					}
					if(str!=null && str.toUpperCase().equals("CLEANING"))
					{
						str = br.readLine(); //read the first cleaning line
						ln_read_cnt ++;

						while(str!=null && !str.toUpperCase().equals("KEYWORDS") && !str.toUpperCase().equals("SEPARATORS") && !str.toUpperCase().equals("CLEANING") && !str.toUpperCase().equals("COMMENT") && !str.toUpperCase().equals("FEATURES") && str.length()!=0)
						{
							
							// The whole line is one encoded cleaning entry.
							aCat.getCleaning().add(asciiToString(str));
				 	 		str = br.readLine();
							ln_read_cnt ++;
						}
					}

					if(str!=null && str.toUpperCase().equals("COMMENT"))
					{
						str = br.readLine(); //read the first comment line
						ln_read_cnt ++;
						String comment = "";
						// Comment lines are joined with no separator. The comment is stored at the
						// next header, blank line or the end of the file.
						while(true)
						{
							if(str==null || str.toUpperCase().equals("KEYWORDS") || str.toUpperCase().equals("SEPARATORS") || str.toUpperCase().equals("CLEANING")
							 || str.toUpperCase().equals("COMMENT") || str.toUpperCase().equals("FEATURES") || str.length() ==0 )
							{
								
								aCat.setCatComment(comment);
								break;
							}
							comment = comment + str;
			 	 		str = br.readLine();
							ln_read_cnt ++;
						}
					}
				}

				// an empty line ends the current category
				if(str!=null && str.length()==0)
					newcat = true;
				// This always reads a new line, so a header that was not handled above is skipped
				// here; whitespace-only lines after it are skipped too and mark the start of a new
				// category.
				str = br.readLine();
				ln_read_cnt ++;
				while(str!=null && str.trim().equals(""))
				{
					newcat = true;
					str = br.readLine();
					ln_read_cnt ++;

				}
			}

			// Stores the final category, which has no following header to trigger the add.
			if(aCat!=null) 	   categories.add(aCat);
			return true;
		}
		catch (IOException e)
		{
			return false;

		}
		finally
		{
			try { if(br!=null) br.close(); } catch (IOException e) {}
		}
	}




	/**
	 * Decodes entity text, e.g. "&#72&#105" gives tokens 72 and 105, which become "Hi". Any
	 * non-numeric token throws NumberFormatException. Blank input returns "".
	 */
	public static String asciiToString(String str)
	{
		// The input is trimmed and split on '&' and '#' characters, so empty pieces such as the
		// gap in "&#" never become tokens.
		str = str.trim();
		StringTokenizer tokens = new StringTokenizer(str,"&#");
		String uni_tkn = "";
		while(tokens.hasMoreTokens())
		{
			// The char cast keeps only the low 16 bits, so a token such as 65601 gives 'A' (65601
			// - 65536 = 65).
			int integer = new Integer(tokens.nextToken()).intValue();
			char ch = (char)integer;
			uni_tkn += ch;
		}
		return uni_tkn;

	}


	/**
	 * Inverse of asciiToString after trimming, e.g. "Hi" becomes "&#72&#105".
	 */
	public static String stringToAscii(String str)
	{
		String ascii_tkn = "";
		str = str.trim();
		// Works per UTF-16 char, so a character outside the Basic Multilingual Plane comes out as
		// two numbers, one per surrogate.
		for(int k = 0; k < str.length(); k++)
		{
			char ch = str.charAt(k);
			Integer int_val = new Integer(ch);
			ascii_tkn = ascii_tkn + "&#" + int_val;
		}
		return  ascii_tkn;
	}

	public Vector getCategories(){ return categories; }

	/**
	 * Returns the first category whose name matches exactly, case included, or null if none does.
	 */
	public TagConfigObject getCategory(String cname)
		{
			TagConfigObject req_cat = null;
			Iterator iter = categories.iterator();
			  while (iter.hasNext())
			  {
					TagConfigObject tmp = (TagConfigObject) iter.next();
					if(tmp.getCatName().equals(cname))
						{ req_cat = tmp;  break;  }
			  }
			return req_cat;
		}
}
