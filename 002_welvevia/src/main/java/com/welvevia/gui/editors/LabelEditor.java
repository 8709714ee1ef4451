/*
 * Text field over a MaxLengthDocument, six characters by default, that selects all its text on
 * focus so typing replaces the old label.
 */
package com.welvevia.gui.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class LabelEditor extends JTextField {

    private FocusAdapter selectAllOnFocus = new FocusAdapter(){
        public void focusGained(FocusEvent e){
            selectAll();
        }
    };

    /** Ctor */
    public LabelEditor(int maxChars){
        // A column count of 0 leaves the width to the text and the layout.
        super(new MaxLengthDocument(maxChars),"", 0);
        addFocusListener(selectAllOnFocus);
    }

    /** Ctor - defaults max chars to 6 */
    public LabelEditor(){
        this(6);
    }

}
