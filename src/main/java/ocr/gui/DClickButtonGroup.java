/*
 * Tracks a single selected toggle button, driven by double clicks, and hands every click to the
 * subclass. A double click selects the button when nothing is selected, or clears the record when
 * it is the selected one. A single click on any other button deselects the current one. Both paths
 * then call the matching abstract action with the clicked button.
 */
package ocr.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public abstract class DClickButtonGroup
{
    GroupMouseAdapter groupMouseAdapter;
    DClickToggleButton selectedButt=null;
    public Vector<DClickToggleButton> dclickButtVec=new Vector<DClickToggleButton>();
    
    public DClickButtonGroup()
    {
        groupMouseAdapter=new GroupMouseAdapter();
    }
    
    public void addButton(DClickToggleButton newButton)
    {
        dclickButtVec.add(newButton);
        newButton.addMouseListener(groupMouseAdapter);
    }
    
    public void deselectAll()
    {
        for(int i=0; i<dclickButtVec.size(); ++i)
        { 
            dclickButtVec.get(i).setSelected(false);   
        }
    }
    
    abstract public void singleClickAction(DClickToggleButton source);
    abstract public void doubleClickAction(DClickToggleButton source);
    
    class GroupMouseAdapter extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            int clickCount = e.getClickCount();
            // Every listener added by addButton sits on a DClickToggleButton, so the cast holds
            // for those sources.
            DClickToggleButton eventSource=(DClickToggleButton)e.getSource();
            // Swing delivers a double click as a count-1 event and then a count-2 event: with A
            // selected, double-clicking B first deselects A and then selects B.
            if (clickCount > 1) 
            {                
                if(selectedButt==null)
                {
                    eventSource.setSelected(true);
                    selectedButt=eventSource;  
                }
                else if(selectedButt==eventSource)
                {
                    // Only the record is cleared; the button's own selected state is left
                    // unchanged here.
                    selectedButt=null;       
                }
                
                doubleClickAction(eventSource);    
            }
            else
            {   
                if(selectedButt==null || selectedButt==eventSource)
                {       
                }
                else
                {
                    selectedButt.setSelected(false);
                    selectedButt=null;
                }
                
                singleClickAction(eventSource);           
            }
              
        }
    }
    
    public DClickToggleButton getSelectedButton()
    {
        return selectedButt;
    }
}
