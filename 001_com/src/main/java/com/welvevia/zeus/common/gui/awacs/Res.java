/*
 * ListResourceBundle holding the AWACS view's text under short keys; ResourceBundle.getBundle with
 * this class's name loads it, and AwacsView reads its no-selection message from it. getContents
 * hands back the same static table on every call.
 */
package com.welvevia.zeus.common.gui.awacs;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    public Res() { }
    /**
     * A String array held in an Object array reference; the String entries meet the key and value
     * types ListResourceBundle expects.
     */
    static final Object[][] contents =
        new String[][] {{"Summary","Summary"},
                        {"Source","Source"},
                        {"Cleared","Cleared"},
                        {"Raised","Raised"},
                        {"Cat_","Cat."},
						{"Read","Read"},
		                {"WWWControl_SurfaceWWW","WWWControl SurfaceWWW"},                        
                        {"WWWWWWWWWWWWWWWWWW","WWWWWWWWWWWWWWWWWW"},                        
                        {"WWW","WWWWWW"},                        
                        {"WWWWW","WWWWWWW"},                        
                        {"WWWWWWWWWWWWWWWWWWWW","WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"},
                        {"is_null"," is null"},
                        {"Message_Description","Message Description"},
                        {"message_description","message description"},
                        {"No_row_is_selected_","No row is selected."},
    				};

    public Object[][] getContents() {
        return contents;
        }
  }
