/*
 * Lays out the console settings page with absolute positioning: PFL/AFL and aux-clear combos, a
 * fader strip picture with an editable fader-number table above it, a slider placing the
 * assignable fader, and embedded backup-drive and SNMP sub-panels. load and save only pass the
 * setup ini file to those two sub-panels, while the combos, checkbox, slider and table model are
 * reached through getters. initFaders rebuilds the fader strip, then initFaderTable creates the
 * FaderNumberTable and calls completeFaderTable to attach it and place the assign icon. Clicks,
 * drags and value changes on the slider snap its value and move the assign icon among the
 * four-fader icons.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.editors.IntTextField;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class ConsolePanel extends JPanel {

    SnmpPanel snmpPanel = new SnmpPanel();

    JLabel assignPosition1Value = new JLabel();
    JPanel JPanel1 = new JPanel();
    JLabel JLabel11 = new JLabel();
    JLabel JLabel13 = new JLabel();
    JLabel JLabel14 = new JLabel();
    JLabel trackAflLabel = new JLabel();
    JComboBox pflSwitches = new JComboBox();
    JComboBox trackAflSwitches = new JComboBox();
    JComboBox directOpAflSwitches = new JComboBox();
    JCheckBox faderCancelPfl = new JCheckBox();
    JPanel JPanel3 = new JPanel();
    JPanel faderViewPanel = new JPanel();
    JLabel assignFader1 = new JLabel();
    JLabel assignFader2 = new JLabel();
    JLabel faderSplit = new JLabel();
    JTable JTable1 = new JTable();
    JLabel JLabel8 = new JLabel();
    JLabel assignPosition1Min = new JLabel();
    JLabel assignPosition1Max = new JLabel();
    JLabel assignPosition2Max = new JLabel();
    JPanel JPanel2 = new JPanel();
    JLabel JLabel10 = new JLabel();
    JLabel JLabel12 = new JLabel();
    JComboBox auxClear = new JComboBox();
    JSlider assignPosition1 = new JSlider();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    private Border bevelBorder2 = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    private BackupDrive backupDrive = new BackupDrive();

    /**
     * Picture of one group of four faders; initFaders adds one label showing it per four faders.
     */
    ImageIcon faderIcon2;
    ImageIcon assignFaderIcon;

    /**
     * Null until initFaderTable runs; getT1Model and assignPosition1_stateChanged depend on it
     * having been built.
     */
    FaderNumberTable t1Model;

    /**
     *  Constructor for the ConsolePanel object
     */
    public ConsolePanel() {
        super();
        jbInit();
    }

    /**
     * Reads only the SNMP and backup drive settings; the PFL, AFL, aux and fader controls are not
     * touched here.
     */
    public void load(IniFile setupIni) throws IniFileHeadingException, IniFileItemException {
        snmpPanel.initSNMP(setupIni);
        backupDrive.load(setupIni);
    }


     public void initDeskType(IniFile inifile) throws IniFileHeadingException,
              IniFileItemException {

          // Only the Zeta desk changes the slider caption, so that it describes the left/right
          // split point instead of the assign fader position.
          if(DeskType.isZeta()) {
               JLabel8.setText("LHS/RHS split is after fader:");
          }
     }

     public JComboBox getPflSwitches() {
          return pflSwitches;
     }

     public JComboBox getTrackAflSwitches() {
          return trackAflSwitches;
     }
     public JComboBox getDirectOpAflSwitches() {
          return directOpAflSwitches;
     }
     public JCheckBox getFaderCancelPfl() {
          return faderCancelPfl;
     }
     public JSlider getAssignPosition1() {
          return assignPosition1;
     }
     public JComboBox getAuxClear() {
          return auxClear;
     }
     public FaderNumberTable getT1Model() {
          return t1Model;
     }

     /**
      * Writes the SNMP settings and then the backup drive, which also updates FileCopyUtil's drive
      * straight away.
      */
     public void save(IniFile inifile) {
          snmpPanel.saveSNMP(inifile);

          backupDrive.save(inifile);    // Set up the backup drive letter
     }


     public void completeFaderTable() {
          // Edits fader numbers as integers; the overridden getCellEditorValue gives the table an
          // Integer from the field instead of its text.
          IntTextField _integerField = new IntTextField(2, 2);
          _integerField.setHorizontalAlignment(IntTextField.LEFT);
          DefaultCellEditor _defaultCellEditor = null;
          _defaultCellEditor = new DefaultCellEditor(_integerField) {
               public Object getCellEditorValue() {

                    return new Integer(_integerField.getValue());
               }
          };

          // Registered for the String class, so it edits any model column that reports String as
          // its class.
          JTable1.setDefaultEditor(String.class, _defaultCellEditor);
          JTable1.setModel(t1Model);

          TableColumn column1 = null;
          for (int i = 0; i < JTable1.getColumnCount(); i++) {
               column1 = JTable1.getColumnModel().getColumn(i);
               column1.setMaxWidth(28);
          }
          // Puts the assign icon at component index value/4, after that many four-fader icons;
          // with value 8 it goes after the second icon. The index must not exceed the component
          // count, which holds when the slider maximum is the fader count passed to initFaders.
          faderViewPanel.add(assignFader1, assignPosition1.getValue() / 4);
          // Needed so the FlowLayout repositions the icons after the insertion.
          faderViewPanel.validate();
     }
     public void initFaderTable(SetupMainFrame _studioSetup, int _numFaders) {
          // The model takes the current slider value as the first assign position, so initFaders
          // should already have set the slider range and value.
          t1Model = new FaderNumberTable(_studioSetup, JTable1, _numFaders, assignPosition1.getValue());

          // centre the table above the fader icons
          int t1Start = faderViewPanel.getWidth() / 2 - ((_numFaders + 4) / 8) * 29 - 15;
          // t1Start centres the table on the 780-pixel fader panel at 29 pixels per column: with
          // 32 faders it is 390 - 4*29 - 15 = 259, and the width is ((32+8)/4)*29 + 16 = 306.
          JTable1.setBounds(t1Start, JTable1.getY(), ((_numFaders + 8) / 4) * 29 + 16, JTable1.getHeight());
          completeFaderTable();
     }
     public void initFaders(int _numFaders) {
          // Resets the slider to 0..numFaders with snapping ticks every four and value 0, and
          // updates the min and max labels; for example, 48 faders give ticks at 0, 4, ..., 48.
          assignPosition1.setEnabled(true);
          assignPosition1.setMinimum(0);
          assignPosition1Min.setText(Integer.toString(assignPosition1.getMinimum()));
          assignPosition1.setMaximum(_numFaders);
          assignPosition1Max.setText(Integer.toString(assignPosition1.getMaximum()));
          assignPosition1.setValue(assignPosition1.getMinimum());
          assignPosition1.setPaintTicks(true);
          assignPosition1.setSnapToTicks(true);
          assignPosition1.setMajorTickSpacing(4);
          assignPosition1.repaint();
          // Clears the placeholder icons and split label added in jbInit before the strip is
          // refilled; completeFaderTable later inserts assignFader1 at its slot.
          faderViewPanel.remove(assignFader1);
          faderViewPanel.remove(assignFader2);
          faderViewPanel.remove(faderSplit);
          // One icon per group of four faders by integer division, so 96 faders give 24 icons and
          // 10 faders give 2; the FlowLayout, not these bounds, decides where they sit.
          for (int i = 0; i < (_numFaders / 4); i++) {
               JLabel l = new JLabel();
               l.setIcon(faderIcon2);
               l.setText("");
               l.setBounds(2, 7, 0, 0);
               l.setBorder(null);
               faderViewPanel.add(l);
          }
     }
     private void jbInit() {
          // With a null layout every child is placed by the explicit setBounds calls below, and
          // the panel starts hidden.
          this.setLayout(null);
          this.setBounds(2, 27, 965, 648);
          this.setVisible(false);
          // Clicks and drags both go through assignPosition1_mouseClicked, which sets the value
          // from the pointer's x position.
          assignPosition1.addMouseListener(new MouseAdapter() {
               public void mouseClicked(MouseEvent e) {
                    assignPosition1_mouseClicked(e);
               }
          });
          assignPosition1.addMouseMotionListener(new MouseMotionAdapter() {
               public void mouseDragged(MouseEvent e) {
                    assignPosition1_mouseDragged(e);
               }
          });
          JPanel1.setBorder(bevelBorder2);
          JPanel1.setLayout(null);
          JLabel11.setText("PFL/AFL settings");
          JPanel1.add(JLabel11);
          JLabel11.setBounds(95, 7, 94, 15);
          JLabel13.setText("PFL switches");
          JPanel1.add(JLabel13);
          JLabel13.setBounds(13, 36, 84, 12);
          JLabel14.setText("Direct o/p AFL");
          JPanel1.add(JLabel14);
          JLabel14.setBounds(13, 144, 84, 12);
          trackAflLabel.setText("Track AFL");
          JPanel1.add(trackAflLabel);
          trackAflLabel.setBounds(13, 108, 84, 12);
          pflSwitches.setToolTipText("Set PFL switch action");
          JPanel1.add(pflSwitches);
          pflSwitches.setBounds(109, 36, 168, 24);
          trackAflSwitches.setToolTipText("Set track AFL switch action");
          JPanel1.add(trackAflSwitches);
          trackAflSwitches.setBounds(109, 108, 168, 24);
          directOpAflSwitches.setToolTipText("Set direct output AFL action");
          JPanel1.add(directOpAflSwitches);
          directOpAflSwitches.setBounds(109, 144, 168, 24);
          faderCancelPfl.setText("Fader open cancels PFL");
          faderCancelPfl.setActionCommand("Fader open cancels PFL");
          // Starts disabled; callers reach it through getFaderCancelPfl.
          faderCancelPfl.setEnabled(false);
          JPanel1.add(faderCancelPfl);
          faderCancelPfl.setForeground(new Color(102, 102, 153));
          faderCancelPfl.setBounds(61, 60, 156, 40);
          JPanel3.setBorder(bevelBorder1);
          JPanel3.setLayout(null);
          JPanel3.setBackground(Color.white);
          faderViewPanel.setOpaque(false);
          // Centred FlowLayout with no horizontal gap, so the icons sit edge to edge and their
          // order in the container alone decides where the assign icon appears.
          faderViewPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
          JPanel3.add(faderViewPanel);
          faderViewPanel.setBounds(-1, 40, 780, 46);
          faderViewPanel.add(assignFader1);
          assignFader1.setBounds(352, 5, 29, 32);
          assignFader2.setHorizontalTextPosition(SwingConstants.LEFT);
          faderViewPanel.add(assignFader2);
          assignFader2.setFont(new Font("Dialog", 0, 10));
          assignFader2.setBounds(381, 5, 29, 32);
          faderSplit.setText("   ");
          faderViewPanel.add(faderSplit);
          faderSplit.setFont(new Font("MonoSpaced", 0, 10));
          faderSplit.setBounds(410, 15, 18, 12);
          JTable1.setRowSelectionAllowed(false);
          JTable1.setColumnSelectionAllowed(true);
          JTable1.setSelectionBackground(Color.lightGray);
          JTable1.setSelectionForeground(Color.darkGray);
          JTable1.setShowHorizontalLines(false);
          JTable1.setGridColor(Color.lightGray);
          JPanel3.add(JTable1);
          JTable1.setForeground(Color.darkGray);
          JTable1.setFont(new Font("Dialog", 0, 10));
          JTable1.setBounds(1, 24, 773, 22);
          JLabel8.setText("Assignable fader appears after fader:");
          JPanel2.setBorder(bevelBorder2);
          JPanel2.setLayout(null);
          JLabel10.setText("AUX settings");
          JPanel2.add(JLabel10);
          JLabel10.setBounds(106, 7, 73, 15);
          JLabel12.setText("Aux clear");
          JPanel2.add(JLabel12);
          JLabel12.setBounds(25, 36, 60, 12);
          auxClear.setToolTipText("Set action upon clearing aux");
          JPanel2.add(auxClear);
          JPanel2.setVisible(true);
          auxClear.setBounds(93, 36, 184, 24);
          // The slider starts with value and maximum 0 until initFaders sets the real range.
          assignPosition1.setValue(0);
          assignPosition1.setMaximum(0);
          assignPosition1.setToolTipText("Set position of 1st assign fader");
          assignPosition1.setPaintTicks(true);
          assignPosition1.setDoubleBuffered(true);
          assignPosition1.setFont(new Font("Dialog", 0, 8));
          // Item order sets the combo indices: 0 is switched off and line up, 1 is switched on and
          // faded out.
          auxClear.addItem("switched off & line up");
          auxClear.addItem("switched on & faded out");
          faderIcon2 = ImageMgr.getImageIcon("4fader");
          assignFaderIcon = ImageMgr.getImageIcon("assignf");
          assignFader1.setIcon(assignFaderIcon);
          assignFader2.setIcon(assignFaderIcon);

          // Registered after the initial setValue and setMaximum calls above, so those calls fire
          // no stateChanged.
          assignPosition1.addChangeListener(new ChangeListener() {
               public void stateChanged(ChangeEvent e) {
                    assignPosition1_stateChanged(e);
               }
          });
          this.add(JPanel1);
          JPanel1.setBounds(20, 21, 285, 180);
          this.add(JPanel2);
          JPanel2.setBounds(330, 21, 300, 80);
          this.add(JPanel3);
          JPanel3.setBounds(10, 225, 780, 95);
          this.add(JLabel8);
          JLabel8.setBounds(34, 325, 240, 24);
          this.add(assignPosition1Value);
          assignPosition1Value.setBounds(274, 325, 24, 24);
          this.add(assignPosition1);
          assignPosition1.setBounds(34, 375, 348, 48);
          this.add(assignPosition1Min);
          assignPosition1Min.setBounds(10, 375, 24, 24);
          this.add(assignPosition1Max);
          assignPosition1Max.setBounds(394, 375, 24, 24);
          this.add(assignPosition2Max);
          assignPosition2Max.setBounds(766, 375, 24, 24);
          this.add(backupDrive);
          backupDrive.setBounds(10, 425, 400, 40);
          this.add(snmpPanel);
          snmpPanel.setBounds(10, 475, 600, 150);

          // The three switch combos get the same items in the same order, so in each one index 0
          // is Momentary, 1 Latching and 2 Auto.
          pflSwitches.addItem("Momentary");
          pflSwitches.addItem("Latching");
          pflSwitches.addItem("Auto");
          trackAflSwitches.addItem("Momentary");
          trackAflSwitches.addItem("Latching");
          trackAflSwitches.addItem("Auto");
          directOpAflSwitches.addItem("Momentary");
          directOpAflSwitches.addItem("Latching");
          directOpAflSwitches.addItem("Auto");
     }

     /**
      * Maps the pointer x across the slider's full width to a value: x 174 on the 348-pixel slider
      * with maximum 96 gives 174*96/348 = 48. Drags past either end give out-of-range values,
      * which the slider's model clamps to its range.
      */
     void assignPosition1_mouseClicked(MouseEvent e) {
          int x = e.getX();
          int width = assignPosition1.getWidth();
          assignPosition1.setValue(((x * assignPosition1.getMaximum()) / width));
     }

     /**
      * Each setValue here fires this listener again, so the snapped value is handled by a nested
      * call; remainders 1 and 2 drop to the multiple of four below, for example 6 becomes 4.
      */
     void assignPosition1_stateChanged(ChangeEvent e) {
          int value = assignPosition1.getValue();
          // move the slider towards a multiple of four
          int rem = value % 4;
          switch (rem) {
               case 0:
                    break;
               case 1:
                    assignPosition1.setValue(value - rem);
                    break;
               case 2:
                    assignPosition1.setValue(value - rem);
                    break;
               case 3:
                    assignPosition1.setValue(value + rem);
                    break;
               default:
                    break;
          }
          assignPosition1Value.setText(Integer.toString(assignPosition1.getValue()));
          // Skipped while the panel is not on screen; when it is shown, t1Model must already exist
          // because it receives the new assign position.
          if (faderViewPanel.isShowing()) {
               faderViewPanel.remove(assignFader1);
               faderViewPanel.add(assignFader1, assignPosition1.getValue() / 4);
               t1Model.setAssign1Pos(assignPosition1.getValue());
               faderViewPanel.validate();
          }
     }

     /**
      * Dragging reuses the click mapping, so the value follows the pointer as it moves.
      */
     void assignPosition1_mouseDragged(MouseEvent e) {
          assignPosition1_mouseClicked(e);
     }


}
