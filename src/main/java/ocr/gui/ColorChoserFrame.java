/*
 * A borderless popup that recolors one target component: picking a color sets that component's
 * background and hides the popup. Moving the pointer out of the popup also hides it. The
 * constructor reduces the chooser to a single panel with no preview. It then registers the dialog
 * on the selection model and attaches one shared mouse-exit handler to the whole component tree.
 */
package ocr.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChoserFrame extends JDialog implements ChangeListener
{
    JColorChooser colorChooser;
    Component toColor;
    
    static final long serialVersionUID = 37840292L;
        
    public ColorChoserFrame(Frame owner, String title,Component toColor)
    {
        super(owner,title);
        this.toColor=toColor;
        colorChooser = new JColorChooser();
        // An empty panel replaces the default preview, so no preview area is shown.
        colorChooser.setPreviewPanel(new JPanel());
        
        AbstractColorChooserPanel[] curPanels=colorChooser.getChooserPanels();
        // Only the first of the chooser's default panels is kept; the others are dropped.
        AbstractColorChooserPanel[] newPanels={curPanels[0]};
        
        colorChooser.setChooserPanels(newPanels);        
        colorChooser.getSelectionModel().addChangeListener(this);
        // Each part of the chooser reports the pointer leaving it; only a move out of the whole
        // popup hides it.
        hideOnExit(colorChooser, new MouseAdapter() 
        {
            public void mouseExited(MouseEvent e) 
            {
                // The exit point is converted to content-pane coordinates, so moving from one
                // child into a neighbour stays inside and keeps the popup open.
                if (!getContentPane().contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), getContentPane())))
                    setVisible(false);
            }
        });       
        
        
        colorChooser.setBorder(new LineBorder(Color.GRAY));
        colorChooser.setToolTipText(title);
        getContentPane().add(colorChooser);

        setSize((int)colorChooser.getPreferredSize().getWidth(),
            (int)colorChooser.getPreferredSize().getHeight()); 
            
            
        // Must run before the dialog first becomes displayable, since Swing refuses to change
        // decoration after that.
        setUndecorated(true);               
    }
              
    /**
     * Walks the tree depth first once, at construction, so components added to the chooser later
     * get no exit handler.
     */
    private static void hideOnExit(Component c, MouseAdapter hider)
    {
        c.addMouseListener(hider);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                hideOnExit(child, hider);
    }

    /**
     * Fires on every selection change, so each pick recolors the target and closes the popup
     * immediately.
     */
    public void stateChanged(ChangeEvent e)
    {
        toColor.setBackground(colorChooser.getColor());
        setVisible(false); 
    }

}
