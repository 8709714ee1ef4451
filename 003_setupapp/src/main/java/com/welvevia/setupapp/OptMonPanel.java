package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Panel for selecting between the Control Room
 * options, and those for the Studio
 *
 */
public class OptMonPanel extends JPanel implements ConsoleConstants
{
	private static final Logger logger = Logger.getLogger(OptMonPanel.class);
	
	/**
     * Border of panel
     */
    private Border emptyBorder1 = BorderFactory.createEmptyBorder();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    
    /**
     * Main layout panel for the buttons
     */
    private JPanel buttonPanel = new JPanel();
    /**
     * Group to handle the panel control for the
     * panel window
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Button to select Control Room window
     */
    private JToggleButton lsSelButton = new JToggleButton();
    /**
     * Button to select Studio window
     */
    private JToggleButton studioLsSelButton = new JToggleButton();
    /**
     * Button to select meter output window
     */
    private JToggleButton meterOPButton = new JToggleButton();
    /**
     * Main panel where the options are displayed
     */
    private JPanel drawingPanel = new JPanel();
    /**
     * For the Studio section
     */
    private AbstractStudioPanel studioPanel;
    /**
     * For the Control Room section
     */
    private ControlRoomPanel controlRmPanel = new ControlRoomPanel();
    
    /**
     * The panel item containing the meter output.
     * When present, use the MeterOPPanel
     */
    private AbstractStudioPanel meterOPPanel;
    
    /**
     * Layout panel
     */
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Card layout, control room
     */
    private final static String CONTROL_RM_CARD = "controlRmCard";
    /**
     * Card layout, studio output
     */
    private final static String STUDIO_CARD = "studioCard";
    
    /**
   	 * Card layout, meter output
   	 */
       private final static String METER_OP_CARD = "monitorOPCard";
       
    /**
     * Constructor
     *
     */
    public OptMonPanel()
    {
        jbInit();
    }

    /**
     * Once the desk type is known then call this to setup
     * Control Room and Studio panels
     *
     */
    public void initDeskType(IniFile configIni)
    {
    	// Call once, after the desk type is known and before saveSettings or loadSettings. A
    	// second call adds a second meter button and card.
    	controlRmPanel.initDeskType();
    	try
		{
			
			int monType = configIni.getIntValue("CONSOLE", "LS Monitor Type");
			
			
			// A monitor type of 77 adds a third button and a meter card and removes the studio
			// headphones from the Control Room panel. Any other value keeps the two-button layout,
			// and no meter card is ever added to the drawing panel.
			if(monType==77)
			{
				studioPanel = new AssStudioPanel();
				meterOPPanel = new MeterOPPanel();
				meterOPButton.setText("<html><font face=dialog><center>Meter<p>Selection</html>");
				buttonPanel.add(meterOPButton);
				buttonGroup.add(meterOPButton);
				controlRmPanel.removeStudioHeadPhones();
				drawingPanel.add(METER_OP_CARD, meterOPPanel);
			}
			else
			{
				studioPanel = new StudioPanel();
				meterOPPanel = new MY6006MeterOPPanel();
			}
		}
		catch(Exception e)
		{
			// On a missing or unreadable key the studio panel falls back to AssStudioPanel and
			// meterOPPanel to the matching MeterOPPanel, so saveSettings and loadSettings can
			// dereference both.
			logger.error("Cannot find LS monitor Type", e);
			studioPanel = new AssStudioPanel();
			meterOPPanel = new MeterOPPanel();
		}
		
		// The studio card is added after the branch so that every path, including the failure
		// path, registers STUDIO_CARD. Until initDeskType runs, selecting Misc Outputs names a
		// card that does not exist, so the view does not change.
		drawingPanel.add(STUDIO_CARD, studioPanel);
    }
    
    public ControlRoomPanel getControlRmPanel()
    {
    	return controlRmPanel;
    }
    
    /**
     * Init GUI components
     *
     */
    private void jbInit()
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(Color.lightGray);
        buttonPanel.setBorder(emptyBorder1);
        buttonPanel.setMinimumSize(new Dimension(120, 165));
        buttonPanel.setOpaque(false);
        buttonPanel.setPreferredSize(new Dimension(120, 165));
        lsSelButton.setMaximumSize(new Dimension(120, 75));
        lsSelButton.setMinimumSize(new Dimension(120, 75));
        lsSelButton.setPreferredSize(new Dimension(120, 75));
        this.add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(20, 5, 20, 5), 0, 0));
        // Three rows keep room for the meter button that initDeskType may add later. The 165-pixel
        // panel height fits three 45-pixel buttons with two 15-pixel gaps.
        buttonPanel.setLayout(new GridLayout(3, 1, 15, 15));
        lsSelButton.setText("<html><font face=dialog><center>Control Room");
        // Control Room is selected at start so the button state matches the card shown below.
        // Adding the button to the group afterwards keeps this selection.
        lsSelButton.setSelected(true);
        buttonPanel.add(lsSelButton);
        buttonGroup.add(lsSelButton);
        studioLsSelButton.setText("<html><font face=dialog><center>Misc<p>Outputs</html>");
        buttonPanel.add(studioLsSelButton);
        buttonGroup.add(studioLsSelButton);
        drawingPanel.setBorder(bevelBorder1);
        drawingPanel.setLayout(new CardLayout(0, 0));
        this.add(drawingPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        drawingPanel.setBackground(Color.white);
        drawingPanel.add(CONTROL_RM_CARD, controlRmPanel);
        ((CardLayout) drawingPanel.getLayout()).show(drawingPanel, CONTROL_RM_CARD);
        // One listener serves all three buttons. The meter button is wired here even though it
        // joins the panel and group only when the monitor type is 77.
        SymItem lSymItem = new SymItem();
        lsSelButton.addItemListener(lSymItem);
        studioLsSelButton.addItemListener(lSymItem);
        meterOPButton.addItemListener(lSymItem);
    }

    /**
     * Save data to the ini fille
     *
     * @param setupIni IniFile
     */
    public void saveSettings(IniFile setupIni)
    {
        // Both panels are created only in initDeskType, so calling this earlier throws
        // NullPointerException.
        studioPanel.saveSettings(setupIni);	
        meterOPPanel.saveSettings(setupIni);
    }

    /**
     * Load data from the ini fille
     *
     * @param setupIni IniFile
     */
    public void loadSettings(IniFile setupIni) throws IniFileHeadingException,
          IniFileItemException
    {
        // Same precondition as saveSettings: initDeskType must have run first.
        studioPanel.loadSettings(setupIni);
        meterOPPanel.loadSettings(setupIni);
    }

    /**
     * Methods to return data filled in by the user on the main GUI
     * 
     *
     */
    public int getDeskHPhonesSettings()
    {
        return controlRmPanel.getDeskHPhonesSettings();
    }
   
    public int getSw3Settings()
    {
        return controlRmPanel.getSw3Settings();
    }
    /**
     * @return main loudspeaker setting
     */
    public int getMainLSSettings()
    {
        return controlRmPanel.getMainLSSettings();
    }
    /**
     * @return small loudspeaker setting
     */
    public int getSmallLSSettings()
    {
        return controlRmPanel.getSmallLSSettings();
    }
  
    public void setSw3Settings(int settings)
    {
        controlRmPanel.setSw3Settings(settings);
    }

    public void setMainLSSettings(int settings)
    {
        controlRmPanel.setMainLSSettings(settings);
    }

    public void setSmallLSSettings(int settings)
    {
        controlRmPanel.setSmallLSSettings(settings);
    }

    public void setDeskHPhonesSettings(int settings)
    {
        controlRmPanel.setDeskHPhonesSettings(settings);
    }

    
    /**
     * Sends each toggle event to the handler for the button that fired it. The identity comparison
     * works because the buttons are fields of this panel.
     */
    class SymItem implements ItemListener
    {

        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (object == lsSelButton)
            {
                lsSelButton_itemStateChanged(event);
            }
            else if (object == studioLsSelButton)
            {
                studioLsSelButton_itemStateChanged(event);
            }
            else if (object == meterOPButton)
            {
            	meterOPButton_itemStateChanged(event);
            }
        }
    }

    void lsSelButton_itemStateChanged(ItemEvent event)
    {
        // Only SELECTED events switch cards. A ButtonGroup also fires DESELECTED on the previous
        // button, and acting on that would show the wrong card.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            ((CardLayout) (drawingPanel.getLayout())).show(drawingPanel, CONTROL_RM_CARD);
            // The Control Room panel is told each time it becomes the visible card.
            controlRmPanel.madeVisible();
        }
    }

    void studioLsSelButton_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            ((CardLayout) (drawingPanel.getLayout())).show(drawingPanel, STUDIO_CARD);
        }

    }

    /**
     * The METER_OP_CARD card exists only when the monitor type was 77, the same condition under
     * which this button is shown.
     */
    void meterOPButton_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            ((CardLayout) (drawingPanel.getLayout())).show(drawingPanel, METER_OP_CARD);
        }
    }
   
   
    
}
