package ocr.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A form on a GridBagLayout: each label sits at its row and column, its field right of it.
 */
public class FormPanel extends JPanel {

	public FormPanel() {
		super(new GridBagLayout());
	}

	public void add(JLabel label, Component field, int row, int col) {
		add(label, row, col);
		add(field, row, col + 1);
	}

	public void add(Component c, int row, int col) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		super.add(c, gbc);
	}
}
