package com.welvevia.setupapp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Panel to contain status and other information for Setup app
 */
public class StatusPanel extends JPanel
{
    private JPanel JPanel1 = new JPanel();
    private JPanel status = new JPanel();
    private JLabel statusText = new JLabel();
    private JProgressBar statusProgress = new JProgressBar();
    private JPanel JPanel3 = new JPanel();
    private JPanel JPanel4 = new JPanel();
    private JPanel JPanel5 = new JPanel();
    private JPanel JPanel2 = new JPanel();
    private JLabel versionText = new JLabel();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
    private EmptyBorder emptyBorder1 = new EmptyBorder(2, 2, 2, 2);

    /**
     * Constructor
     */
    public StatusPanel()
    {
        this.setLayout(new BorderLayout(0, 0));
        this.setSize(585, 28);
        JPanel1.setBorder(bevelBorder1);
        // Four equal cells, of which only the first holds the status card; the other three are
        // empty flow panels that pad the width.
        JPanel1.setLayout(new GridLayout(1, 4, 0, 0));
        this.add("Center", JPanel1);
        status.setBorder(emptyBorder1);
        // The card layout lets the same area show either the status text or the progress bar,
        // switched by showStatusText and showProgressBar.
        status.setLayout(new CardLayout(5, 0));
        JPanel1.add(status);
        statusText.setText("Ready.");
        status.add("textCard", statusText);
        statusText.setForeground(Color.black);
        statusText.setFont(new Font("Dialog", 0, 10));
        statusProgress.setStringPainted(true);
        statusProgress.setString("50%");
        // The bar starts at fifty percent with matching text, but it is hidden and the text card
        // is shown first, so these values are not seen until reset.
        statusProgress.setValue(50);
        status.add("progressCard", statusProgress);
        statusProgress.setForeground(Color.blue);
        statusProgress.setFont(new Font("Dialog", 0, 10));
        // The bar is made invisible as well as being on a hidden card; showProgressBar only
        // changes the card, so the bar's own visibility still matters when it is shown.
        statusProgress.setVisible(false);
        ((CardLayout)status.getLayout()).show(status, "textCard");
        JPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel1.add(JPanel3);
        JPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel1.add(JPanel4);
        JPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel1.add(JPanel5);
        JPanel2.setBorder(bevelBorder1);
        JPanel2.setLayout(new BorderLayout(5, 0));
        this.add("East", JPanel2);
        // Default version text, replaced by setVersionText.
        versionText.setText(" v1.9.1 ");
        versionText.setAlignmentX((float)0.5);
        JPanel2.add("Center", versionText);
        versionText.setForeground(Color.black);
        versionText.setFont(new Font("Dialog", 0, 10));
    }
    
    /**
     * Set the version label
     * @param vt the version label text
     */
    public void setVersionText(String vt)
    {
        this.versionText.setText(vt);
    }
    
    /**
     * Set the status label
     * @param status the status label text
     */
    public void setStatusText(String status)
    {
        this.statusText.setText(status);
    }
    
    /**
     * Show the status/text card
     */
    public void showStatusText()
    {
        ((CardLayout)this.status.getLayout()).show(this.status, "textCard");
    }
    
    /**
     * Show the progress bar card
     */
    public void showProgressBar()
    {
        ((CardLayout)this.status.getLayout()).show(this.status, "progressCard");
    }
    
    /**
     * Set the maximum value of the progress bar
     * @param max Maximum value to set
     */
    public void setProgressMaximum(int max)
    {
        this.statusProgress.setMaximum(max);
    }
    
    /**
     * Set the minimum value of the progress bar
     * @param min Minimum value to set
     */
    public void setProgressMinimum(int min)
    {
        this.statusProgress.setMinimum(min);
    }

    /**
     * Set the progress bar value
     * @param value Value to set
     */
    public void setProgressValue(int value)
    {
        this.statusProgress.setValue(value);
    }
    
    /**
     * Get the value of the progress bar
     */
    public int getProgressValue()
    {
        return(this.statusProgress.getValue());
    }
    
    /**
     * Set the text of the progress bar
     * @param text
     */
    public void setProgressText(String text)
    {
        this.statusProgress.setString(text);
    }
}
