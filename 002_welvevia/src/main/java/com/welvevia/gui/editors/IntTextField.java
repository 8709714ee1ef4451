/*
 * Digit-entry field over a NumberOnlyDocument that selects all its text on focus and writes or
 * reads its contents as an int.
 */
package com.welvevia.gui.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class IntTextField extends JTextField {

    /** Ctor */
    public IntTextField(){
        // A column count of 0 lets the field's width follow its text and the layout.
        super(new NumberOnlyDocument(), "", 0);
        addFocusListener(selectAllOnFocus);
    }

    /** Ctor */
    public IntTextField(int maxChars, int columns){
        super(new NumberOnlyDocument(maxChars), "", columns);
        addFocusListener(selectAllOnFocus);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * addFocusListener uses it.
     */
    private FocusAdapter selectAllOnFocus = new FocusAdapter(){
        public void focusGained(FocusEvent e){
            selectAll();
        }
    };

    public void setText(int value){
        super.setText(String.valueOf(value));
    }

    /** Convenience method that parses the text from the text field and returns the integer */
    public int getValue(){
        // Integer.parseInt throws NumberFormatException if the text is empty or not a valid int.
        return Integer.parseInt(getText());
    }
}
