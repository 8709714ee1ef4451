package com.welvevia.gui.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Takes digits only, at most maxChars of them (no limit with the no-arg ctor).
 */
public class NumberOnlyDocument extends MaxLengthDocument {

    /** Ctor */
    public NumberOnlyDocument() {
        this(Integer.MAX_VALUE);
    }

    /** Ctor */
    public NumberOnlyDocument(int maxChars) {
        super(maxChars);
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (text != null && text.chars().allMatch(Character::isDigit)) {
            super.insertString(offset, text, attributes);
        }
    }
}
