package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.network.SDILabelManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * 
 * <code>SDIBoxNumberPanel</code> holds a label, a read-only text field showing the SDI box label and up/down
 * buttons to step through the available labels.
 * <p>
 */

public class SDIBoxNumberPanel extends JPanel implements ActionListener {

	private final JLabel sdiNumberLabel = new JLabel("SDI Box Number");

	private final JButton sdiNumberUp = new JButton(ImageMgr.getImageIcon("upArrow"));

	private final JButton sdiNumberDown = new JButton(ImageMgr.getImageIcon("downArrow"));

	private final JTextField sdiNumberField = new JTextField();

	/**
	 * Creates a new SDIBoxNumberPanel object.
	 * 
	 */
	public SDIBoxNumberPanel() {

		// Read-only so labels change only through the arrow buttons and stay within the label
		// list.
		sdiNumberField.setEditable(false);
		Dimension size = new Dimension(30, 25);
		sdiNumberField.setPreferredSize(size);
		sdiNumberField.setMinimumSize(size);
		// Starts on the first label, index 0.
		sdiNumberField.setText(SDILabelManager.getSDILabel(0));
		add(sdiNumberLabel);
		add(sdiNumberField);
		add(sdiNumberUp);
		add(sdiNumberDown);
		// Not focusable, so clicks leave focus where it was.
		sdiNumberUp.setFocusable(false);
		sdiNumberDown.setFocusable(false);
		sdiNumberUp.addActionListener(this);
		sdiNumberDown.addActionListener(this);
	}

	/**
	 * Adds a listener to the document of the box label field.
	 * 
	 * @param docListener the listener to add
	 */
	public void addDocumentListener(DocumentListener docListener) {
		sdiNumberField.getDocument().addDocumentListener(docListener);
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {

		String currentLabel = "";
		int current = 0;
		if (e.getSource() == sdiNumberUp) {
			currentLabel = sdiNumberField.getText();
			// find index of selected
			current = SDILabelManager.getLabelIndex(currentLabel);

			// Past index 33 the up button sets label 32, not the top one.
			if (++current > 33) {
				currentLabel = SDILabelManager.getSDILabel(32);
			} else {
				currentLabel = SDILabelManager.getSDILabel(current);
			}
			// Setting the text fires any listener added through addDocumentListener.
			sdiNumberField.setText(currentLabel);
		} else if (e.getSource() == sdiNumberDown) {
			currentLabel = sdiNumberField.getText();
			// find index of selected
			current = SDILabelManager.getLabelIndex(currentLabel);
			// Going below 1 clamps to label 0, so down from 1 or from 0 both give label 0.
			if (--current < 1) {
				currentLabel = SDILabelManager.getSDILabel(0);
			} else {
				currentLabel = SDILabelManager.getSDILabel(current);
			}
			sdiNumberField.setText(currentLabel);
		}

	}

	/**
	 * Returns the SDIBoxNumberPanel's character
	 * 
	 * @return character
	 */
	public String getSDiBoxCharacter() {
		return sdiNumberField.getText();
	}

	/**
	 * @param character The character to set.
	 */
	void setSDIBoxCharacter(String character) {
		this.sdiNumberField.setText(character);
	}

}
