/*
 * Returns the current local date and time as Date text, also printing it.
 */
package ocr.tag;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class GetDateTime {

	public GetDateTime(){};	
	
	public static String getInstance(){
		Calendar c = new GregorianCalendar();
		System.out.println(c.getTime());
		return c.getTime()+"";
	}
}
