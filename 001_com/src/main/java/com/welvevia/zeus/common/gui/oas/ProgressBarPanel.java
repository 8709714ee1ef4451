package com.welvevia.zeus.common.gui.oas;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * A progress bar with a text label. 1) Call newProgress(<Text Label>, min, max)
 * as soon as a progress bar is required. 2) Call updateProgressBar with an
 * absolute value between min and max whenever the bar needs to display a new
 * position. 3) Call endProgressBar when the progress has finished to reset the
 * bar and the label.
 */
public class ProgressBarPanel extends JPanel {

    /**
     * A non-editable, borderless text field used as a label.
     */
    private JTextField progressLabel = new JTextField();
    private JProgressBar progressBar = new JProgressBar();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * The bar always runs from 0 to 100; caller values are converted to a percentage.
     */
    private static final int MINIMUM = 0;
    private static final int MAXIMUM = 100;
    private String text;
    private int min;
    private int max;
    private int range;


    public ProgressBarPanel() {
        jbInit();
    }

    public void jbInit() {
        this.setLayout(gridBagLayout1);
        this.setForeground(Color.lightGray);
        progressLabel.setOpaque(false);
        progressLabel.setEditable(false);
        progressLabel.setText(" ");
        progressBar.setString("");
        progressLabel.setBorder(null);
        progressBar.setOpaque(false);
        this.add(progressBar,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 1, 0), 0, 0));
        this.add(progressLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
        progressBar.setBackground(new Color(204,204,204));
        progressBar.setMaximum(MAXIMUM);
        progressBar.setMinimum(MINIMUM);
    }

    /**
     * Setup a new progress bar with a new text label and a minimum and max.
     * If min >= max an IllegalArgumentException will be thrown.
     * @param text
     * @param min
     * @param max
     */
    public void newProgress(String text, int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("Value of min must be less than max");
        }
        this.text = text;
        this.progressLabel.setText(text);
        this.min = min;
        this.max = max;
        // Always positive, because min >= max was rejected above, so getPercentage never divides
        // by zero.
        range = max - min;
        reset();
    }


    /**
     * Work out where we are with the current Val range and return as a percentage
     * The minimum value will always be treated as 0 as we work with the range.
     * @param actualValue The current position
     * @return The value in percentage
     */
    private int getPercentage(int actualValue) {
        // Integer division truncates; with min 50 and max 250, a value of 149 gives 99 * 100 / 200
        // = 49. Very large ranges can overflow the multiplication.
        return  ((actualValue - min) * 100) / range;
    }


    private void reset() {
        // Clears the bar and the label; the text is kept for the next update.
        progressBar.setValue(0);
        progressLabel.setText(" ");
    }

    /**
     * Set the current position to newValue.
     * This is an absolute value between the given minimum and maximum values - NOT a percentage
     * If newValue < minimum || newValue > maximum an IllegalArgumentException will be thrown
     * @param newValue The new progress
     */
    public void updateProgressBar(int newValue) {
        if (newValue < min || newValue > max) {
            throw new IllegalArgumentException("newValue must be in the range minimum <= newValue <= maximum");
        }

        int percent = getPercentage(newValue);
        progressBar.setValue(percent);
        // The text is joined to the number with no separator, so callers put any space or colon at
        // the end of the text.
        this.progressLabel.setText(text + percent + "%");


    }

    /**
     * Blocks the calling thread for 300 ms so the final value is seen before the reset. On the
     * event thread this freezes the UI. An interrupt is swallowed.
     */
    public void endProgressBar() {
        try {
            Thread.sleep(300);
        }
        catch (InterruptedException ex) {

        }
        reset();
    }

	public void setText(String text){
		this.progressLabel.setText(text);	
	}


}
