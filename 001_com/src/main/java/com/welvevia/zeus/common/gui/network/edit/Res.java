/*
 * English strings for the network editor, looked up through ResourceBundle under this class's
 * name. Values wrapped in html tags are rendered by Swing as HTML, so p tags split button labels
 * onto two lines, and center tags center them. The inputPorts, outputPorts and networkDevices keys
 * label the editor's card buttons, and Node, RIOB_Name, Type, User_Label, port1IP, port2IP and
 * Name head the table columns.
 */
package com.welvevia.zeus.common.gui.network.edit;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
    /**
     * Keys must match the literal strings passed to getString, since a missing key throws
     * MissingResourceException at lookup. Node appears twice with the same text, so its lookups
     * are unaffected.
     */
    final static Object contents[][] = new String[][]
            {
            {"makePortVisible", "<html>Make Ports<p>Visible</html>"},
            {"hidePorts", "<html>Hide<p>Ports</html>"},
            {"IP", "IP"},
            {"port1IP", "Port 1 IP"},
            {"port2IP", "Port 2 IP"},
            {"Name", "Name"},
            {"Add", "Add >"},
            {"Remove_All", "<< Remove All"},
            {"Configuration_Name", "Configuration Name:"},
            {"Remove", "< Remove"},
            {"Add_All", "Add All >>"},
            {"Update_Row", "<html>Update Row/<p>Change Name</html>"},
            {"Clear_Form", "Clear Form"},
            {"Reset", "Reset"},
            {"IP_Address", "IP Port 1:"},
            {"IP_Address_port2", "IP Port 2:"},
            {"Name_", "Name:"},
            {"Node_Number", "Node Number:"},
            {"networkEditCard", "networkEditCard"},
            {"Slot", "Slot"},
            {"Node", "Node"},
            {"RIOB_Name", "I/O Box Name"},
            {"Type", "Type"},
            {"User_Label", "User Label"},
            {"Visible",         "Visible"},
            {"List",            "List"},
            {"Locked",          "Locked"},
            {"Node",            "Node"},

            {"visiblePorts",    "<html>Show Visible<p>Ports</html>"},
            {"allPorts",        "<html>Show All<p>Ports</html>"},
            {"inputPorts",      "<html>Input<p>Ports</html>"},
            {"outputPorts",     "<html>Output<p>Ports</html>"},
            {"networkDevices",  "<html>Devices</html>"},

            {"send", "<html><center>Save and<p>Use Changes</html>"},
            {"revert", "<html><center>Open<p>Active Config</html>"},
            {"networkMsg", "Do you want to use this network configuration?"},
            {"NetworkTitle", "Network Confirm"},

            {"Remove_Device_from", "<html><center>Remove Device from<p>Configuration</html>"},
            {"Add_Device_to",      "<html><center>Add Device to<p>Configuration</html>"},
            {"Please_confirm_that", "Please confirm that you would like to remove this device from the configuration"},
            {"Please_confirm_thats", "Please confirm that you would like to remove these devices from the configuration"},
            {"Remove_Device", "Remove Device"},
            {"The_Network_Editor_is", "The Network Editor is not connected to a core. Cannot send"},
            {"Not_Connected", "Not Connected"},
            {"Model_error", "Model error"},
            {"Remove_Node_warning", "Remove Node warning"},
            {"If_a_node_is_removed", "If a node is removed then network name must changed. Do you want to continue?"},
            {"from", " from "},
            {"Are_you_sure_you_want", "<html>Are you sure you want to change the IP friendly name to "},
            {"Change_IP_Friendly", "Change IP Friendly name"},
            {"Create_a_list_for_the", "Create a list for the Front End"},
            {"OK", "OK"},
            {"Cancel", "Cancel"},
            {"Label_for_List_max_6", "Label for List (max 6 chars)"},
            {"Remove_Local_List", "Remove Local List Button"},
            {"Select_the_lists_to", "Select the lists to be removed"},
            {"_p_this_change_might", "<p> this change might take upto a minute to take affect</html>"},
            {"Available_devices", "Available devices"},
            {"Devices_placed", "Devices placed on your view of the network"},
            {"Cannot_change_the", "Cannot change the name if device is not online"},
            {"Change_name_error", "Change name error"},


    };

    /**
     * ResourceBundle.getBundle creates the bundle through this public no-argument constructor.
     */
    public Res()
    {
    }

    /**
     * Returns the same array on every call, not a copy. ListResourceBundle reads it when the first
     * key is looked up.
     */
    public Object[][] getContents()
    {
        return contents;
    }


}
