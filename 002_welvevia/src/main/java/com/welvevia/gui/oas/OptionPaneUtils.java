package com.welvevia.gui.oas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class OptionPaneUtils {

    /**
     * Creates a button for an Option Pane
     *
     * @param optionPane  The option pane which will contain the button
     * @param text        The text for the button to display
     * @param buttonColor The color of the button
     * @param size        The size the button
     * @return JButton    The Swing JButton object created
     */
    public static JButton getButton(final JOptionPane optionPane, final String text, Color buttonColor, Dimension size) {

        final JButton button = new JButton(text);

        button.setBackground(buttonColor);
        // setSize is overridden by layout; the minimum size is what the layout respects.
        button.setSize(size);
        button.setMinimumSize(size);

        ActionListener actionListener = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                // Setting the value closes the pane's dialog and reports the button text as the
                // choice, not an index.
                optionPane.setValue(button.getText());
            }
        };
        button.addActionListener(actionListener);

        return button;
    }
}
