/*
 * Shows three lines about the selected zone: its corner coordinates, its type name and its
 * content. setZone fills the labels only when the active list holds exactly one zone; otherwise it
 * restores the prompt and blank lines. OCR word content comes from the main interface's canvas,
 * with the word's style name appended.
 */
package ocr.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ZoneInfoPanel extends JPanel
{
    final String defaultMessage="Select one zone to view its properties";    
    
    JLabel coorLbl=new JLabel(defaultMessage);
    JLabel typeLbl=new JLabel(" ");
    JLabel contentLbl=new JLabel(" ");
   
    
    public ZoneInfoPanel()
    {
        super(new BorderLayout());
        
        // This replaces the BorderLayout passed to super, so the three labels stack top to bottom.
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        
        coorLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        typeLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentLbl.setAlignmentX(Component.LEFT_ALIGNMENT);
                
        Border outerLabelBorder=new EmptyBorder(4,0,0,0);
        Border innerLabelBorder=new TitledBorder("Selected Zone Info");  
        setBorder(new CompoundBorder(outerLabelBorder,innerLabelBorder));
        
               
        add(coorLbl);
        add(typeLbl);
        add(contentLbl);
        setPreferredSize(new Dimension (30,61));
    }
    
    public void setZone(Vector activeZones)
    {
      OCRInterface ocrIF=OCRInterface.this_interface;
      if(activeZones.size()!=1)
      {
            coorLbl.setText(defaultMessage);
            typeLbl.setText(" ");
            contentLbl.setText(" ");
      }
      else
      {
          Zone toSet=(Zone)activeZones.get(0);
          String textToSet="";
          // An oriented box shows its origin and polygon vertex 2; other zones show their left-top
          // and right-bottom corners, for example "(10,20)(110,60)".
          if(toSet instanceof OrientedBox)
          {
              Polygon p=((OrientedBox)toSet).getPolygon();
              Point[] oboxPoint=((OrientedBox)toSet).getPolygonVertices(p);
              textToSet="("+toSet.dlGetZoneOrigin().x
              +","+toSet.dlGetZoneOrigin().y+")"
              +"("+oboxPoint[2].x+","+oboxPoint[2].y+")";
          }
          else
          {
              textToSet="("+toSet.get_lt_x()+","+toSet.get_lt_y()+")"
              +"("+toSet.get_rb_x()+","+toSet.get_rb_y()+")";
          }
          
          coorLbl.setText(textToSet);
          textToSet=toSet.getZoneType();
          typeLbl.setText(textToSet);
          textToSet=toSet.getStringContent();          
          
          if(toSet.isOCRWord())
          {              
              // Zones reporting isOCRWord must be OcrWordZone instances for the cast below; the
              // style comes from the id's last digit, giving text such as "hello (bold)".
              textToSet=ocrIF.getCanvas().getOcrWordContent(toSet);
              int styleId=((OcrWordZone)toSet).getStyleId();
              textToSet=textToSet+" ("+OcrWordZone.getStyleName(styleId)+")";
          } 
          else if(toSet.isOCRChar())
          {   
              // Chars without a second argument show their content with no style suffix.
              if(toSet.argsv.size()>=2)
              {
                  // the char's style id is kept in argsv[1]
                  textToSet=textToSet+" ("+OcrWordZone.getStyleName(Integer.valueOf(toSet.argsv.get(1)).intValue())+")";
              }
              
              
          }
          
          // A single space keeps the label from shrinking to no height when there is no content.
          if(textToSet.equals(""))
          {
            contentLbl.setText(" ");   
          }
          else
          {
            contentLbl.setText(textToSet);
          }
      } 
    }
}
