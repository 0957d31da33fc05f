/*
 * Reads the tag template file at the fixed path ./config/parsing.template, resolved against the
 * working directory, once in the constructor. Each line is "TYPE;value", where the type is
 * CATEGORY, KEYWORD, OPERATOR, SEPARATOR or CLEANING in any letter case. Values go into one list
 * per type. Keyword, separator and cleaning values are decoded with TagConfigParser.asciiToString,
 * while category and operator values are kept as written. If the file is absent, every list stays
 * empty.
 */
package ocr.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class TagTemplateParser
{
    private final String tag_template_path = "./config/parsing.template";
	private Vector<String> categories = new Vector<String>();
	private Vector<String> keywords = new Vector<String>();
	private Vector<String> operators = new Vector<String>();
	private Vector<String> separators = new Vector<String>();
	private Vector<String> cleaning = new Vector<String>();
	
	private BufferedReader br = null;

	public TagTemplateParser()
	{
		File tmp_file = new File(tag_template_path);
		if(tmp_file.exists() && tmp_file.isFile())
		{
			try{
				// An IOException is printed and stops reading, keeping the lines already stored; a
				// NumberFormatException from asciiToString is not caught and leaves the
				// constructor.
				br = new BufferedReader(new InputStreamReader(new FileInputStream(tmp_file.getAbsolutePath())));
				String str = br.readLine();
				while(str!=null) 	
				{
					str = str.trim();
					// Only the first two tokens count, e.g. "KEYWORD;&#72&#105" adds "Hi" to
					// keywords and "OPERATOR;+;x" adds "+".
					StringTokenizer tokens = new StringTokenizer(str,";");
					// A line without both a type and a value, such as an empty line, is passed over
					// like an unknown type.
					String tstr = tokens.countTokens() > 1 ? tokens.nextToken() : "";
					if(tstr.toUpperCase().equals("CATEGORY"))
					{
						String cat = tokens.nextToken();
						categories.add(cat);
					}
					else if(tstr.toUpperCase().equals("KEYWORD"))
					{
						String key = tokens.nextToken();
						keywords .add( TagConfigParser.asciiToString(key));
					}
					else if(tstr.toUpperCase().equals("OPERATOR"))
					{
						String op = tokens.nextToken();
						operators.add(op);
					}
					else if(tstr.toUpperCase().equals("SEPARATOR"))
					{
						String sep = tokens.nextToken();
						separators .add( TagConfigParser.asciiToString(sep));
					}
					else if(tstr.toUpperCase().equals("CLEANING"))
					{
						String clean = tokens.nextToken();
						cleaning.add( TagConfigParser.asciiToString(clean));
					}
					str = br.readLine();
				}
			}
			catch (IOException ioe){
				ioe.printStackTrace();
			}
			catch (NoSuchElementException nse)
			{
				nse.printStackTrace();
			}
			finally
			{
				try { if(br!=null) br.close(); } catch (IOException ioe) {}
			}
		}
	}

	public Vector getCategories(){return categories;}
	public Vector getKeywords(){ return keywords; }
	public Vector getOperators(){ return operators; }
	public Vector getSeparators(){return separators; }
	public Vector getCleaning(){return cleaning; }
	public String getTemplateFilePath()
	{
		// Resolved against the working directory at the time of the call.
		return (new File(tag_template_path)).getAbsolutePath();
	}

}
