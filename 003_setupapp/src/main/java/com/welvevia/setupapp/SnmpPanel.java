/*
 * Builds a Swing panel for switching SNMP on or off, choosing a local network interface by its
 * current address, and naming the remote host that receives SNMP messages. The constructor lays
 * out the controls and fills the address combo from the local host name. initSNMP then loads the
 * NETWORK section of an IniFile into the controls, and saveSNMP writes them back. The interface is
 * stored as the combo's selected index, not as an address, and on load that index is reapplied to
 * a freshly resolved list. Both the checkbox listener and initSNMP go through enableSNMP, which
 * switches the combo and the host field together.
 */
package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel for SNMP functionality of Setup app
 */
public class SnmpPanel extends JPanel
{
    /**
     * Used only to report a failure to resolve the local addresses.
     */
    private static final Logger logger = Logger.getLogger(SnmpPanel.class);

    private JLabel snmpLabel = new JLabel();
    private JLabel snmpLabel2 = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Remote host name or IP; saved trimmed.
     */
    private JTextField snmpTF = new JTextField();
    private JCheckBox snmpEnabledCB = new JCheckBox();
    private JLabel localLabel = new JLabel();
    private JLabel localLabel2 = new JLabel();
    /**
     * Holds InetAddress items in resolution order; only the selected index is persisted.
     */
    private JComboBox localIPCB = new JComboBox();
    private JLabel localLabel3 = new JLabel();

    /**
     * Constructor
     */
    public SnmpPanel()
    {
        // Filling the combo here means the address list exists before initSNMP looks up a stored
        // index against its item count.
        jbInit();
    }

    /**
     * Component initialisation
     */
    private void jbInit()
    {
        snmpLabel.setText("Name/IP of remote host to");
        this.setLayout(gridBagLayout1);
        snmpTF.setColumns(50);
        this.setBorder(BorderFactory.createRaisedBevelBorder());
        this.setPreferredSize(new Dimension(713, 60));
        snmpLabel2.setText("receive SNMP messages");
        // Places the checkbox text to the left of the box.
        snmpEnabledCB.setHorizontalTextPosition(SwingConstants.LEFT);
        snmpEnabledCB.setText("Enable SNMP");
        // Delegates to snmpEnabledCB_actionPerformed so each click re-syncs the other controls
        // with the new checkbox state.
        snmpEnabledCB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                snmpEnabledCB_actionPerformed(e);
            }
        });
        localLabel.setText("Use the Interface which currently has the IP");
        localLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        localLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
        localLabel2.setText("The interface selected will be retained");
        localLabel3.setText(" even if the IP changes");
        
        // add the components to the panel using the grid bag
        this.add(snmpLabel, new GridBagConstraints(0, 4, 1, 1, 
                                                    0.0, 0.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        this.add(snmpLabel2, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                        new Insets(0, 5, 5, 5), 0, 0));
        this.add(snmpTF, new GridBagConstraints(1, 4, 1, 2, 1.0, 0.0, 
                                                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                    new Insets(5, 5, 5, 5), 0, 0));
        // Row 0 spans three columns so the checkbox sits above both label and input columns.
        this.add(snmpEnabledCB, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, 
                                                            GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                            new Insets(5, 5, 5, 5), 0, 0));
        this.add(localLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(localLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                        new Insets(0, 0, 0, 0), 0, 0));
        // Spans rows 1 to 3 so the combo sits beside the three-line interface explanation.
        this.add(localIPCB, new GridBagConstraints(1, 1, 1, 3, 0.0, 0.0, 
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(localLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                                        new Insets(0, 0, 0, 0), 0, 0));
        // Runs after layout, so a failed lookup still leaves a complete but empty panel.
        initIPs();
    }
    
    /**
     * Initialise the SNMP settings from the Ini file
     * @param setupIni setupIni Ini file object
     * @throws IniFileHeadingException  Exception for content of Setup files
     * @throws IniFileItemException Exception for content of Setup files
     */
    public void initSNMP(IniFile setupIni) 
            throws IniFileHeadingException, IniFileItemException
    {
        // Missing headings or items surface as the declared ini exceptions and are left to the
        // caller.
        boolean enabled = setupIni.getBooleanValue("NETWORK", "SNMP Enabled");
        this.snmpEnabledCB.setSelected(enabled);
        if (enabled)
        {
            // The stored index is applied to the combo only if it is below the current item
            // count; otherwise, for example after the host has lost an address, the combo keeps
            // its default selection.
            int storedIndex = setupIni.getIntValue("NETWORK", "Interface to external network");
            if (storedIndex < this.localIPCB.getItemCount())
                this.localIPCB.setSelectedIndex(storedIndex);

            this.snmpTF.setText(setupIni.getValue("NETWORK", "SNMP remote host"));
            // Unlocks the combo and host field to match the ticked checkbox.
            enableSNMP(true);
        }
        else
        {
            // With SNMP off the first address is preselected; with no addresses at all the
            // checkbox is disabled, so SNMP cannot be switched on without an interface.
            if (this.localIPCB.getItemCount() > 0)
                this.localIPCB.setSelectedIndex(0);
            else
                snmpEnabledCB.setEnabled(false);
                
            // The stored host is not loaded when SNMP is off, so saving afterwards writes an empty
            // host.
            this.snmpTF.setText("");
            enableSNMP(false);
        }
    }
    
    /**
     * Initialise the IP combo box
     */
    private void initIPs()
    {
        // Each address the host name resolves to becomes one item; for example, two addresses give
        // indices 0 and 1.
        try
        {
            // get all addresses for the local host
            InetAddress[] sNetAddresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            for (int i = 0; i < sNetAddresses.length; i++)
            {
                this.localIPCB.addItem(sNetAddresses[i]);
            }
        }
        catch (IOException ex)
        {
            // getLocalHost or getAllByName throws before any item is added, so the combo is left
            // empty.
            logger.error("Cannot find addresses ", ex);
        }
    }
    
    /**
     * Save details to Ini data object
     * @param inifile Ini data object
     */
    public void saveSNMP(IniFile inifile)
    {
        inifile.setValue("NETWORK", "SNMP Enabled", this.snmpEnabledCB.isSelected());
        // An empty combo has no selection, so -1 is written in that case.
        inifile.setValue("NETWORK", "Interface to external network", this.localIPCB.getSelectedIndex());
        inifile.setValue("NETWORK", "SNMP remote host", this.snmpTF.getText().trim());		
    }
    
    /**
     * Enable/Disable SNMP combos/fields
     * @param enable
     */
    private void enableSNMP(boolean enable)
    {
        localIPCB.setEnabled(enable);
        // setEditable keeps the text visible but read-only; saveSNMP writes it whatever the
        // enabled state.
        snmpTF.setEditable(enable);
    }

    /**
     * Snmp enabled check box action handler
     * @param e
     */
    void snmpEnabledCB_actionPerformed(ActionEvent e)
    {
        // enable/disable the SNMP objects
        enableSNMP(this.snmpEnabledCB.isSelected());
    }

}
