/*
 * Supplies the English strings for the state panels as a ListResourceBundle, keyed by names such
 * as PFL_Monitor_Options or MOVE_PATH. The panels load it by this class's base name and call
 * getString. The values are HTML so that Swing labels and buttons render line breaks and centring.
 */
package com.welvevia.zeus.common.gui.state;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    /**
     * getString throws MissingResourceException for a key not in this table. The LS Monitor Insert
     * and Ross Video labels are literals in their panels and are not looked up here.
     */
    static final Object[][] contents = {
            //add a new line in here for EACH translated string required - else get runtime errors
            {"PFL_Monitor_Options", "<html><font face=\"Dialog\"><center>PFL Monitor Options</html>"}
            , {"PFLtoMon", "<html><font face=dialog ><p align=center>PFL<br>to Mon</html>"}
            , {"PFLtoHP", "<html><font face=dialog><p align=center>PFL<br>to H/P</html>"}
            , {"APFLflash", "<html><font face=dialog><p align=center>APFL<br>Flash</html>"}
            , {"VCAEditMode", "<html><font face=\"Dialog\"><center>VCA Edit Mode</html>"}
            , {"ENABLED", "<html><font face=dialog><center>ENABLED</center></font></html>"}
            , {"DISABLED", "<html><font face=dialog><center>DISABLED</center></font></html>"}
            , {"LINK_INPUT", "<html><font face=\"Dialog\"><center>Input Gain 1/2 Link,<br>Edit Mode</center></html>"}
            , {"AUTO_SCROLL", "<html><font face=\"Dialog\"><center>Channel Input screen  <br>Jumps To Assigned Fader</center></html>"}
            , {"MOVE_STATE", "<html><font face=\"Dialog\"><center>Move To Fader <br>Button Mode</center></html>"}
            , {"MOVE_STRIP", "<html><font face=dialog><center>MOVE STRIP</center></font></html>"}
            , {"MOVE_PATH", "<html><font face=dialog><center>MOVE PATH</center></font></html>"}

    };


    /**
     * Returns the same static array every time, not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }
}
