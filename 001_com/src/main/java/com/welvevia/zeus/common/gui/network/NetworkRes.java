/*
 * Supplies HTML text for each network card key, with <p> splitting a label such as EDIT and NET
 * into two parts; NEView loads it by its class name through ResourceBundle.getBundle and passes it
 * to createButtonPanel after adding its panels.
 */
package com.welvevia.zeus.common.gui.network;

import java.util.ListResourceBundle;

public class NetworkRes extends ListResourceBundle {

    /**
     * Each key pairs with a card name that NEView passes to addPanel or selectButton, such as
     * networkEditCard and riobCard, so renaming a card means renaming its key here too.
     */
    static final Object[][] contents = new String[][]{{"ownershipCard",
            "<html><center><font face=dialog size=-2>OWNER</html>"},
            {"networkEditCard",
             "<html><center><font face=dialog size=-2>EDIT<p>NET</html>"},
            {"networkEditorCard",
             "<html><center><font face=dialog size=-2>NET"},
            {"networkLockCard",
             "<html><center><font face=dialog size=-2>LOCKS"},
            {"riobCard",
             "<html><center><font face=dialog size=-2>I/O BOX<p>VIEWS</html>"},
            {"configureRIOBCard",
             "<html><center><font face=dialog size=-2>CONF<p>I/O BOX</html>"},
            {"localPortsViewCard",
             "<html><center><font face=dialog size=-2>CONF<p>LOCAL</html>"},
            {"availableDevicesCard",
             "<html><center><font face=dialog size=-2>AVAIL<p>DEVICE</html>"},
            {"deviceStatusCard",
             "<html><center><font face=dialog size=-2>DEVICE<p>STATUS</html>"},};

    public Object[][] getContents() {
        return contents;
    }
}
