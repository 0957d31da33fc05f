/*
 * Shows a tag configuration as a table whose columns and rows come from a LoadTagConfigFile, and
 * lets text reach UNICODE columns by drag and drop or by a right-click Paste menu. mouseClicked
 * stores the right-click point in popupP and shows the menu, and the Paste item reads that point
 * back to find the cell and appends clipboard text to it. Dragging a selected cell exports its
 * text as a StringSelection. drop writes a dropped string, or the first line of a plain-text
 * stream, into the UNICODE cell under the pointer. addARow adds the loader's default row to both
 * the loader's row list and the table model.
 */
package ocr.tag;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class CustomTagTable extends JTable implements 
DropTargetListener, DragSourceListener,
DragGestureListener, MouseListener {
	
	/**
	 * Supplies the labels, rows, default rows and column types; both paste and drop ask it for the
	 * type of the target column.
	 */
	LoadTagConfigFile config_instance = null;
	/**
	 * Set near the end of the constructor; the paste action and drop read it only later, on user
	 * action.
	 */
	DefaultTableModel my_model = null;
	private JPopupMenu popupPaste = new JPopupMenu("paste");
	
	/**
	 * Lets the anonymous menu item reach the table, since inside that class "this" is the menu
	 * item.
	 */
	private CustomTagTable this_instance = null;
	/**
	 * Last right-click position in table coordinates, written by mouseClicked and read by the
	 * Paste item; (-1,-1) marks no pending point and is restored after a paste.
	 */
	private Point popupP = new Point(-1,-1);
	
	public CustomTagTable(LoadTagConfigFile tag_instance){
		// The two-argument constructor has already set config_instance by the time this line runs.
		this(new CustomTagTableModel(),tag_instance);    
		config_instance = tag_instance;		
	}
	
    public CustomTagTable( DefaultTableModel model, LoadTagConfigFile tag_instance ){
    	super(model);   
    	this_instance = this;
		// Registers this table as the drop target for itself. Drags started here offer copy and
		// move, and a drop takes the copy.
		dropTarget = new DropTarget(this,this);
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE,this);
		
		// Overriding fireActionPerformed runs the paste directly when the item is chosen; because
		// super is not called, listeners added to the item are not notified.
		JMenuItem menuPaste = new JMenuItem("Paste") {
			public void fireActionPerformed(ActionEvent ae) {
				int col = this_instance.convertColumnIndexToModel(this_instance.columnAtPoint(popupP));
				int row = this_instance.rowAtPoint(popupP);
				// Uses the model column index, so a moved column still maps to its own type; List
				// columns report "LIST" and are refused.
				if(config_instance.getTypeForColumn(col).toUpperCase().equals("UNICODE")){
					System.out.println("PASTE:  Unicode column found at column: "+col+" and row: "+row);
			           System.out.println("Paste callled.");
			           
			           String s = "";
			           Clipboard clipboard = this.getToolkit().getSystemClipboard();
			           Transferable data = clipboard.getContents( this );

			           try {
						 // If the clipboard holds no text, nothing is pasted.
						 s = (String)(data.getTransferData(DataFlavor.stringFlavor));
			           } catch (Exception e) {
						 e.printStackTrace();
						 return;
			           }
				           // The clipboard text is appended to what the cell already holds: cell
				           // "ab" plus clipboard "c" gives "abc".
				           s = (my_model.getValueAt(row,col))+s;
				           my_model.setValueAt(s,row,col);  
				           System.out.println("Column:  "+col+"   Row:  "+row);
				           popupP.x = popupP.y = -1;
				}
				else{
					System.out.println("Rejecting PASTE -- Not a Unicode Column....");	
				}	           				
			} 			
		};	
		popupPaste.add(menuPaste);
		
        addMouseListener(this);       	
    	setTableSize();
    	
    	// Assigned after the menu that uses it was built, which works because the menu reads it
    	// only when clicked.
    	my_model = model;
    	
    	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	
    	config_instance = tag_instance;
    	
    	//adding columns
    	Vector column_vec = config_instance.getColumnLabelsVec();
    	for(int i=0; i<column_vec.size();i++){
    		model.addColumn((String)column_vec.get(i));
    	}
    	
    	//adding rows
    	Vector rows_vec = config_instance.getAllRows();
    	// With no stored rows a three-cell placeholder is shown; it is added only to the model,
    	// not the loader's rows, so saveConfigFile does not write it.
    	if(rows_vec.size()==0){
    		createEmptyTable(model);
    	}
    	for(int i=0; i<rows_vec.size();i++){
    		model.addRow((Vector)rows_vec.get(i));
    		System.out.println("Row "+i+" added...");
    	}
    }
 
    /** 
     * The method adds a row to the table
     */
    public void addARow(){
    	Vector arow_vec = config_instance.getDefaultRow();
		// Adding to the loader's list makes saveConfigFile write the new row; adding to the model
		// makes it show.
		config_instance.getAllRows().add(arow_vec);
    	my_model.addRow(arow_vec);
    }
    
    
    public void createEmptyTable(DefaultTableModel def_model){
		Vector<String> vec = new Vector<String>();
    	vec.add("No Selection");
    	vec.add("");
    	vec.add("");
    	def_model.addRow(vec);    	
    }
    
	public void setTableSize(){
        setRowHeight( 18);   		
    }
    
    /***********************************************************************************************************************
     * Methods introduced for Drag and Drop support
     **********************************************************************************************************************/
	DropTarget dropTarget = null;
	/**
	 * Declared after the constructor, but field initializers run right after super(...), so the
	 * constructor's later assignments are the values kept.
	 */
	DragSource dragSource = null;
	
	public void addElement(Object s) { /* Needs to be written */ }
	  public void removeElement() { /* Needs to be written */ }
	
	 /**
	  * Passes the table's selected row and column to the model, so a cell must be selected.
	  */
	 public Object getSelectedValue() {
		 return this.getModel().getValueAt(this.getSelectedRow(),this.convertColumnIndexToModel(this.getSelectedColumn()));		 
	  }	   
	 
	// DropSource, DropTarget, DragGestureListener and DragSourceListener
	 // implementations
	 public void dragEnter(DropTargetDragEvent event) {
		 
		   event.acceptDrag(DnDConstants.ACTION_MOVE);
	 }
	 public void dragExit(DropTargetEvent event) {}

	 public void dragOver(DropTargetDragEvent event) {}
	  
	 public void dropActionChanged(DropTargetDragEvent event) {}	
	  
	 /**
	  * Called by the recognizer set up in the constructor; passing this as the DragSourceListener
	  * routes the end of the drag to dragDropEnd.
	  */
	 public void dragGestureRecognized(DragGestureEvent event) {
	  //	Start drag only if there an element is selected
		 
			 Object selected = getSelectedValue();
			 
			 // A cell whose value is null starts no drag.
			 if (selected!=null) {
			   StringSelection text = new StringSelection(selected.toString());	   
			   dragSource.startDrag(event,DragSource.DefaultMoveDrop,
					   text,this);
			   
			   System.out.println("started the dragging....");
			   
			   
			 } else
			 {
				 System.out.println("nothing was selected");
			 }
		 
	 }

	 public void dragDropEnd(DragSourceDropEvent event) {
	  if (event.getDropSuccess())  removeElement();
	 }

	 public void dragEnter(DragSourceDragEvent event) {}

	 public void dragExit(DragSourceEvent event) {}

	 public void dragOver(DragSourceDragEvent event) {}
	  
	 public void dropActionChanged(DragSourceDragEvent event) {
		 
		 System.out.println("dropActionChanged");
		 
	 }
 
     public void drop(DropTargetDropEvent event) {    	 
    	 
    	 // Both indexes come from the drop point, and the column is converted to a model index so
    	 // the type lookup matches the loader's labels.
    	 int col = this.convertColumnIndexToModel(this.columnAtPoint(event.getLocation()));
    	 int row = this.rowAtPoint(event.getLocation());
    	 
    	 if(config_instance.getTypeForColumn(col).toUpperCase().equals("UNICODE")){
	    	 
	    	 System.out.println("Unicode column found at column: "+col+" and row: "+row);		  
		     
		  // Accept this type of DropAction
		  if ((event.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
		   event.acceptDrop (DnDConstants.ACTION_COPY);
		   System.out.println("Action copy...");
		  }
		  // Reject others
		  else {
		   event.rejectDrop();
		   System.out.println("Rejecting....");
		   return;
		  }
		
		  Transferable transferable = event.getTransferable();
		  DataFlavor flavors[] = event.getCurrentDataFlavors();
		  System.out.println("stringFlavor :  "+DataFlavor.stringFlavor.toString());
		  // Flavors are tried in the order the drop offers them; the first one handled completes
		  // the drop and returns, and an exception ends the drop as failed without trying later
		  // flavors.
		  for (int i = 0; i < flavors.length; i++) {
		   DataFlavor dataFlavor = flavors[i];
		   System.out.println("Flavor ["+i+"] <-> "+dataFlavor.toString());
		   try{ 
		    String stuff;
		    System.out.println("I]]]  "+i);
		    // Only the first dropped file is read, with the platform default charset; its text is
		    // printed, no cell changes, and the drop is still reported complete.
		    if( dataFlavor.equals(DataFlavor.javaFileListFlavor)){
		    	List fileList = (List)transferable.getTransferData(dataFlavor);
			    /*
			     * Create a buffered reader to read the dropped
			     * file
			     */
			    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream((File)fileList.get(0))));
			    StringWriter sWriter = new StringWriter();

			    // Start reading
			    int c;
			    while ((c = in.read()) != -1)
			     sWriter.write(c);
			    in.close();
			    System.out.println(sWriter.toString()+"      ");  
			    System.out.println("Drop file");
			    event.dropComplete(true);
			    System.out.println("dropComplete... in file mode");
			    return;		    
		    }    
		    else if(dataFlavor.equals(DataFlavor.stringFlavor)){
		    	stuff = (String)transferable.getTransferData(dataFlavor);
		    	System.out.println("Drop string  "+stuff);
				my_model.setValueAt(stuff,row,col);
		        event.dropComplete(true);
		        System.out.println("dropComplete... in string mode");
		        return;
		    }
		    else if(dataFlavor.equals(DataFlavor.getTextPlainUnicodeFlavor())){
		    	System.out.println("hello world "+dataFlavor.toString());
				InputStream istream = (InputStream)transferable.getTransferData(dataFlavor);
				try (BufferedReader in = new BufferedReader(new InputStreamReader(istream, dataFlavor.getParameter("charset")))) {
					stuff = in.readLine();
				}
				stuff = new String(stuff.getBytes("UTF8"),"UTF8");
				event.dropComplete(true);
				my_model.setValueAt(stuff,row,col);
				System.out.println("present value is "+my_model.getValueAt(row,col));
			    System.out.println("dropComplete... in getstuff mode  "+stuff);
				this.updateUI();
			    return;
		    }
		   } catch (Exception e) {
		    e.printStackTrace();
		    event.dropComplete(false);
		    return;
		   }
		  }
		  // Reached when no offered flavor matched; the drop was accepted but is reported as
		  // failed.
		  event.dropComplete(false);
    	 }    	
    	 else{
    		 System.out.println("Rejecting....");
  		     // Drops on any column whose type is not UNICODE are refused before anything is read.
  		     event.rejectDrop();
    	 }
    }

    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}
    public void mousePressed(MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseClicked(MouseEvent me){
    	
    	System.out.println("Mouse Clicked on the table");
		// Only the right button, BUTTON3_MASK, opens the menu; other clicks only print.
		if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			popupP.x = me.getX(); 
			popupP.y = me.getY();		
				
			Object o = me.getSource();
			if(o instanceof JTable){
				System.out.println("JTable instance.");
			}			 
			
			// The menu appears at the click point relative to the clicked component, the same
			// point stored in popupP.
			popupPaste.show(me.getComponent(), me.getX(), me.getY());		
		}
    }
}
