/*
 * A toolbar button with no margin around its icon and any text placed centred below the icon. The
 * string constructors load the icon from the given image file path and record that path.
 */
package ocr.gui;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ToolBarButton extends JButton
{
    private static final Insets margins=new Insets(0,0,0,0);
    private String imagepath="";
    public ToolBarButton(Icon icon)
    {
        super(icon);
        setMargin(margins);
        setVerticalTextPosition(AbstractButton.BOTTOM);
        setHorizontalTextPosition(AbstractButton.CENTER);
    }
    
    public ToolBarButton(String imageFile)
    {
        this(new ImageIcon(imageFile));   
        imagepath=imageFile;
    }
    
    public ToolBarButton(String imageFile,String text)
    {
        this(new ImageIcon(imageFile)); 
        setText(text);
        imagepath=imageFile; 
    }   
}
