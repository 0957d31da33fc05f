/*
 * Reads and rewrites single characters of the zone's id string by position. Style ids 0 to 4 map
 * to and from their names. The constructors differ in whether they keep the argument list built by
 * the parent or start a new one holding only the given id.
 */
package ocr.gui;

import java.util.Vector;

/**
Zone for an OCR word; argsv[0] holds its three-digit true id, whose second digit is the type and third digit the style.
**/

public class OcrWordZone extends Zone
{
    public static final int normal=0x00;
    public static final int bold=0x01;
    public static final int italic=0x02;
    public static final int bold_and_italic=0x03;
    public static final int underline=0x04;

    public static final int numStyles=5;

    public OcrWordZone(int id,int x, int y, float scale)
    {
        super(id,x,y,scale);
        // Inserted at the front; 0x1A4 is 420 in decimal, so a new zone starts with type digit 2
        // and style 0, which is normal.
        argsv.add(0,String.valueOf(0x1A4));
    }

    public Zone clone_zone()
    {
        return new OcrWordZone(workmode,id,get_lt_x(),get_lt_y(),get_rb_x(),
                       get_rb_y(),cloneArgsVec());
    }

    public OcrWordZone(int workmode,int id,int x1, int y1, int x2, int y2, Vector<String> args_vec)
    {
        super(workmode,id,x1, y1, x2, y2,args_vec);
    }

    public OcrWordZone(int workmode,int zid,int left,int top, int right, int bottom, int trueId)
    {
        super(workmode,zid,left,top, right, bottom, null);
        // The parent gets no argument list, and a new one is built holding just the true id.
        argsv = new Vector<String>();
        argsv.add(0,String.valueOf(trueId));
    }

    public int getStyleId()
    {
        String trueZonetype=argsv.get(0);
        // Character index 2 is the last digit, so "421" gives 1.
        return Integer.parseInt(trueZonetype.substring(2,3));
    }

    public void setStyleId(int newId)
    {
        String oldVal=argsv.get(0);
        argsv.remove(0);
        // Keeps the first two characters and appends newId, so "420" with 1 becomes "421"; an id
        // of 10 or more makes the string four characters long.
        argsv.add(0,oldVal.substring(0,2)+String.valueOf(newId));

        System.out.println("Style: oldVal="+oldVal+", newId="+newId+", newVal="+argsv.get(0)+" [OWZ:69]");
    }

    public void setTypeId(int newType)
    {
        String oldVal=argsv.get(0);
        argsv.remove(0);
        // Replaces only the middle character, so "421" with 3 becomes "431"; like setStyleId, it
        // expects a single-digit value.
        argsv.add(0,oldVal.substring(0,1)+String.valueOf(newType)+oldVal.substring(2,3));

        System.out.println("Type: oldVal="+oldVal+", newId="+newType+", newVal="+argsv.get(0)+" [OWZ:69]");
    }

    public int getTypeId()
    {
        String trueZonetype=argsv.get(0);
        return Integer.parseInt(trueZonetype.substring(1,2));
    }



    public int getTrueId()
    {
       return Integer.parseInt(argsv.get(0));
    }

    /**
     * Unknown ids give an empty string rather than null.
     */
    public static String getStyleName(int styleId)
    {
       String returnVal=null;
       if(styleId==normal)
       { returnVal="normal"; }
       else if(styleId==bold)
       { returnVal="bold"; }
       else if(styleId==italic)
       { returnVal="italic" ;}
       else if(styleId==bold_and_italic)
       { returnVal="bold and italic"; }
       else if(styleId==underline)
       { returnVal="underline"; }
       else
       { returnVal=""; }

       return returnVal;
    }

    /**
     * Unknown names give -1; matching is exact and case-sensitive.
     */
    public static int getStyleId(String name)
    {
       if(name.equals("normal"))
       { return normal; }
       else if(name.equals("bold"))
       { return bold; }
       else if(name.equals("italic"))
       { return italic; }
       else if(name.equals("bold and italic"))
       { return bold_and_italic; }
       else if(name.equals("underline"))
       { return underline; }
       else
       { return -1; }

    }

}
