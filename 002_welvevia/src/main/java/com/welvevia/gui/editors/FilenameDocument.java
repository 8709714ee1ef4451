/*
 * Swing text model that filters each insert into a file-name field. An insert is applied only if
 * it keeps the text within maxChars, is not itself one of the blocked strings, and does not start
 * with a space while the document is empty.
 */
package com.welvevia.gui.editors;

import java.util.HashSet;
import java.util.Set;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Inhibits the entry of certain characters into the file name.<br>
 * Also stops a name starting with a space character.
 */
public class FilenameDocument extends PlainDocument {

    private Set<String> disallowedChars = new HashSet<String>();
    private int maxChars;

    /** Ctor */
    public FilenameDocument(int maxChars){
        this.maxChars = maxChars;
        // Blocks the control characters, codes 0 through 31.
        for (int i=0; i<=31; i++){
            disallowedChars.add(String.valueOf((char)i));
        }

        disallowedChars.add("/");
        disallowedChars.add("\\");
        disallowedChars.add("?");
        disallowedChars.add("\"");
        disallowedChars.add("*");
        disallowedChars.add(":");
        disallowedChars.add("<");
        disallowedChars.add(">");
        disallowedChars.add(".");
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            // A refused insert is dropped silently, with no exception. For example, with maxChars
            // 32 and 31 characters present, inserting "ab" is refused because 33 > 32. The
            // leading-space rule checks only for an empty document, not the offset.
            if (text != null && (getLength() + text.length()) <= maxChars && !disallowedChars.contains(text) && !(getLength()==0 && text.startsWith(" "))) {
            super.insertString(offset, text, attributes);
        }
    }

}
