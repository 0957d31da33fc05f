/*
 * Holds a text line's reading direction and unit type as int constants; with no setters, they stay
 * LtoR and CHAR.
 */
package ocr.gui;

public class DL_TextLineHandlerGT
{
    public static final int LtoR=0;
    public static final int RtoL=1;
    
    public static final int CHAR=0;
    public static final int WORD=1;
    
    private int direction=LtoR;
    private int type=CHAR;
    
    public int getDirection()
    {
        return direction;
    }
    
    public int getType()
    {
        return type;
    }
}
