package com.welvevia.setupapp;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MainLinePanel extends JPanel implements MonitorHeader, ConsoleConstants {
    private JComboBox MainLineComboBox = new JComboBox();
	private JLabel JLabel1 = new JLabel();
	private JLabel JLabel2 = new JLabel();
	private JLabel JLabel3 = new JLabel();
	private JLabel JLabel4 = new JLabel();
	private JLabel JLabel5 = new JLabel();
	private JLabel JLabel6 = new JLabel();
	private Border etchedBorder1 = BorderFactory.createEtchedBorder();
	private JPanel surroundGroupPanel = new JPanel();
	private ButtonGroup surroundGroup = new ButtonGroup();
	private JCheckBox JCheckBox1 = new JCheckBox();
	private JCheckBox JCheckBox2 = new JCheckBox();
	private JPanel stereoGroupPanel = new JPanel();
	private ButtonGroup stereoGroup = new ButtonGroup();
	private JCheckBox JCheckBox3 = new JCheckBox();
	private JCheckBox JCheckBox4 = new JCheckBox();
	private JPanel monoGroupPanel = new JPanel();
	private ButtonGroup monoGroup = new ButtonGroup();
	private JCheckBox JCheckBox6 = new JCheckBox();
	private JCheckBox JCheckBox5 = new JCheckBox();
	/**
	 * Set by setCommunicator; only its mainLineSelection array is read here.
	 */
	MonitorButtonData monitorData = null;
	/**
	 * Same array object as monitorData.mainLineSelection, so every change made by the sort methods
	 * lands in the shared data. It needs an entry for each combo index used, up to four.
	 */
	MainLine[] mainLineSelection = null;
	/**
	 * Index 0 is the left box of a row and index 1 the right box; the stored selections use these
	 * indices.
	 */
	JCheckBox[] mainSurrCheckBoxes;
	JCheckBox[] mainSTCheckBoxes;
	JCheckBox[] mainMonoCheckBoxes;

	public MainLinePanel() {
		jbInit();

		SymItem lSymItem = new SymItem();
		MainLineComboBox.addItemListener(lSymItem);
		mainSurrCheckBoxes = new JCheckBox[2];
		mainSurrCheckBoxes[0]=JCheckBox1;
		mainSurrCheckBoxes[1]=JCheckBox2;
		mainSTCheckBoxes = new JCheckBox[2];
		mainSTCheckBoxes[0]=JCheckBox3;
		mainSTCheckBoxes[1]=JCheckBox4;
		mainMonoCheckBoxes = new JCheckBox[2];
		// Box 6 comes before box 5 so that index 0 is the box added first in jbInit, which is the
		// left column.
		mainMonoCheckBoxes[0]=JCheckBox6;
		mainMonoCheckBoxes[1]=JCheckBox5;

		// One listener serves all seven sources, and SymItem dispatches on the event source.
		mainSurrCheckBoxes[0].addItemListener(lSymItem);
		mainSurrCheckBoxes[1].addItemListener(lSymItem);
		mainSTCheckBoxes[0].addItemListener(lSymItem);
		mainSTCheckBoxes[1].addItemListener(lSymItem);
		mainMonoCheckBoxes[0].addItemListener(lSymItem);
		mainMonoCheckBoxes[1].addItemListener(lSymItem);

	}

	private void jbInit () {
		this.setBorder(etchedBorder1);
		// With a null layout, every child is placed by the absolute bounds set below, inside a 358
		// by 643 area.
		this.setLayout(null);
		this.setSize(358,643);
		this.add(MainLineComboBox);
		MainLineComboBox.setBounds(120,240,114,25);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText("Main Line Monitor");
		this.add(JLabel1);
		JLabel1.setBackground(java.awt.Color.lightGray);
		JLabel1.setForeground(java.awt.Color.black);
		JLabel1.setBounds(114,0,108,40);
		JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel2.setText("Surround");
		this.add(JLabel2);
		JLabel2.setBackground(java.awt.Color.lightGray);
		JLabel2.setForeground(java.awt.Color.black);
		JLabel2.setBounds(36,80,108,40);
		JLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel3.setText("Stereo");
		this.add(JLabel3);
		JLabel3.setBackground(java.awt.Color.lightGray);
		JLabel3.setForeground(java.awt.Color.black);
		JLabel3.setBounds(36,120,108,40);
		JLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel4.setText("Mono");
		this.add(JLabel4);
		JLabel4.setBackground(java.awt.Color.lightGray);
		JLabel4.setForeground(java.awt.Color.black);
		JLabel4.setBounds(36,165,108,40);
		JLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel5.setText("Int");
		this.add(JLabel5);
		JLabel5.setBackground(java.awt.Color.lightGray);
		JLabel5.setForeground(java.awt.Color.black);
		JLabel5.setBounds(156,30,108,40);
		JLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel6.setText("Ext");
		this.add(JLabel6);
		JLabel6.setBackground(java.awt.Color.lightGray);
		JLabel6.setForeground(java.awt.Color.black);
		JLabel6.setBounds(228,30,108,40);
		// Each row puts its two boxes in a one-row grid and in a ButtonGroup, so at most one box
		// per row is selected.
		surroundGroupPanel.setLayout(new GridLayout(1,0,0,0));
		this.add(surroundGroupPanel);
		surroundGroupPanel.setBounds(186,80,114,40);
		JCheckBox1.setHorizontalAlignment(SwingConstants.CENTER);
		surroundGroupPanel.add(JCheckBox1);
		surroundGroup.add(JCheckBox1);
		JCheckBox2.setHorizontalAlignment(SwingConstants.CENTER);
		surroundGroupPanel.add(JCheckBox2);
		surroundGroup.add(JCheckBox2);
		stereoGroupPanel.setLayout(new GridLayout(1,0,0,0));
		this.add(stereoGroupPanel);
		stereoGroupPanel.setBounds(186,125,114,40);
		JCheckBox3.setHorizontalAlignment(SwingConstants.CENTER);
		stereoGroupPanel.add(JCheckBox3);
		stereoGroup.add(JCheckBox3);
		JCheckBox4.setHorizontalAlignment(SwingConstants.CENTER);
		stereoGroupPanel.add(JCheckBox4);
		stereoGroup.add(JCheckBox4);
		monoGroupPanel.setLayout(new GridLayout(1,0,0,0));
		this.add(monoGroupPanel);
		monoGroupPanel.setBounds(186,165,114,40);
		JCheckBox6.setHorizontalAlignment(SwingConstants.CENTER);
		monoGroupPanel.add(JCheckBox6);
		monoGroup.add(JCheckBox6);
		JCheckBox5.setHorizontalAlignment(SwingConstants.CENTER);
		monoGroupPanel.add(JCheckBox5);
		monoGroup.add(JCheckBox5);
	}
	
	public void setCommunicator(MonitorButtonData newMonitorData) {
		monitorData = newMonitorData;
		MainLineComboBox.setModel(getMainComboboxModel());
		// Every listener path reads this array, so setCommunicator must run before any combo or
		// box event.
		mainLineSelection=monitorData.mainLineSelection;
		surroundGroupPanel.add(mainSurrCheckBoxes[0]);
		surroundGroup.add(mainSurrCheckBoxes[0]);
		surroundGroupPanel.add(mainSurrCheckBoxes[1]);
		surroundGroup.add(mainSurrCheckBoxes[1]);
		stereoGroupPanel.add(mainSTCheckBoxes[0]);
		stereoGroup.add(mainSTCheckBoxes[0]);
		stereoGroupPanel.add(mainSTCheckBoxes[1]);
		stereoGroup.add(mainSTCheckBoxes[1]);
		monoGroupPanel.add(mainMonoCheckBoxes[0]);
		monoGroup.add(mainMonoCheckBoxes[0]);
		monoGroupPanel.add(mainMonoCheckBoxes[1]);
		monoGroup.add(mainMonoCheckBoxes[1]);
		// Shows the stored choices of the first main line.
		setMainLineSelection(0);
	}
	

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// Dispatch compares sources by identity; events from any other source are ignored.
			if (object == MainLineComboBox)
				MainLineComboBox_itemStateChanged(event);
			else if (object == mainSurrCheckBoxes[0] || object == mainSurrCheckBoxes[1])
				sortSurrCheckBoxes(event);
			else if (object == mainSTCheckBoxes[0] || object == mainSTCheckBoxes[1])
				sortStereoCheckBoxes(event);
			else if (object == mainMonoCheckBoxes[0] || object == mainMonoCheckBoxes[1])
				sortMonoCheckBoxes(event);
		}
	}

	void MainLineComboBox_itemStateChanged(ItemEvent event) {
		int index = MainLineComboBox.getSelectedIndex();
		// Ignores -1 (no selection) and any index past the four-entry range.
		if (index>=0 && index<4) setMainLineSelection(index);
	}


	void setMainLineSelection(int number) {
		int selectedCheckBox;

		// Selecting a box fires item events that run the sort methods. They write the
		// just-selected index back to the combo's current line.
		selectedCheckBox = mainLineSelection[number].surroundCheckBoxSelection;
		// A stored value outside 0..1 leaves the row untouched, so the row keeps showing the
		// previous line's choice.
		if (selectedCheckBox >= 0 && selectedCheckBox < 2)
			mainSurrCheckBoxes[selectedCheckBox].setSelected(true);

		selectedCheckBox = mainLineSelection[number].stereoCheckBoxSelection;
		if (selectedCheckBox >= 0 && selectedCheckBox < 2)
			stereoGroup.setSelected(mainSTCheckBoxes[selectedCheckBox].getModel(), true) ;

		selectedCheckBox = mainLineSelection[number].monoCheckBoxSelection;
		if (selectedCheckBox >= 0 && selectedCheckBox < 2)
			monoGroup.setSelected(mainMonoCheckBoxes[selectedCheckBox].getModel(), true) ;

	}


	void sortSurrCheckBoxes(ItemEvent event) {
		int index = MainLineComboBox.getSelectedIndex();
		// With no line chosen, or an index above 3, there is nothing to update.
		if (index<0 || index>3) return;

	    // The stored index comes from the group's current selection, not from the event. The
	    // deselect and select events of one click therefore write the same value; clicking the
	    // right box stores 1.
	    for (int i=0; i<2; i++)
			if (mainSurrCheckBoxes[i].getModel() == surroundGroup.getSelection())
				mainLineSelection[index].surroundCheckBoxSelection=i;
	}

	void sortStereoCheckBoxes(ItemEvent event) {
		int index = MainLineComboBox.getSelectedIndex();
		if (index<0 || index>3) return;

	    for (int i=0; i<2; i++)
			if (mainSTCheckBoxes[i].getModel() == stereoGroup.getSelection())
				mainLineSelection[index].stereoCheckBoxSelection=i;


	}

	void sortMonoCheckBoxes(ItemEvent event) {
		int index = MainLineComboBox.getSelectedIndex();
		if (index<0 || index>3) return;

	    for (int i=0; i<2; i++)
			if (mainMonoCheckBoxes[i].getModel() == monoGroup.getSelection())
				mainLineSelection[index].monoCheckBoxSelection=i;


	}



	/**
	 * Combo entries depend on desk type: four for alpha and sigma, two for zeta. Any other type
	 * keeps the initial four-slot array, whose entries are all null.
	 */
	public DefaultComboBoxModel getMainComboboxModel() {
		String[] tempString=new String[4];
		if(DeskType.isAlpha()){
			tempString=new String[4];
			tempString[0]="Main 1";
			tempString[1]="Main 2";
			tempString[2]="Main 3";
			tempString[3]="Main 4";
		}else if(DeskType.isSigma()){
			tempString=new String[4];
			tempString[0]="Main 1";
			tempString[1]="Main 2";
			tempString[2]="S1";
			tempString[3]="S2";
		}else if(DeskType.isZeta()){
			// With only two entries, combo indices 2 and 3 never occur on this desk type.
			tempString=new String[2];
			tempString[0]="Main 1";
			tempString[1]="Main 2";
		}
		return new DefaultComboBoxModel(tempString);
	}



	/**
	 * Writes defaults: four main line headings with every selection 0, the LS monitor options,
	 * four meter outputs named METER 1 to METER 4 with width -1, and six LS Sel headings named
	 * MISC OP1 to MISC OP6.
	 */
	static void addMonitoringData (IniFile setupIni)
 							throws IniFileHeadingException, IniFileItemException {
		// Four matches the four combo positions the panel can show.
		int numberOfButtons = 4;
        	String heading = "Main Line Monitor ";
        	if (numberOfButtons > 0) {
			for (int i=0; i<numberOfButtons; i++) {
				setupIni.addHeading(heading+i);
				setupIni.setValue(heading+i, "Surround Selection", 0);
				setupIni.setValue(heading+i, "Stereo Selection", 0);
				setupIni.setValue(heading+i, "Mono Selection", 0);
			}
		}
	    setupIni.addHeading("LS Monitor Options");
        	setupIni.setValue("LS Monitor Options", "Switch 3 Input", 0);
		setupIni.setValue("LS Monitor Options", "Main LS Output", 7);
		setupIni.setValue("LS Monitor Options", "Small LS Output", 7);
		for (int index = 0; index < 4; index++) {
	        	setupIni.setValue("LS Monitor Options", "Meter Output "+index, "METER "+(index+1));
	        	setupIni.setValue("LS Monitor Options", "Meter Output Width "+index, -1);
		}
		// Headings LS Sel 0 to LS Sel 5 each get a name, output 7, Mic Open 0 and Studio TB false.
		for (int index = 0; index < 6; index++) {
        		heading = "LS Sel "+index;
        		setupIni.setValue(heading, "Name", "MISC OP"+(index+1));
        		setupIni.setValue(heading, "Output", 7);
        		setupIni.setValue(heading, "Mic Open", 0);
        		setupIni.setValue(heading, "Studio TB", false);
		}
	}


}
