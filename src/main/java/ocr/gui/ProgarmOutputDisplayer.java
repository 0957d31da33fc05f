/*
 * Opens a frame at once, with a status label above a scrollable text area of 10 rows by 50
 * columns, exposed as a public field. Closing the window only hides it, so the frame and its text
 * can be shown again.
 */
package ocr.gui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProgarmOutputDisplayer extends JFrame
{    
    public JTextArea output;
    public ProgarmOutputDisplayer()
    {
        super("program in progress");
        output=new JTextArea(10,50);
        
        JPanel contentPane=new JPanel();
        contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.Y_AXIS));
        
        addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e) 
            {
                setVisible(false);          
            }
        });
        
        JLabel message=new JLabel("program is running");
        message.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(message);
        
        JScrollPane outScroll=new JScrollPane(output);
        outScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        contentPane.add(outScroll);
        
        setContentPane(contentPane);
        pack();
        setVisible(true);
        
    }
}
