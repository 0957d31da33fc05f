/*
 * Reads a semicolon-separated tag file whose first '#' line names the columns and whose second '#'
 * line gives each column's type, then turns each later line into a row Vector typed by its column.
 * BOOLEAN cells become Boolean, UNICODE cells are decoded from &#-numbered characters, and other
 * cells, List columns included, stay strings. Labels, the label-to-type table and the rows live in
 * fields that the getters hand out directly, so a caller that adds to getAllRows, as
 * CustomTagTable.addARow does, changes what saveConfigFile writes back to the same path. A
 * malformed header or a short data line is logged through OCRInterface.log and ends the process.
 */
package ocr.tag;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ocr.gui.OCRInterface;

public class LoadTagConfigFile{
	private BufferedReader br = null;
	private String path = "";
	private String file_name = "";
	/**
	 * Both raw header lines are kept so saveConfigFile can write them back exactly as read.
	 */
	private String column_names = "";
	private String column_types = "";
	private Vector<String> col_lbls = new Vector<String>();
	private Vector rows_vec = new Vector();
	/**
	 * Maps each label to a type String or, for List columns, to a Vector whose element 0 is "List"
	 * followed by the options; the code tells them apart by catching the ClassCastException from a
	 * String cast.
	 */
	private Hashtable<String,Object> vartype_hash = new Hashtable<String,Object>();
	private static LoadTagConfigFile instance = null;
	/**
	 * Counts lines read so error messages can name the line; it is not reset between loads.
	 */
	private int ln_read_cnt = 0;
	private int ttl_columns = 0;
	private Vector default_row = null;
	
    private final int USE_ASCII = 1;
	
	/*----------------------------------------------------------------------------------------------
	------------------------------------------------------------------------------------------------
	 ----------------------------------------------------------------------------------------------
	------------------------------------------------------------------------------------------------
	 ---------------------------------------------------------------------------------------------*/
	/*Default constructor that attempts to load the configuration file***********************************************
	 */
	public LoadTagConfigFile(String f_path){
		
		this.path = f_path;  //setting the file path
		File tmp_file = new File(path);
		
		// A missing path or a directory skips loading, which leaves labels and rows empty and
		// default_row null, so getDefaultRow needs a later loadFile first.
		if(tmp_file.exists() && tmp_file.isFile()){

		// Keeps the name up to the first dot, so tags.v2.cfg gives tags; makeDefaultRow uses it to
		// label new cells.
		file_name = (new StringTokenizer(tmp_file.getName(),".")).nextToken();	 //getting the filename

			System.out.println("Loading "+path+" ...");
			//loading the file
			loadFile(path);
		}
	}
	
	/*----------------------------------------------------------------------------------------------
	------------------------------------------------------------------------------------------------
	 ----------------------------------------------------------------------------------------------
	------------------------------------------------------------------------------------------------
	 ---------------------------------------------------------------------------------------------*/
	/**Method to load the file************************************************************************ 
	 * @param String file_path
	 */
	public boolean loadFile(String file_path){
		// Returns true once the whole file is read and the default row is built, and false on an
		// I/O error. Labels and rows are added to the existing fields, so each call on the same
		// object appends to them.
		try{
			
			this.br = new BufferedReader(new InputStreamReader(new FileInputStream(file_path)));
			// config_lncnt counts the '#' lines seen; begin_read is true only from the type line
			// until any third '#' line.
			int config_lncnt = 0;
			boolean begin_read = false;
			String str = this.br.readLine();ln_read_cnt++;
			
			//set once writing to the converter dump file has failed, so it is not retried
			boolean cantWrite = false;
			
			while(str!=null){
				
				// The first two '#' lines are split on ';', '#' and newline, so "#Name;Flag;Text"
				// gives the labels Name, Flag and Text.
				if(str.startsWith("#")){
					if(config_lncnt==0){
						this.column_names = str;						
						StringTokenizer t = new StringTokenizer(str,"\n;#");						
						while(t.hasMoreTokens()){
							String token = t.nextToken();
							this.col_lbls.add(token);						
						}					
					}
					else if(config_lncnt==1){
						
						this.column_types = str;						
						StringTokenizer t = new StringTokenizer(str,"\n;#");
						int vartype_cnt = 0;
						
						while(t.hasMoreTokens()){
							String token = t.nextToken();
							//if the token is a List, then it is a list of object
							if(token.startsWith("List")){
								// "List(a,b)" splits on parentheses and commas into List, a and b,
								// which are stored as one Vector under this column's label.
								StringTokenizer lst_t = new StringTokenizer(token,"\n(),");  //token=List(obj1,obj2,obj3)
								Vector<String> lst_vec = new Vector<String>();
								while(lst_t.hasMoreTokens()){
								String lst_token = lst_t.nextToken();
								lst_vec.add(lst_token);
								}
								this.vartype_hash.put(this.col_lbls.get(vartype_cnt),lst_vec);
								vartype_cnt++;
							}
							else{
								this.vartype_hash.put(this.col_lbls.get(vartype_cnt),token);
								vartype_cnt++;
							}
						}						
						// Fewer types than labels is fatal: the log gets the message, the
						// close-down note and the time, is closed, and System.exit(-1) ends the
						// process.
						if (vartype_cnt!=this.col_lbls.size()){
							System.out.println("Error: Error encountered with config file "+path+" at line "+this.ln_read_cnt);
							try{									
								OCRInterface.log.write("Error: Error encountered with config file "+path+" at line "+this.ln_read_cnt);
								OCRInterface.log.newLine();
								OCRInterface.log.write("Closing Application.");
								OCRInterface.log.newLine();
								OCRInterface.log.write(GetDateTime.getInstance());
								OCRInterface.log.newLine();
								OCRInterface.log.close();							
							}catch(IOException ioe){
							ioe.printStackTrace();
							System.out.println("IoException Encountered with processing of "+OCRInterface.log_path);
							}
							System.exit(-1);
						}
						begin_read = true;
					}
					else{
						// begin_read is never set back to true, so once a third '#' line appears
						// no later line becomes a row.
						begin_read = false;
						System.out.println("Error:    Erroneous configuration file "+path+" found.");
					}
					
					config_lncnt++;					
				}
				
				if(begin_read){
									
					this.ttl_columns = col_lbls.size();

					//move past the type line to the first data line
					if(config_lncnt==2){
						config_lncnt++;
						this.ln_read_cnt++;
						str = this.br.readLine();
						if(str==null){
							break;
						}
					}
					
					// ttl_things counts down once per cell, so index = columns - remaining walks
					// 0, 1, 2 across the line.
					int ttl_things = col_lbls.size();
					StringTokenizer t = new StringTokenizer(str,";");						
					Vector a_row_vec = new Vector();
					

					//======================================================================//
					while(t.hasMoreTokens()){						
						
						int index = this.ttl_columns-ttl_things;	
						
						String type = "";
						// For a List column the cast throws and type stays "", so the cell falls
						// through and is stored as its raw token.
						try{
							type = ((String)this.vartype_hash.get(col_lbls.get(index))).toUpperCase();
						}catch(ClassCastException cce){
							cce.printStackTrace();							
						}
						
						String token = t.nextToken();
						
						if(type.equals("BOOLEAN")){
							// The Boolean is true only for "true" in any letter case; any other
							// text gives false.
							a_row_vec.add(new Boolean(token));
						}
						else if( type.equals("UNICODE")){
							
							// "&#72&#105" splits into 72 and 105, which become 'H' and 'i'.
							StringTokenizer u = new StringTokenizer(token,"&#");
							
							String uni_tkn = "";
							
							while(u.hasMoreTokens()){
							
								// A part that is not a decimal number throws
								// NumberFormatException, which the IOException handler does not
								// catch, so it leaves loadFile.
								int integer = new Integer(u.nextToken()).intValue();
								
								if(this.USE_ASCII!=1){
									String hex = Integer.toHexString((int)integer);
									int pad = 4-hex.length();
									for(int i=0; i<pad;i++){
										hex = "0"+hex;
									}
									uni_tkn += "\\u"+hex;
								}
								else{
									char ch = (char)integer;
									uni_tkn+=ch;
								}	
								
								// After each number the text so far goes to
								// UnicodeConverter.writeOutput and uni_tkn becomes readInput's
								// result; once a write throws FileNotFoundException, later writes
								// are skipped but readInput is still called.
								if(! cantWrite){
							    try{
							    	UnicodeConverter.writeOutput(uni_tkn);
							     }catch(FileNotFoundException ex){
							    	System.out.println("Warning: could not write to "+UnicodeConverter.dumpfile+"[LoadTagConfigFile:240]");
							    	System.out.println(ex.toString());
							    	cantWrite = true;
							    	ex.printStackTrace();
							    }
								}								
							
							    uni_tkn = UnicodeConverter.readInput();
							}
							a_row_vec.add(uni_tkn);
						}
						else{
							a_row_vec.add(token);
						}
						ttl_things--;
					}
					//======================================================================//
					
					if(ttl_things !=0 && ttl_things!=this.col_lbls.size()){
						System.out.println("Error:  There is somethign wrong with "+path+" at line "+ln_read_cnt);
						try{									
							OCRInterface.log.write("Error: Error encountered with config file "+path+" at line "+this.ln_read_cnt);
							OCRInterface.log.newLine();
							OCRInterface.log.write("Closing Application.");
							OCRInterface.log.newLine();
							OCRInterface.log.write(GetDateTime.getInstance());
							OCRInterface.log.newLine();
							OCRInterface.log.close();
						}catch(IOException ioe){
						System.out.println("IoException Encountered with processing of "+OCRInterface.log_path);
						ioe.printStackTrace();
						}
						System.exit (-1);
					}
					else if(a_row_vec.size() == this.ttl_columns){
						this.rows_vec.add(a_row_vec);
					}
				}				
				// Both header and data lines reach this read, so each pass of the loop consumes
				// exactly one line.
				str = br.readLine();
				ln_read_cnt++;
			}
			
			// Also runs after the early break taken when the file ends right after the type line.
			makeDefaultRow();
			
			return true;
			
		}catch(IOException e){
		e.printStackTrace();
		System.out.print(e.toString());
		}finally{
			try{
				// Closes the reader on success and on an I/O error alike.
				if(this.br!=null) this.br.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/*
	 * This method makes the default row which is used when adding rows to the table
	 */
	public void makeDefaultRow(){
		
		// Makes one cell per column: false for BOOLEAN, the first option for List, and "NEW tags"
		// for other types when file_name is tags.
		this.default_row = new Vector();
		for(int i=0; i<this.col_lbls.size();i++){			
			String type = "";
			try{
				type = ((String)this.vartype_hash.get(col_lbls.get(i))).toUpperCase();				
				if(type.equals("BOOLEAN")){
					default_row.add(new Boolean(false));
				}
				else{
					default_row.add("NEW "+this.file_name);
				}	
			}catch(ClassCastException cce){
				cce.printStackTrace();
				// Element 0 is the word "List"; the first option follows it.
				Vector vec = (Vector)this.vartype_hash.get(col_lbls.get(i));
				default_row.add((String)vec.get(1));		
			}
		}
	}
	
	public void print(){
		System.out.println("=====================================Config File Info===================================");
		
		System.out.println("Printing the hash:");
		System.out.println("=================");
		for(int i=0; i<this.col_lbls.size(); i++){
			String type = "";
			// For List columns the cast fails and the options are printed with their indexes;
			// String types appear only in the full table dump that follows.
			try{
				type = (String)this.vartype_hash.get(col_lbls.get(i));			
			}catch(ClassCastException cce){
				cce.printStackTrace();
				Vector vec = (Vector)this.vartype_hash.get(col_lbls.get(i));
				for(int g=0; g<vec.size();g++){
					System.out.println("\t("+g+") "+vec.get(g));
				}
			}						
		}
		System.out.println(this.vartype_hash.toString());
		System.out.println();
		
		System.out.println("Printing the Column Names:");
		System.out.println("=========================");
		for(int j=0; j<this.col_lbls.size(); j++){
			System.out.print(this.col_lbls.get(j)+" ");
		}
		System.out.println();
		System.out.println();
	
		
		System.out.println("Printing the Rows");
		System.out.println("=================");
		Vector tmp_vec = null;
		for(int i=0; i<rows_vec.size(); i++){
			tmp_vec = (Vector)rows_vec.get(i);			
			for(int j=0; j<tmp_vec.size(); j++){
				System.out.print((tmp_vec.get(j)+" "));				
			}
			System.out.println();
		}
		System.out.println("=====================================END===================================");
	}
	
	public final Vector getColumnLabelsVec(){
		// The field itself is returned, so changes by the caller change this loader's state.
		return this.col_lbls;
	}
	
	
	public final Hashtable getColumnTypeHash(){
		return this.vartype_hash;
	}
	
	public final Vector getAllRows(){
		return this.rows_vec;
	}
	
	public Vector getDefaultRow(){
		// A fresh Vector each call keeps added rows from being one shared list; Vector.clone is
		// shallow, and the elements it shares are Boolean and String values.
		Vector def_row = (Vector)this.default_row.clone();
		return def_row;
	}
	
	/**
	 * Writes the two header lines back unchanged, then each row with ';' after every cell,
	 * including the last. A UNICODE cell "Hi" is written as "&#72&#105;". List columns fail the
	 * cast and are written with toString. Returns false when the file could not be written.
	 */
	public boolean saveConfigFile(){
		
		try{			
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.path)));
			
			bw.write(this.column_names);
			bw.newLine();
			bw.write(this.column_types);
			bw.newLine();
			// Rows come from rows_vec only, so a row reaches the file only if it was added there,
			// as addARow does.
			for(int i=0; i<this.rows_vec.size();i++){
				Vector v = (Vector)this.rows_vec.get(i);
				int j = 0;
				for(j=0; j<v.size(); j++){
					String type = "";
					try{
						type = ((String)this.vartype_hash.get(col_lbls.get(j))).toUpperCase();
						if(type.equals("UNICODE")){ 
							
							String uni_tkn = (String)v.get(j);
							String my_tkn = "";

							for(int k=0;k<uni_tkn.length();k++){
								char ch = uni_tkn.charAt(k);							
								// Each UTF-16 char is written as its decimal code; a character
								// above U+FFFF becomes two surrogate numbers, which loadFile turns
								// back into the same two chars.
								Integer int_val = new Integer((int)ch);
								my_tkn=my_tkn+"&#"+int_val;
							}	
							bw.write(my_tkn+";");
						}
						else{
							bw.write(v.get(j)+";");
						}
						
					}
					catch(ClassCastException cce){
						bw.write(v.get(j)+";");						
					}
				}				
				bw.newLine();
			}
			bw.close();
			return true;
		}catch(IOException ioExcp){
			ioExcp.printStackTrace();
			System.out.println("Caught an exception");
		}		
		return false;
	}
	
	public LoadTagConfigFile getInstance(){
		// instance is a static field, so the first call on any loader creates and caches a loader
		// for that caller's path, and every later call from any loader returns that cached one
		// even when the paths differ.
		if(this.instance==null){
			this.instance = new LoadTagConfigFile(this.path);
		}
		return this.instance;
	}
	
	public boolean exists(){
		// Checks the path at call time, so the answer can change after construction.
		File tf = new File(this.path);
		if(tf.exists() && tf.isFile()){
			return true;
		}
		return false;
	}
	
	public String getAbsoluteFileName(){
		return this.file_name;
	}

	public String getTypeForColumn(int col_index){
		String my_type = "";
		try{
			// Returns the upper-cased type of a model column index, as CustomTagTable passes after
			// convertColumnIndexToModel; List columns answer "LIST".
			my_type = ((String)this.vartype_hash.get(col_lbls.get(col_index))).toUpperCase();
		}catch(ClassCastException cce){
			my_type ="LIST"; 
		}
		return my_type;
	}
	
}
