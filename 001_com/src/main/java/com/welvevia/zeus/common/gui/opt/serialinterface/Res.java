/*
 * Supplies this package's English texts through ResourceBundle.getBundle, whose base name loads
 * this class. Keys map to labels, table headings and HTML-formatted captions. Keys ending in
 * _Width map to strings of repeated letters, which the table models pass on as column width
 * guides.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	/**
	 * Declared as String[][] but exposed as Object[][]; by array covariance, storing a non-String
	 * value into it would throw ArrayStoreException. Entries starting with <html> are rendered as
	 * HTML when set on Swing components, and Label_Ref_Serial_Port is split into lines with \n.
	 * Keys are matched exactly, so a missing or misspelled key makes getString throw
	 * MissingResourceException.
	 */
	static final Object[][] contents = new String[][]{
            {"Ports", "<html><font face=dialog size=3><center>Serial Ports Settings</center></font></html>"},
            {"Ports_setting", "Serial Ports Settings "},
            {"Serial_Interface", "Serial Interface Functions"},
            {"Status", "Status"},
            {"Enabled_Functions", "Enabled Functions"},
            {"Enabled_Functions_Width", "WWWWWWWWWW"},
            {"Port_No", "Port No"},
            {"Hub_ID", "Hub ID"},
            {"Serial_Function", "Serial Function"},
            {"User_Label", "User Ref."},
            {"Baud_Rate", "Baud Rate"},
            {"Data_Bits", "Data Bits"},
            {"Stop_Bits", "Stop Bits"},
            {"Parity", "Parity"},
            {"Flow_Control","Flow Control"},
            { "Port_No_Width","WWWWWWWWWW"},
            {"Hub_ID_Width"   , "WWWWWWWWWW"},
            {"Serial_Function_Width" , "WWWWWWWWWWWWWWWWWWWWWW"},
            {"User_Label_Width" , "WWWWWWWWWWWWWWWWWWWWWW"},
            {"Baud_Rate_Width", "WWWWWWWWWWWWWWWWWWW"},
            {"Data_Bits_Width","WWWWWWWWWWWW"},
            {"Stop_Bits_Width", "WWWWWWWWWWWWWW"},
            {"Parity_Width", "WWWWWWWWWWWWWW"},
            {"Flow_Control_Width", "WWWWWWWWWWWWWWWWWWWWWW"},

            {"Router_Labels_Setup", "<html><font face=dialog size=3><center>Router Labels<br>Setup</center></font></html>"},          
            {"Note_", "Note:"},
            {"Labels_From_Routers", "Labels From Routers"},
            {"Interfaces", "Interfaces"},
            {"Router_label_Notes", "<html><font face=dialog><p>The User Ref. is used on the Router Labels Associations" +
                                    " screen to identify the label.</p><p>The Label ID should match the data being sent in the" +
                                    " serial stream</p><p>The Serial Port can be set for several labels at once by selecting" +
                                    " them and then pressing the appropriate interface button.</p></font></html>"},
            {"User_Ref_Note", "<html><font face=dialog>The User Ref. is used on the Router Labels Setup screen to identify the serial port</font></html>"},
            {"UNASSIGN", "UNASSIGN"},
            {"Label_No", "Label No"},
            {"Label_ID" , "Label ID"},
            {"Serial_Port", "Serial Port"},
            {"Label_No_Width","WWWWWWW"},
            {"User_Ref_Width" , "WWWWWWWWWWWW"},
            {"Label_ID_Width" ,"WWWWWWWWWWWW"},
            {"Serial_Port_Width" , "WWWWWWWWWWWW"},

            {"serialIntCard", "serialIntCard"},
            {"Serial_Interface1", "Serial Interface Views"},
            {"Label_Width", "WWWWWWS"},
            {"Port_Width" , "WWWWWW"},
            {"Input_Width", "WWWWWWWWW"},
            {"Label" , "Label"},
            {"Port" , "Port"},
            {"Input", "Input"},
            {"L", "L"},
            {"R", "R"},
            {"Router_Labels", "<html><font face=dialog size=3><center>Router Labels<br>Associations</center></font></html>"},
            {"Lists", "Lists"},
            {"_html_font_face1", "<html><font face=\"Dialog\">Other<p>Lists</html>"},
            {"ROUTER_LABELS", "Router Labels"},
            {"Label_Ref_Serial_Port","Label Ref.\nSerial Port\nWelvevia Input"},
            {"diagWalk","diagWalk"},
	};
                                         
	/**
	 * Returns the shared array itself, and ListResourceBundle builds its key lookup from it.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
