package com.welvevia.gui.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Holds at most maxChars characters, turned to upper case as they are entered.
 */
public class UpperCaseDocument extends MaxLengthDocument {

    /** Ctor */
    public UpperCaseDocument(int maxChars) {
        super(maxChars);
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text == null ? null : text.toUpperCase(), attributes);
    }
}
