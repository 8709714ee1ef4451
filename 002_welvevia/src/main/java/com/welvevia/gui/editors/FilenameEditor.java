/*
 * Text field backed by a FilenameDocument, so that document's typing rules apply, which selects
 * all its text on focus so typing replaces the old name.
 */
package com.welvevia.gui.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public final class  FilenameEditor extends JTextField {

    private FocusAdapter selectAllOnFocus = new FocusAdapter(){
        public void focusGained(FocusEvent e){
            selectAll();
        }
    };

    /** Ctor */
    public FilenameEditor(int maxChars){
        // maxChars sets both the document limit and the column count used for the preferred width.
        super(new FilenameDocument(maxChars),"", maxChars);
        addFocusListener(selectAllOnFocus);
    }

    /** Ctor - defaults max chars to 32 */
    public FilenameEditor(){
        this(32);
    }

}
