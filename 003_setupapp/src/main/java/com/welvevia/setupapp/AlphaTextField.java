package com.welvevia.setupapp;

import com.welvevia.gui.editors.LabelEditor;

/**
 * The suite's label editor (at most maxChars characters, 6 by default, all selected on focus)
 * under the name the setup app uses.
 */
public class AlphaTextField extends LabelEditor
{
    public AlphaTextField()
    {
    }

    public AlphaTextField(int maxChars)
    {
        super(maxChars);
    }
}
