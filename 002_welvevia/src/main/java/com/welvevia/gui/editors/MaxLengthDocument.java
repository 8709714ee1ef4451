package com.welvevia.gui.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds at most maxChars characters; an insert that would go past it is dropped.
 */
public class MaxLengthDocument extends PlainDocument {

    private int maxChars;

    /** Ctor */
    public MaxLengthDocument(int maxChars) {
        this.maxChars = maxChars;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && getLength() + text.length() <= maxChars) {
            super.insertString(offset, text, attributes);
        }
    }
}
