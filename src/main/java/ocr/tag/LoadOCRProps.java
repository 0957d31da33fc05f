/*
 * Holds one Properties set read from config/ocr.properties, resolved against the working
 * directory, created on the first getInstance call and returned again on every later call. If the
 * file can't be opened or read, the error is printed and the set keeps whatever was loaded before
 * the failure, so lookups of missing keys return null.
 */
package ocr.tag;

import java.io.FileInputStream;
import java.util.Properties;

public class LoadOCRProps extends Properties{
	private static LoadOCRProps instance = null;
	
	
	/*****************************************************************************************************************************************
	 * Constructor that loads the default configuration file
	 ****************************************************************************************************************************************/
	private LoadOCRProps(){
		try(FileInputStream myInput = new FileInputStream(new String("config/ocr.properties"))){
			load (myInput);
			
		}catch (Exception e){
			e.printStackTrace();
			System.out.println("Could not load properties file.  Error: "+e);
		}		
	}
	
	/*****************************************************************************************************************************************
	 * static public getInstance method
	 ****************************************************************************************************************************************/
	public static LoadOCRProps getInstance(){
		if(instance==null){
			instance = new LoadOCRProps();
		}
		return instance;
	}
	
	/**
	 * Builds the key from the number: getHome(2) reads type2_home, and an absent key gives null.
	 */
	public String getHome(int i){
		return getProperty("type"+i+"_home");
	}

}
