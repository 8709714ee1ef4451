/*
 * Draws one misc output as a small diagram: Sel, Mute and TB toggle buttons in a row, joined by
 * lines to a label button and an output settings panel, with the mic open and studio TB values
 * shown below. The panel's SelData holds the values; updateValues and the other update methods
 * write into it and then refresh the matching labels. Selecting any of the four buttons tells the
 * parent AssStudioPanel through selChanged and clears the other three, so at most one stays
 * selected in a panel. deselect clears all four.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.system.audio.common.SelData;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelDiagPanel extends JPanel{
  /**
   * Replaced in the id constructor before jbInit runs, so the heading and label built there use
   * the given id; the no-argument constructor keeps id 0.
   */
  private SelData selData = new SelData(0);
  private MonitorToggleButton selLabel = new MonitorToggleButton();
  private MonitorToggleButton muteLabel = new MonitorToggleButton();
  private MonitorToggleButton swLabel = new MonitorToggleButton();
  private MonitorToggleButton labelLabel = new MonitorToggleButton();


  private OutputDiagramPanel labelOPPanel = new OutputDiagramPanel();

  private HorizontalLine selMuteLine = new HorizontalLine();
  private HorizontalLine muteSWLine = new HorizontalLine();
  private HorizontalLine swLabelLine = new HorizontalLine();
  private VerticalLine muteMicOpenLine = new VerticalLine();
  private JLabel studioTBLabel = new JLabel();
  private VerticalLine swStudioLine = new VerticalLine();
  private JLabel micOpenValueLabel = new JLabel();
  private JLabel micOpenLabel = new JLabel();
  private JLabel mainLabel = new JLabel();
  /**
   * Receives selChanged calls; the no-argument constructor leaves it null.
   */
  private AssStudioPanel parent;

  public SelDiagPanel(int id,AssStudioPanel p) {
    selData = new SelData(id);
    parent = p;
    jbInit();
  }

  public SelDiagPanel(){
      jbInit();
  }

  /**
   * Uses absolute positions (a null layout), so every child gets explicit bounds. The button row
   * sits at y 27 to 57, the label button and settings panel are taller at y 20 to 84, and short
   * vertical lines drop from Mute and TB to their value labels.
   */
  private void jbInit() {
    muteLabel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        muteLabel_actionPerformed(e);
      }
    });
    swLabel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        swLabel_actionPerformed(e);
      }
    });
    selLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    selLabel.setOpaque(true);
    selLabel.setHorizontalAlignment(SwingConstants.CENTER);
    selLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    selLabel.setText("Sel");
    selLabel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        selLabel_actionPerformed(e);
      }
    });
    this.setLayout(null);
    muteLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    muteLabel.setOpaque(true);
    muteLabel.setHorizontalAlignment(SwingConstants.CENTER);
    muteLabel.setText("Mute");
    swLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    swLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    swLabel.setOpaque(true);
    swLabel.setHorizontalAlignment(SwingConstants.CENTER);
    swLabel.setText("TB");
    this.setBackground(Color.white);
    labelLabel.setBorder(BorderFactory.createLineBorder(Color.black));
    labelLabel.setOpaque(true);
    labelLabel.setHorizontalAlignment(SwingConstants.CENTER);
    setWidthLabel();
    labelLabel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        labelLabel_actionPerformed(e);
      }
    });
    studioTBLabel.setHorizontalAlignment(SwingConstants.CENTER);
    studioTBLabel.setText("Not Used");
    micOpenValueLabel.setText("None");
    micOpenLabel.setText("Mic Open");
    mainLabel.setFont(new java.awt.Font("Dialog", 1, 14));
    // Ids are zero-based, so id 0 shows Misc Output 1.
    mainLabel.setText("Misc Output " + (selData.getId() + 1));
    selLabel.setBounds(new Rectangle(15, 27, 45, 30));
    selMuteLine.setBounds(new Rectangle(60, 42, 30, 1));
    muteLabel.setBounds(new Rectangle(90, 27, 45, 30));
    muteSWLine.setBounds(new Rectangle(135, 42, 30, 1));
    swLabel.setBounds(new Rectangle(165, 27, 45, 30));
    swLabelLine.setBounds(new Rectangle(210, 42, 30, 1));
    labelLabel.setBounds(new Rectangle(240, 20, 100, 64));
    labelOPPanel.setBounds(new Rectangle(340, 20, 28, 64));
    micOpenLabel.setBounds(new Rectangle(20, 82, 75, 17));
    muteMicOpenLine.setBounds(new Rectangle(113, 57, 1, 25));
    micOpenValueLabel.setBounds(new Rectangle(100, 82, 41, 17));
    swStudioLine.setBounds(new Rectangle(187, 57, 1, 25));
    studioTBLabel.setBounds(new Rectangle(163, 82, 58, 17));
    mainLabel.setBounds(new Rectangle(23, 5, 390, 17));
    this.add(selLabel, null);
    this.add(mainLabel, null);
    this.add(selMuteLine, null);
    this.add(muteLabel, null);
    this.add(muteMicOpenLine, null);
    this.add(micOpenLabel, null);
    this.add(micOpenValueLabel, null);
    this.add(muteSWLine, null);
    this.add(swLabel, null);
    this.add(studioTBLabel, null);
    this.add(swStudioLine, null);
    this.add(swLabelLine, null);
    this.add(labelLabel, null);
    this.add(labelOPPanel, null);

    // The settings diagram starts from the data's current studio settings.
    labelOPPanel.setOutputSettings(selData.getStudioSettings());
  }


  /**
   * Copies the label from selData, so callers change the data first, as setOutputName does.
   */
  public void setWidthLabel() {
    labelLabel.setText(selData.getLabel());
  }

  /**
   * Stores the value, then shows 0 as None and any other value as its number; for example, 3 shows
   * as 3.
   */
  public void updateMicOpen(int micOpen){
    selData.setMicOpen(micOpen);
    if(micOpen == 0){
      micOpenValueLabel.setText("None");
    } else
      micOpenValueLabel.setText(String.valueOf(micOpen));
  }

  public void updateStudioTB(boolean value){
    selData.setStudioTB(value);
    if(value)
      studioTBLabel.setText("Studio TB");
    else
      studioTBLabel.setText("Not Used");
  }

  public void updateOutputSettingsPanel(){
    labelOPPanel.setOutputSettings(selData.getStudioSettings());
    setWidthLabel();
  }

  public SelData getData(){
    return selData;
  }

  /**
   * The toggle has already flipped when this runs, so the parent is told only when the click
   * selected the button; a click that deselects still clears the others. The three sibling
   * handlers follow the same pattern.
   */
  void muteLabel_actionPerformed(ActionEvent e) {
    if(muteLabel.isSelected())
      parent.selChanged(this);

    swLabel.setSelected(false);
    selLabel.setSelected(false);
    labelLabel.setSelected(false);
  }

  void swLabel_actionPerformed(ActionEvent e) {
    if(swLabel.isSelected())
      parent.selChanged(this);
    muteLabel.setSelected(false);
    selLabel.setSelected(false);
    labelLabel.setSelected(false);
  }

  void labelLabel_actionPerformed(ActionEvent e) {
    if(labelLabel.isSelected())
      parent.selChanged(this);

    swLabel.setSelected(false);
    selLabel.setSelected(false);
    muteLabel.setSelected(false);
  }

  void selLabel_actionPerformed(ActionEvent e) {
    if(selLabel.isSelected())
      parent.selChanged(this);

    muteLabel.setSelected(false);
    swLabel.setSelected(false);
    labelLabel.setSelected(false);
  }

  public void deselect(){
    selLabel.setSelected(false);
    muteLabel.setSelected(false);
    swLabel.setSelected(false);
    labelLabel.setSelected(false);
  }
  public void setOutputName(String name){
    selData.setName(name);
    setWidthLabel();
  }

  /**
   * Applies all values in one call. The name and label come first; the settings are stored before
   * the diagram and label reread selData, then mic open and studio TB are set.
   */
  public void updateValues(String name, int outputSettings, int micOpen, boolean studioTB){
    setOutputName(name);
    selData.setOutputSettings(outputSettings);
    updateOutputSettingsPanel();
    updateMicOpen(micOpen);
    updateStudioTB(studioTB);
  }
}
