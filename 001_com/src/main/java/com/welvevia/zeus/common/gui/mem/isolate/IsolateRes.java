/*
 * English labels for the isolate view, found by ResourceBundle.getBundle under this class's full
 * name.
 */
package com.welvevia.zeus.common.gui.mem.isolate;

import java.util.ListResourceBundle;

public class IsolateRes extends ListResourceBundle{
    /**
     * IsolateView reads its button texts by these keys; getString throws MissingResourceException
     * for a key not listed, so a renamed key must change in both places.
     */
    static final Object[][] contents = new String[][]{

        {"dirOP","Direct O/P"},
        {"input2","Input 2"},
        {"input1","Input 1"},
        {"input2Ports","Input 2 port/s"},
        {"input1Ports","Input 1 port/s"},
        {"inserts","Inserts"},
        {"tracks","Tracks"},
        {"dirOPports","Direct O/P port/s"},
        {"wilds","Wilds"},
        {"auxes","Auxes"},
        {"trkRouting","Trk Routing"},
        {"fader","Fader"},
        {"routing","Routing"},
        {"dyn","Dynamics"},
        {"pan","Pan"},
        {"eq","EQ"},
        {"ZetaEq","EQ/Filter"},
        {"Filters","Filters"},
        {"isolateAll","ISOLATE ALL"},
        {"unisolateAll","UNISOLATE ALL"},
        {"applyToAll","APPLY to ALL"}

    };

    /**
     *  @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents(){
        return contents;
    }
}
