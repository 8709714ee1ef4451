package com.welvevia.gui.editors;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This is a TextField that will get/display the integer part of the an IP address.<br><br>
 * The is an InputVerifier to stop the user entering an invalid number.<br>
 * The document only accepts digits, and a key listener lets the user
 * use the '.' to tab to the next field.
 */
public class IP_IntTextField extends JTextField implements KeyListener{

    /** Ctor */
    public IP_IntTextField(){
        // The document takes at most 3 digits, enough for 0 to 255, while the field shows 5
        // columns.
        super(new NumberOnlyDocument(3), "", 5);
        addFocusListener(selectAllOnFocus);
        addKeyListener(this);
        // The verifier keeps focus in the field until the text parses to a value from 0 to 255; an
        // empty field fails too.
        setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent c){
                boolean retValue = false;
                Integer number = null;
                try {
                    number = Integer.parseInt(((JTextField)c).getText());
                }
                catch (NumberFormatException e){
                    number = null;
                }

                if (number != null && number.intValue() >= 0 && number.intValue() <= 255){
                    retValue = true;
                }
                else {
                    // Selecting the rejected text lets the next keystroke overwrite it.
                    selectAll();
                }
                return retValue;
            }
        });

    }


    /**
     * Gets the current value of the text in the TextField as an integer
     * @return Returns the current value held in the field, can return 0 if not a valid integer
     */
    public int getValue(){
        // Callers get 0 for empty or unparsable text, so 0 cannot be told apart from an invalid
        // entry.
        int retValue = 0;
        try {
          retValue = Integer.parseInt(getText());
        }
        catch (NumberFormatException nfe){
            retValue = 0;
        }
        return retValue;
    }


    private FocusAdapter selectAllOnFocus = new FocusAdapter(){
        public void focusGained(FocusEvent e){
            selectAll();
        }
    };


    /**
     * Typing '.' jumps to the next component in the focus cycle, so a dotted address can be typed
     * straight through the fields.
     */
    public void keyTyped(KeyEvent e){
        if (e.getKeyChar() == '.'){
            Container cont = getFocusCycleRootAncestor();
            Component comp = cont.getFocusTraversalPolicy().getComponentAfter(cont, this);
            // The '.' is consumed only when there is a next component; otherwise it reaches the
            // document, which accepts digits only.
            if (comp != null){
                e.consume();
                comp.requestFocus();
            }
        }
    }
    public void keyPressed(KeyEvent e){}
    public void keyReleased(KeyEvent e){}
}
