/*
 * Shows a local HTML file, read-only and scrollable, in one shared window. getInstance builds the
 * window on first use; after that it reloads only when the requested name differs from the last
 * loaded path, ignoring case. Closing the window disposes it and clears the shared instance. The
 * constructor and setURL both make the name absolute and load it as a file: URL when it is an
 * existing regular file; otherwise they show a message in the pane.
 */
package ocr.gui;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class DisplayURL extends JFrame
{
   private static DisplayURL instance = null;

   private JEditorPane htmlPane;

   /**
    * Absolute path of the last existing file chosen for loading; empty until one is found.
    */
   private String url_name = "";
   private URL my_url;

   static final long serialVersionUID = 198234791L;

   public DisplayURL (String filename)
   {
      super ("OCR Textual Display");

      File tmp_f = new File (filename);
      filename = tmp_f.getAbsolutePath ();

      htmlPane = new JEditorPane ();
      htmlPane.setEditable (false);
      JScrollPane htmlView = new JScrollPane (htmlPane,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
      htmlView.setPreferredSize(new Dimension (500, 500));

      getContentPane().add(htmlView,"Center");

      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Clearing the field here is what lets the next getInstance build a fresh window after
            // a close.
            instance.dispose ();
            instance = null;
         }
       });

      // Directories and missing paths get the message instead of a load attempt.
      if  (tmp_f.exists() && tmp_f.isFile ())
      {
         url_name = tmp_f.getAbsolutePath ();
         try
         {
            // create URL and load html doc.
            my_url = new URL  ("file:"+url_name);
            displayURL(my_url);
         }catch (MalformedURLException exc)
          {
             exc.printStackTrace ();
             htmlPane.setText ("Attempt to open a bad URL: " + my_url);
             my_url = null;
          }
      }
      else
         htmlPane.setText ("Could not load page:" + filename+
           ".\n There is a possibility that the page does not exist.");

      setLocation(500,200);
      pack();
      setVisible(true);
   }

   /**
    * Any failure from setPage, not only I/O, is shown in the pane together with its message.
    */
   private void displayURL(URL url)
   {
      try
      {
         htmlPane.setPage(url);
      }
      catch(Exception e)
      {
            e.printStackTrace ();
             htmlPane.setText ("Could not load page:" + url +"\n"+
                               "Error:"+e.getMessage());
      }
   }

   public void setURL (String filename)
   {
      File tmp_file = new File (filename);
      filename = tmp_file.getAbsolutePath ();

      if  (tmp_file.exists () && tmp_file.isFile ())
      {
         url_name = tmp_file.getAbsolutePath ();
         try
         {
            // set the new URL and display it.
            my_url = new URL  ("file:"+url_name);
            displayURL(my_url);
         }catch (MalformedURLException exc)
          {
             exc.printStackTrace ();
             // Unlike in the constructor, a bad URL here is only printed to the error stream and
             // the pane keeps its previous page.
             System.err.println ("Bad URL: " + my_url);
             my_url = null;

          }
      }
      else
         htmlPane.setText ("Could not load page:" + filename+
           ".\n There is a possibility that the page does not exist.");

   }

   static public DisplayURL getInstance (String filename)
   {
      if (instance == null)
         instance = new DisplayURL(filename);
      else
      {
         System.out.println ("filename: "+filename.toUpperCase()+"   " +
                             "url_name: "+instance.url_name.toUpperCase());
         // The stored name is absolute, so a relative argument such as "out.html" never matches it
         // and always causes a reload.
         if (!filename.toUpperCase().equals(instance.url_name.toUpperCase()))
         {
            instance.setURL (filename);
         }
      }

      return instance;
   }

}
