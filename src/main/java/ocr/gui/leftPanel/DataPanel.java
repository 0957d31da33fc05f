package ocr.gui.leftPanel;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The zone types above the attributes of the selected zone.
 */
public class DataPanel extends JPanel {
	public TypePanel t_window = new TypePanel();
	public AttributeWindow a_window = new AttributeWindow();

	public DataPanel() {
		super(new GridLayout(2, 1, 0, 5));
		add(t_window);
		add(a_window);
	}
}
