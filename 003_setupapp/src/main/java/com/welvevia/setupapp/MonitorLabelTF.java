/*
 * Text field for monitor labels that limits entry by estimated display width rather than by
 * character count. Each typed key is checked by adding its character to the current text and
 * summing per-character widths from a shared table. A key that would push the total over 36 is
 * consumed, so it never reaches the UpperCaseDocument. The truncated flag records whether the last
 * typed key was refused, and callers read it through isTruncated.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.editors.UpperCaseDocument;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

public class MonitorLabelTF extends JTextField
{
    /**
     * Upper bound on the summed table widths. Six W characters at 6 each reach exactly 36 and fit;
     * a seventh is refused.
     */
    private static final int MAX_PIXEL_WIDTH = 36;

    /**
     * Maps character codes to widths and is shared by all instances; each constructor call writes
     * the same entries again.
     */
    private static final Map<Integer, Integer> charWidths = new HashMap<Integer, Integer>();

    /**
     * Width values: the constants hold 2 to 6, each one more than its name. THREE (4) is also the
     * width used for unlisted characters.
     */
    private static final Integer ONE = new Integer("2");
    private static final Integer TWO = new Integer("3");
    private static final Integer THREE = new Integer("4");
    private static final Integer FOUR = new Integer("5");
    private static final Integer FIVE = new Integer("6");

    /**
     * Set by each typed key: true when the key was refused for width, false when it was accepted
     * or was backspace or delete.
     */
    private boolean truncated = false;

    public MonitorLabelTF()
    {
        super(new UpperCaseDocument(9), "", 20);

        initPixelArray();

        addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                this_keyTyped(e);
            }
        });
    }

    public boolean isTruncated()
    {
        return truncated;
    }

    /**
     * The estimate appends the typed character to the end of the whole current text, regardless of
     * caret position or selection.
     */
    private void this_keyTyped(KeyEvent e)
    {
        char c = e.getKeyChar();
        // Backspace and delete are let through without a width check, and they clear the flag.
        if ((c == KeyEvent.VK_BACK_SPACE) || (c == KeyEvent.VK_DELETE))
        {
            truncated = false;
            return;
        }

        String newLabel = getText() + c;

        int numPixels = getPixelWidth(newLabel);

        if (numPixels > MAX_PIXEL_WIDTH)
        {
            truncated = true;
            // Consuming the key-typed event stops the text field from inserting the character.
            e.consume();
        }
        else
        {
            truncated = false;
        }
    }

    /**
     * Upper-casing first lets lowercase letters use the capital widths, since codes 97 to 122 have
     * no entry. Any other unlisted character, such as non-ASCII, counts as 4. Example: "MIX" is 6
     * + 4 + 4 = 14.
     */
    private int getPixelWidth(String label)
    {
        label = label.toUpperCase();

        char[] chars = label.toCharArray();

        int width = 0;

        for (int index = 0; index < chars.length; index++)
        {
            Integer charWidth = charWidths.get(new Integer(chars[index]));
            if (charWidth != null)
            {
                width += charWidth.intValue();
            }
            else
            {
                width += THREE.intValue();
            }
        }

        return width;
    }

    /**
     * Fills codes 32 to 96 in sequence, then jumps to fill 123 to 126. Lowercase codes are left
     * out because getPixelWidth upper-cases the text first.
     */
    private void initPixelArray()
    {
        int charIndex = 32;

        charWidths.put(charIndex++, ONE);     // 32     (space)
        charWidths.put(charIndex++, ONE);     // 33     (!)

        charWidths.put(charIndex++, THREE);   // 34     (")
        charWidths.put(charIndex++, THREE);     // 35     (#)
        charWidths.put(charIndex++, THREE);     // 36     ($)
        charWidths.put(charIndex++, THREE);    // 37     (%)
        charWidths.put(charIndex++, THREE);    // 38     (&)
        charWidths.put(charIndex++, ONE);    // 39     (')

        charWidths.put(charIndex++, THREE);   // 40     (()
        charWidths.put(charIndex++, THREE);    // 41     ())
        charWidths.put(charIndex++, THREE);    // 42     (*)
        charWidths.put(charIndex++, THREE);     // 43     (+)
        charWidths.put(charIndex++, TWO);    // 44     (,)
        charWidths.put(charIndex++, THREE);     // 45     (-)
        charWidths.put(charIndex++, ONE);    // 46     (.)
        charWidths.put(charIndex++, THREE);   // 47     (/)

        charWidths.put(charIndex++, THREE);    // 48     (0)
        charWidths.put(charIndex++, THREE);    // 49     (1)
        charWidths.put(charIndex++, THREE);    // 50     (2)
        charWidths.put(charIndex++, THREE);    // 51     (3)
        charWidths.put(charIndex++, THREE);    // 52     (4)
        charWidths.put(charIndex++, THREE);    // 53     (5)
        charWidths.put(charIndex++, THREE);    // 54     (6)
        charWidths.put(charIndex++, THREE);    // 55     (7)

        charWidths.put(charIndex++, THREE);    // 56     (8)
        charWidths.put(charIndex++, THREE);    // 57     (9)
        charWidths.put(charIndex++, ONE);     // 58     (:)
        charWidths.put(charIndex++, TWO);    // 59     (;)
        charWidths.put(charIndex++, THREE);    // 60     (<)
        charWidths.put(charIndex++, THREE);     // 61     (=)
        charWidths.put(charIndex++, THREE);      // 62     (>)
        charWidths.put(charIndex++, THREE);   // 63     (?)

        charWidths.put(charIndex++, THREE);   // 64     (@)
        charWidths.put(charIndex++, THREE);    // 65     (A)
        charWidths.put(charIndex++, THREE);    // 66     (B)
        charWidths.put(charIndex++, THREE);    // 67     (C)
        charWidths.put(charIndex++, THREE);    // 68     (D)
        charWidths.put(charIndex++, THREE);    // 69     (E)
        charWidths.put(charIndex++, THREE);    // 70     (F)
        charWidths.put(charIndex++, THREE);    // 71     (G)

        charWidths.put(charIndex++, THREE);    // 72     (H)

        charWidths.put(charIndex++, THREE);    // 73     (I)
        charWidths.put(charIndex++, THREE);    // 74     (J)
        charWidths.put(charIndex++, THREE);    // 75     (K)
        charWidths.put(charIndex++, THREE);    // 76     (L)
        charWidths.put(charIndex++, FIVE);   // 77     (M)
        charWidths.put(charIndex++, FOUR);     // 78     (N)
        charWidths.put(charIndex++, THREE);    // 79     (O)

        charWidths.put(charIndex++, THREE);    // 80     (P)
        charWidths.put(charIndex++, FOUR);    // 81     (Q)
        charWidths.put(charIndex++, THREE);    // 82     (R)
        charWidths.put(charIndex++, THREE);    // 83     (S)
        charWidths.put(charIndex++, THREE);    // 84     (T)
        charWidths.put(charIndex++, THREE);    // 85     (U)
        charWidths.put(charIndex++, THREE);    // 86     (V)
        charWidths.put(charIndex++, FIVE);    // 87     (W)

        charWidths.put(charIndex++, THREE);   // 88     (X)
        charWidths.put(charIndex++, THREE);    // 89     (Y)
        charWidths.put(charIndex++, THREE);    // 90     (Z)
        charWidths.put(charIndex++, TWO);    // 91     ([)
        charWidths.put(charIndex++, THREE);    // 92     (\)
        charWidths.put(charIndex++, THREE);    // 93     (])
        charWidths.put(charIndex++, THREE);    // 94     (^)
        charWidths.put(charIndex++, THREE);    // 95     (_)

        charWidths.put(charIndex++, TWO);    // 96     (`)

        charIndex = 123;

        charWidths.put(charIndex++, THREE);    // 123     ({)
        charWidths.put(charIndex++, ONE);    // 124     (|)
        charWidths.put(charIndex++, THREE);    // 125     (})
        charWidths.put(charIndex++, THREE);    // 126     (~)
    }
}
