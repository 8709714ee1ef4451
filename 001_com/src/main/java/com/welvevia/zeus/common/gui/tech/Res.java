/*
 * Supplies the English text for the technician screens as a fixed table of key/value pairs, which
 * ListResourceBundle serves through getString. Callers look strings up by key through a bundle
 * loaded under this class's name, as SingleView does for its file-name and last-modified captions.
 * Nothing here formats or computes text, so every value is returned exactly as written. Values
 * that begin with <html> are rendered by Swing labels and buttons as HTML, where <p> breaks a
 * caption onto two lines; for example, View<p>Memory shows as View above Memory.
 */
package com.welvevia.zeus.common.gui.tech;

import java.util.ListResourceBundle;

/**
 * Resource bundle of English UI strings for the technician screens, loaded by base name
 * com.welvevia.zeus.common.gui.tech.Res through ResourceBundle.getBundle. A key missing here makes
 * getString throw MissingResourceException at the point of use, so keys must be kept when callers
 * still ask for them.
 */
public class Res extends ListResourceBundle {
     /**
      * Each inner array is one pair, with the key first and the value second. The array is typed
      * String[][] but exposed as Object[][], the shape ListResourceBundle expects. Keys are
      * case-sensitive, so Select_Files_To and Select_files_to are two separate entries, as are DSP
      * and DSP_, and GBIT and GBIT_. Several values keep leading or trailing spaces or punctuation
      * (Rack1, entries, Analogue_, cards_, _IN_) because callers join them to other text. Trimming
      * them would run the joined words together.
      */
     static final Object[][] contents = new String[][] {
          {"Get_Snapshot","Get Snapshot"},
          {"Disable","Disable"},
          {"Enable","Enable"},
          {"Remove_User","Remove User"},
          {"Cancel","Cancel"},
          {"OK","OK"},
          {"Select_Users_to","Select Users to remove"},
          {"Front_end_Mode","Front-end Mode"},
          {"Maintain_Technician","Maintain Technician Mode List"},
          {"User","User"},
          {"Technician","Technician"},
          {"Add_Supervisor","Add Supervisor"},
          {"Change_Password","Change Password"},
          {"Delete_User","Delete User"},
          {"Add_Technician","Add Technician"},
          {"Only_SUPERVISORS_can","Only SUPERVISORS can do this!"},
          {"ADD_SUPERVISOR","ADD SUPERVISOR"},
          {"Select_Files_To","Select Files To Compare"},
          {"Select_files_to","Select files to compare"},
          {"Select_file_To_view","Select File To View"},
          {"Select_file_to_view","Select file to view"},
          {"Demo","Demo"},
          {"A1","A1"},
          {"A2","A2"},
          {"B1","B1"},
          {"B2","B2"},
          {"C1","C1"},
          {"C2","C2"},
          {"D1","D1"},
          {"D2","D2"},
          {"A","A"},
          {"E","E"},
          {"Console_Information","Console Information"},
          {"PC_Information","PC Information"},
          {"Application_date","Application date"},
          {"Application_version","Application version"},
          {"App_Free_Memory_Total","App. Free Memory / Total" },
          {"0k_0k","0k / 0k"},
          {"Desk_type","Desk type"},
          {"Desk_label","Desk label"},
          {"Desk_ID","Desk ID"},
          {"Desk_version","Desk version"},
          {"Audio_pack","Audio pack"},
          {"Number_of_stereo","Number of stereo channels"},
          {"Number_of_mono","Number of mono channels"},
          {"Number_of_faders","Number of faders"},
          {"Number_of_inputs","Number of inputs"},
          {"Number_of_outputs","Number of outputs"},
          {"Number_of_inserts","Number of inserts"},
          {"Operating_system","Operating system"},
          {"OS_version","OS version"},
          {"Java_vendor","Java vendor" },
          {"Java_version","Java version"},
          {"Sigma_100","Sigma"},
          {"Alpha_100","Alpha"},
          {"os_name","os.name"},
          {"os_version","os.version"},
          {"java_vendor","java.vendor"},
          {"java_version","java.version"},
          {"_unknown_","<unknown>"},
          {"k1","k"},
          {"k","k / "},
          {"Lists","Lists"},
          {"Inputs","Inputs"},
          {"Outputs","Outputs"},
          {"Inserts","Inserts"},
          {"entries"," entries"},
          {"singleMem","singleMem"},
          {"compareMem","compareMem"},
          {"_html_font_face","<html><font face=dialog>View<p>Memory</html>"},
          {"mem_compare_button", "<html><font face=dialog >Compare<p>Memories</html>"},
          {"Front_End_Version","Front End Version "},
          {"Memory_Version","Memory Version"},
          {"does_not_exist_is_not"," does not exist, is not a file or cannot be read"},
          {"An_IO_exception","An IO exception occurred "},
          {"_html_font_face1","<html><font face=dialog>Clear<p>Window</html>"},
          {"_html_font_face2","<html><font face=dialog>Drop<p>Mark</html>"},
          {"Save_as_Xml","<html><font face=dialog>Save As<p>XML</html"},
          {"Select_The_File_You_want_to_save","Select the file You want to save" },
          {"Unknown_view_for","Unknown view for "},
          {"_html_font_face3","<html><font face=dialog>View<p>Option</html>"},
          {"_html_font_face4","<html><font face=dialog>Compare<p>Options</html>"},
          {"Aconversion_exception","A conversion exception occurred"},
          {"Username_1","Username:"},
          {"Password_","Password (min 6 chars):"},
          {"Confirm_password_","Confirm password:"},
          {"_empty_slot_","<empty slot>"},
          {"Rack","Rack"},
          {"Rack1","Rack "},
          {"Analogue_","Analogue, "},
          {"GBIT_","GBIT, "},
          {"Digital_","Digital, "},
          {"DSP_","DSP, "},
          {"cards_"," cards]"},
          {"Slot","Slot "},
          {"AES_I_O","AES I/O"},
          {"Mic_Line_Input","Mic/Line Input"},
          {"Line_Input","Line Input"},
          {"LineInputCard","LineInputCard"},
          {"Bulk","Bulk"},
          {"DSP","DSP"},
          {"Rack_Processor","Rack Processor"},
          {"Madi","Madi"},
          {"Last_Modified_","Last Modified :"},
          {"File_Name_","File Name :"},
          {"techCard","techCard"},
          {"_Attribute_","[Attribute] --> "},
          {"Element","Element"},
          {"Attribute","Attribute"},
          {"Text","Text"},
          {"CData_section","CData section"},
          {"Entity_reference","Entity reference"},
          {"Entity","Entity"},
          {"Processing", "Processing instruction"},
          {"Comment","Comment"},
          {"Document","Document"},
          {"Document_type","Document type"},
          {"Document_fragment","Document fragment"},
          {"Notation","Notation"},
          {"Save_Default_Memory","Save Default Memory"},
          {"Dialog","Dialog"},
          {"Confirm_memory_save","Confirm memory save"},
          {"About_to_overwrite","About to overwrite the Default Memory. Continue?"},
          {"Logged_in","Logged in as:"},
          {"_Supervisor"," (Supervisor)"},
          {"_Technician"," (Technician)"},
          {"Port","Port "},
          {"REDUNDANT", "Redundant"},
          {"GBIT", "GBIT"},
          {"Wide_Area_Bulk", "Wide Area Bulk"},
          {"_IN_"," IN, "},
          {"_OUT_"," OUT"},
          {"REDUNDANT_for", "Redundant for slot "},
          {"View_Raw","<html><font face=dialog>View<p>Raw</html>"}
};

     /**
      * Returns the contents.
      *
      * @return the contents
      * @see java.util.ListResourceBundle#getContents()
      */
     public Object[][] getContents()
     {
          // Hands back the shared static array itself rather than a copy. ListResourceBundle reads
          // it when the bundle first needs its entries and answers later lookups from its own
          // table, so replacing an element here after that point does not change what getString
          // returns.
          return contents;
     }
}
