/*
 * Shows a settings form with the current dictionary's folder name and full path, plus three text
 * fields for the paths of the scanning, create-view and run-view applications. The three paths are
 * read from the shared LoadDefaultProps properties when the panel is built and again in reLoad.
 * Each Browse button fills its field through one shared file chooser. OK copies all three fields
 * back into the same properties and hides ocrIF.configUtil. Cancel hides it and resets the fields
 * from the properties, dropping unsaved edits.
 */
package ocr.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ocr.gui.FormPanel;
import ocr.gui.OCRInterface;
import ocr.tif.LoadDefaultProps;

public class PathSaverPanel
		extends FormPanel
		implements ActionListener {

	/**
	 * Read once, when the panel is built, from the static OCRInterface.this_interface;
	 * actionPerformed uses its configUtil to hide the window holding this panel.
	 */
	OCRInterface ocrIF = OCRInterface.this_interface;

	/**
	 * One chooser serves all three Browse buttons, so it reopens in the folder last used by any of
	 * them.
	 */
	JFileChooser fileChooser;
	
	JTextField scanAdrField;
	/**
	 * Each property key is also the action command of its Browse button, which is how
	 * actionPerformed tells the three buttons apart.
	 */
	public static final String scanAppPropName = "scanApp";
	JTextField createViewAdrField;
	public static final String createViewPropName = "createViewApp";
	JTextField runViewAdrField;
	public static final String runViewPropName = "runViewApp";
	
	private JLabel curr_dict;
	private JLabel curr_dict_path;

	public PathSaverPanel() {
		
		setBorder( new EmptyBorder(20,20,20,20) );
		
		fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled( false );
		
		JLabel curr_dict_lbl = new JLabel("Current Dictionary:  ");
		// Only the last path element is shown here, e.g. a dictionary directory
		// "/data/dicts/arabic" shows as "arabic"; the full path goes in the next label and its
		// tooltip.
		curr_dict = new JLabel( new File(OCRInterface.getCurrentDicDir()).getName() );
		JLabel curr_dict_path_lbl = new JLabel("Dictionary Path:  ");
		curr_dict_path = new JLabel(OCRInterface.getCurrentDicDir());
		curr_dict_path.setToolTipText(OCRInterface.getCurrentDicDir());
		
		
		
		JPanel scanAdrFieldPanel = new JPanel();
		scanAdrFieldPanel.setLayout( new BoxLayout(scanAdrFieldPanel, BoxLayout.X_AXIS) );
		scanAdrField = new JTextField(30);
		Properties props = LoadDefaultProps.getInstance();
		String address = props.getProperty( scanAppPropName );
		// A missing property leaves the field empty rather than showing "null".
		if ( address != null ) scanAdrField.setText(address);
		scanAdrFieldPanel.add( scanAdrField );
		JButton curButton = new JButton("Browse");
		curButton.setActionCommand( scanAppPropName );
		curButton.addActionListener(this);
		scanAdrFieldPanel.add( curButton );
		
		
		JPanel createViewAdrFieldPanel = new JPanel();
		createViewAdrFieldPanel.setLayout( new BoxLayout(createViewAdrFieldPanel, BoxLayout.X_AXIS) );
		createViewAdrField = new JTextField(30);
		address = props.getProperty( createViewPropName );
		if ( address != null ) createViewAdrField.setText(address);
		createViewAdrFieldPanel.add( createViewAdrField );
		curButton = new JButton("Browse");
		curButton.setActionCommand( createViewPropName );
		curButton.addActionListener(this);
		createViewAdrFieldPanel.add( curButton );
		
		
		
		JPanel runViewFieldPanel = new JPanel();
		runViewFieldPanel.setLayout( new BoxLayout(runViewFieldPanel, BoxLayout.X_AXIS) );
		runViewAdrField = new JTextField(30);
		address = props.getProperty( runViewPropName );
		if ( address != null ) runViewAdrField.setText(address);
		runViewFieldPanel.add( runViewAdrField );
		curButton = new JButton("Browse");
		curButton.setActionCommand( runViewPropName );
		curButton.addActionListener(this);
		runViewFieldPanel.add( curButton );
		
		
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new BoxLayout(buttonPanel, BoxLayout.X_AXIS) );
		// OK and Cancel get no action command; actionPerformed matches them by label text before
		// it checks any action command.
		curButton = new JButton("OK");
		curButton.addActionListener(this);
		buttonPanel.add( curButton );
		curButton = new JButton("Cancel");
		curButton.addActionListener(this);
		buttonPanel.add( curButton );
		buttonPanel.setAlignmentX( LEFT_ALIGNMENT );
		
		
		
		add( curr_dict_lbl, curr_dict, 1, 1 );
		add( curr_dict_path_lbl, curr_dict_path, 2, 1 );
		add( new JLabel("Scanning App:"), scanAdrFieldPanel, 3, 1 );
		add( new JLabel("Create View App:"), createViewAdrFieldPanel, 4, 1 );
		add( new JLabel("Run View App:"), runViewFieldPanel, 5, 1 );
		add( buttonPanel, 6, 2 );
		
	}
	

	public void actionPerformed(
			ActionEvent e) {
		// The cast relies on every listener registration in this class being on a JButton.
		JButton sourceButt = (JButton)e.getSource();
		// Label checks come first: the Browse buttons are all labelled "Browse", so only they
		// reach the action-command checks below.
		if ( sourceButt.getText().equals("OK") )
			{
			// The fields are stored as typed, an empty field included, in the same Properties
			// object that the constructor and reLoad read from.
			LoadDefaultProps.getInstance().setProperty(
					scanAppPropName,
					scanAdrField.getText());
			LoadDefaultProps.getInstance().setProperty(
					createViewPropName,
					createViewAdrField.getText());
			LoadDefaultProps.getInstance().setProperty(
					runViewPropName,
					runViewAdrField.getText());
			ocrIF.configUtil.setVisible(false);
			}
		else if ( sourceButt.getText().equals("Cancel") )
			{
			ocrIF.configUtil.setVisible(false);
			// Restoring from the properties undoes any edits or Browse choices made since the last
			// OK.
			scanAdrField.setText( LoadDefaultProps.getInstance().getProperty(scanAppPropName) );
			createViewAdrField.setText( LoadDefaultProps.getInstance().getProperty(createViewPropName) );
			runViewAdrField.setText( LoadDefaultProps.getInstance().getProperty(runViewPropName) );
			}
		else if ( sourceButt.getActionCommand().equals(scanAppPropName) )
			{
			// The dialog is modal; only APPROVE_OPTION changes the field, so cancelling or closing
			// the chooser keeps the old text.
			int chooserResult = fileChooser.showOpenDialog(this);
			if ( chooserResult == JFileChooser.APPROVE_OPTION )
				scanAdrField.setText( fileChooser.getSelectedFile().getAbsolutePath() );
			}
		else if ( sourceButt.getActionCommand().equals(createViewPropName) )
			{
			int chooserResult = fileChooser.showOpenDialog(this);
			if ( chooserResult == JFileChooser.APPROVE_OPTION )
				createViewAdrField.setText( fileChooser.getSelectedFile().getAbsolutePath() );
			}
		else if ( sourceButt.getActionCommand().equals(runViewPropName) )
			{
			int chooserResult = fileChooser.showOpenDialog(this);
			if ( chooserResult == JFileChooser.APPROVE_OPTION )
				runViewAdrField.setText( fileChooser.getSelectedFile().getAbsolutePath() );
			}
		}
	
	
	/**
	 * Called to bring the panel up to date with the current dictionary and stored paths; unlike
	 * Cancel, a missing property leaves the field's current text in place.
	 */
	public void reLoad() {
		curr_dict.setText( new File(OCRInterface.getCurrentDicDir()).getName() );
		curr_dict_path.setText( OCRInterface.getCurrentDicDir() );
		curr_dict_path.setToolTipText( OCRInterface.getCurrentDicDir() );
		Properties props = LoadDefaultProps.getInstance();
		String address = props.getProperty( scanAppPropName );
		if ( address != null ) scanAdrField.setText(address);
		address = props.getProperty( createViewPropName );
		if ( address != null ) createViewAdrField.setText(address);
		address = props.getProperty( runViewPropName );
		if ( address != null ) runViewAdrField.setText(address);
		// Label texts may change width, so the layout is redone before repainting.
		this.revalidate();
		this.repaint();
	}
	
	
	
}
