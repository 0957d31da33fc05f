/*
 * Looks up view directory locations by key through the inherited getProperty and wraps each in a
 * File, returning null when the key is absent; getViewDirs collects three of them as path strings.
 */
package ocr.view;

import java.io.File;
import java.util.ArrayList;

public class ViewProps extends Props {


    public ViewProps(File propsFile) {
        super(propsFile);
    }

    public static void main(String[] args) {
    }


    public static ViewProps getInstance() {
        // Each call builds a new instance; the relative path resolves against the process working
        // directory.
        return new ViewProps(new File("config/view.properties"));
    }

    private File getHTMLFilesLoc() {
        String relLocation = getProperty("HTMLFiles");
        if (relLocation == null)
            return null;
        return new File(relLocation);

    }

    private File getGIFFilesLoc() {
        String relLocation = getProperty("GIFFiles");
        if (relLocation == null)
            return null;
        return new File(relLocation);
    }

    public ArrayList getViewDirs() {

        ArrayList<String> temp = new ArrayList<String>();

        // All three keys must be set, since a missing one makes its getter return null and getPath
        // then throws.
        temp.add(getHTMLFilesLoc().getPath());
        temp.add(getGIFFilesLoc().getPath());
        temp.add(getIndexDir().getPath());

        return temp;
    }

    public File getIndexDir() {

        String location = getProperty("IndexDir");
        if (location == null)
            return null;

        return new File(location);
    }
}
