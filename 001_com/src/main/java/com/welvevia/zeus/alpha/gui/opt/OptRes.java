package com.welvevia.zeus.alpha.gui.opt;

import java.util.ListResourceBundle;

public class OptRes extends ListResourceBundle {

    /**
     * Keys are lookup names and values are the displayed captions; every entry must stay a
     * two-element pair of key then value.
     */
    static final Object[][] contents = new String[][] {
            { "studio","STUDIO"},
            { "cut","CUT"},
            { "sel","SEL"},
            { "ls","LS"},
            { "phones" ,"PHONES" },
            { "dirIP","DIR I/P" },
            { "clear","CLEAR"},
            { "toMon","TO MON"},
            { "pflList","PFL/LIST"},
            { "afl","AFL"},
            {"pfl", "<html>" +
                    "<font face=Dialog>" +
                    "PFL" +
                    "</font>" +
                    "</html>"},
            { "LISTEN","LISTEN"}

    };

    /**
     * Returns the contents of the ResourceBundle as an array
     * of Object arrays. Each Object array should have only two
     * elements. The first element is a key of type String
     * and the second element is a value which can be of any type.
     *
     * @return <code>contents</code> specifies the contents of this ResourceBundle.
     *         <code>contents</code> must be an array containing an Object array for
     *         each key-value pair contained in the ResourceBundle.
     */
    @Override
    public Object[][] getContents() {
        // The shared static array is returned as is, so a caller that edits it changes the
        // bundle's contents.
        return contents;
    }
}
