/*
 * Loads the properties on the first getInstance call and returns that same object on every later
 * call. If the file can't be opened or read, the error is printed and the set keeps whatever was
 * loaded before the failure, so getProperty returns null for keys it never got.
 */
package ocr.tag;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Single shared set of properties read from config/tag.properties, relative to the working
 * directory.
 */
public class LoadTaggingProps extends Properties{	
	private static LoadTaggingProps instance = null;

	/*****************************************************************************************************************************************
	 * Constructor that loads the default configuration file
	 ****************************************************************************************************************************************/
	private LoadTaggingProps(){
		// try-with-resources closes the stream whether load succeeds or throws; Properties.load
		// reads the ISO 8859-1 key=value format.
		try(FileInputStream myInput = new FileInputStream(new String("config/tag.properties"))){
			load (myInput);
			
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Could not load properties file.  Error: "+e);
		}		
	}
	
	/*****************************************************************************************************************************************
	 * static getInstance method
	 ****************************************************************************************************************************************/
	public static LoadTaggingProps getInstance(){
		if(instance==null){
			instance = new LoadTaggingProps();
		}
		return instance;
	}
}
