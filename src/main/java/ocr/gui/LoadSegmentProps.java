/*
 * Lazily loads one shared set of properties from config/seg.properties, resolved against the
 * working directory. If the file cannot be read, the error is printed and the instance stays
 * empty. Try-with-resources closes the stream either way.
 */
package ocr.gui;

import java.io.FileInputStream;
import java.util.Properties;

public class LoadSegmentProps extends Properties
{
    private static LoadSegmentProps instance = null;
    static final long serialVersionUID = 473892283L;

    private LoadSegmentProps ()
    {
       try (FileInputStream myInput =
                new FileInputStream (new String ("config/seg.properties")))
       {
          load (myInput);
       }catch (Exception e)
        {
           e.printStackTrace ();
           System.out.println ("Could not load properties file.  Error: " +e);
        }


    }

    public static LoadSegmentProps getInstance ()
    {
       if(instance == null)
       {
          instance = new LoadSegmentProps ();
       }
       return instance;
    }

}
