package com.welvevia.gui.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Holds at most maxChars characters; of an insert only the part that fits is kept, so a
 * character typed into a full field is dropped and a longer text set into it is cut.
 */
public class MaxLengthDocument extends PlainDocument {

    private int maxChars;

    /** Ctor */
    public MaxLengthDocument(int maxChars) {
        this.maxChars = maxChars;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        // A null text, or any insert into a full document, is ignored; a maxChars of 0 or less
        // never admits text.
        if (text != null && getLength() < maxChars) {
            // Only what fits is kept, wherever the offset: with maxChars 8 and 5 characters held,
            // inserting "abcdef" keeps "abc".
            super.insertString(offset, text.substring(0, Math.min(text.length(), maxChars - getLength())), attributes);
        }
    }
}
