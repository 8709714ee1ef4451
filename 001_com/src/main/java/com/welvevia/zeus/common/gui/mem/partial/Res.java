/*
 * Supplies the English strings for the partial memory view as a list resource bundle, found by the
 * bundle name PartialMemoryView passes to getBundle. Entries containing \n split a header over two
 * lines, and html entries render as formatted Swing label text.
 */
package com.welvevia.zeus.common.gui.mem.partial;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
   /**
    * Each row pairs a key with its text. The array's runtime type is String[][], so storing a
    * non-String through this Object[][] reference would throw ArrayStoreException.
    */
   static final Object[][] contents =
         new String[][]{
               {"Chan_No", "Chan No"},
               {"Fdr", "Fdr"},
               {"Type", "Type"},
               {"Label", "Label"},
               {"Insert_ports", "Insert\n+ Pos"},
               {"Dyn", "Dyn"},
               {"Filters", "Filters"},
               {"EQ", "EQ"},
               {"IP_Sel", "I/P Sel"},
               {"IP_2_ports", "I/P 2\n+ Ports"},
               {"IP_1_ports", "I/P 1\n+ Ports"},
               {"Track_Send", "Track\nSend"},
               {"Aux_Sends", "Aux\nSends"},
               {"Dir_O_P_Ports", "Dir O/P\nPorts"},
               {"Dir_O_P_Setting", "Dir O/P\nSetting"},
               {"Fader", "Fader"},
               {"Gp_Mn_Routing", "Gp/Mn\nRouting"},
               {"Gp_Mn_Pan", "Gp/Mn\nPan"},
               {"Track_Routing", "Track\nRouting"},
               {"LR", "LR"},
               {"L", "L"},
               {"R", "R"},
               {"_html_b_Not_Active_b",
                "<html><b>Not Active</b></html>"},
               {"_html_b_Active_b_html",
                "<html><b>Active</b></html>"},
               {"Part_Mem_Option", "Part. Mem. Option"},
               {"_html_Partial_Memory",
                "<html><font face=dialog>" +
                      "<center>Partial Memory<p>Save Option</center></html>"},
               {"_html_Partial_Memory1",
                "<html>Partial Memory<p>Save Status</html>"},
               {"ENABLED", "ENABLED"},
               {"DISABLED", "DISABLED"},
               {"_html_Clear_p_All",
                "<html><center><font face=dialog>Clear<p>All</center></html>"},
               {"patialMemCard", "patialMemCard"},
			   {"downMix","Down\n+ Mix"}
         };

   /**
    * Returns the shared array itself, not a copy; ListResourceBundle builds its lookup table from
    * it once.
    */
   public Object[][] getContents() {
      return contents;
   }

}
