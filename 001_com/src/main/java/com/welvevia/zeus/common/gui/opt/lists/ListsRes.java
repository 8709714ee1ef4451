/*
 * Resource bundle mapping card keys such as inputViewCard to button labels, most of them
 * small-font HTML. getContents returns the class's shared static array rather than building a new
 * one on each call.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import java.util.ListResourceBundle;

public class ListsRes extends ListResourceBundle {

    final static Object[][] contents = new String[][] {
        {"inputCard", "INPUT"}
        ,{"outputCard", "OUTPUT"}
        ,{"viewCard", "<html><center><font face=dialog size=-2>VIEW</html>"}
        ,{"inputViewCard","<html><center><font face=dialog size=-2>INPUT</html>"}
        ,{"outputViewCard","<html><center><font face=dialog size=-2>OUTPUT</html>"}
        ,{"inputOrderCard", "<html><center><font face=dialog size=-2>Order<br>Ports</html>"}
        ,{"outputOrderCard", "<html><center><font face=dialog size=-2>Order<br>Ports</html>"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
