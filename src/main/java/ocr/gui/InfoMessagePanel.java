/*
 * A status strip holding one label that starts with a fixed default message. The label fills the
 * centre of a panel padded by three pixels. It is framed by a lowered bevel with three pixels of
 * inner padding, so the text never touches the bevel.
 */
package ocr.gui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class InfoMessagePanel extends JPanel
{
    
    final String defaultMessage="D L - G E D I";    
    JLabel zoneInfoLabel=new JLabel(defaultMessage);
    
    static final long serialVersionUID = 78322123893L;
    public InfoMessagePanel()
    {
        super(new BorderLayout());
                
        setBorder(new EmptyBorder(3,3,3,3));
                
        BevelBorder outerLabelBorder=new BevelBorder(BevelBorder.LOWERED);
        EmptyBorder innerLabelBorder=new EmptyBorder(3,3,3,3);           
        zoneInfoLabel.setBorder(new CompoundBorder(outerLabelBorder,innerLabelBorder));               
        add(zoneInfoLabel,BorderLayout.CENTER);               
    }
}
