/*
 * Lazily creates one shared Properties loaded once from config/default.properties; a failed read
 * is printed and leaves an instance with no entries, which is kept and not retried.
 */
package ocr.tif;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Single shared set of properties read from config/default.properties, relative to the working
 * directory.
 */
public class LoadDefaultProps extends Properties {
	private static LoadDefaultProps instance = null;
	static final long serialVersionUID = 1L;

	private LoadDefaultProps() {
		// Try-with-resources closes the stream even when load fails.
		try (FileInputStream myInput = new FileInputStream("config/default.properties")) {
			load(myInput);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Could not load properties file.  Error: " + e);
		}
	}

	public static LoadDefaultProps getInstance() {
		if (instance == null) {
			instance = new LoadDefaultProps();
		}
		return instance;
	}
}
