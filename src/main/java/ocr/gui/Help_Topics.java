/*
 * A help dialog with a tree of topic names above an HTML pane, in a vertical split. Choosing a
 * leaf turns its label into a file name with spaces replaced by underscores. That file is loaded
 * into the pane from the help folder under the working directory; choosing a category does
 * nothing. The constructors build the layout, then pack and show the dialog at once.
 */
package ocr.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class Help_Topics extends JDialog
{
    static final long serialVersionUID = 9283748923L;
    
    private JEditorPane htmlPane;
    
    private boolean playWithLineStyle = false;
    private String lineStyle = "Angled";

    /**
     * Resolved against user.dir when a topic URL is built.
     */
    private String helpdir = "doc/ocr/help/";
        
    /**
     * With modal true, setVisible blocks until the dialog closes, so the constructor returns only
     * then.
     */
    public Help_Topics(Frame frame,String title,boolean modal)
    {
        super (frame,title,modal);
        try 
        {
            jbInit();
            pack();
            setVisible(true);
        }
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }     
    }
    
    /**
     * Builds a non-modal dialog with no owner and an empty title.
     */
    public Help_Topics()
    {
        this(null,"",false);
    }
    
    void jbInit() throws Exception
    {
        //Create a tree that allows one selection at a time.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Topics");
        createNodes(top);

        final JTree tree = new JTree(top);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        /**
        * show all the tree nodes in  Help_Topic Dialog
        */
        for (int i = 0; i < 14; i++)        
        {  
          // Expanding a row adds rows beneath it, so later indexes reach the children; JTree
          // ignores indexes past the row count.
          tree.expandRow(i);
        }

        tree.addTreeSelectionListener(new TreeSelectionListener(){
             public void valueChanged(TreeSelectionEvent e)             
             {
                  DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                  // Null when the selection was cleared rather than changed.
                  if (node == null)
                    return;

                  Object nodeInfo = node.getUserObject();

                  if (node.isLeaf())
                  {
                      // "Open a Dictionary" becomes "Open_a_Dictionary", loaded from
                      // doc/ocr/help/Open_a_Dictionary.html under the working directory.
                      String topics=nodeInfo.toString().replace(' ', '_');
                      System.out.println(topics+" is the topics string in help");
                      try
                      {
                        URL url = new URL("file:"+System.getProperty("user.dir")+System.getProperty("file.separator")+helpdir
                                            +topics + ".html");
                        displayURL(url);
                      }
                      catch(MalformedURLException ev)
                      {
                        ev.printStackTrace();
                      }
                  }
                  else
                  {
                  }
            } 
        });

        // False as declared, so the look and feel's default line style is used.
        if (playWithLineStyle) 
        {
          tree.putClientProperty("JTree.lineStyle", lineStyle);
        }

        JScrollPane treeView = new JScrollPane(tree);

        htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        JScrollPane htmlView = new JScrollPane(htmlPane);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(treeView);
        splitPane.setBottomComponent(htmlView);
        // The tree gets the top 280 pixels of the 700-pixel preferred height.
        splitPane.setDividerLocation(280);

        splitPane.setPreferredSize(new Dimension(450, 700));
        getContentPane().add(splitPane,"Center");
    }

    /**
     * An unreadable page leaves the pane's previous content and only logs the URL.
     */
    private void displayURL(URL url) 
    {
        try 
        {
            htmlPane.setPage(url);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
            System.err.println("Attempted to read a bad URL: " + url);
        }
    }

    /**
     * Each leaf label here needs a matching .html file in the help folder for its page to load.
     */
    private void createNodes(DefaultMutableTreeNode top) 
    {
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode sub = null;
        //File Menu
        category = new DefaultMutableTreeNode("File Menu");
        top.add(category);

        sub = new DefaultMutableTreeNode("Open a Dictionary");
        category.add(sub);

        sub = new DefaultMutableTreeNode("Save Current File");
        category.add(sub);

        sub = new DefaultMutableTreeNode("Exit Application");
        category.add(sub);

        //Edit menu
        category = new DefaultMutableTreeNode("Edit Menu");
        top.add(category);
        sub = new DefaultMutableTreeNode("Edit Shape");
        category.add(sub);
        // Adding a node that is already a child of top moves it to the end, so Edit Menu remains a
        // single child.
        top.add(category);
    }
}
