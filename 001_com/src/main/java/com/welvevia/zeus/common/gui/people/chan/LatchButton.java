/*
 * Button that flips its own selected state on each action and shows a select or region caption
 * from the people resource bundle, on the view-button off or on background.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

public class LatchButton extends WelveviaButton {
    private ResourceBundle PeopleRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

    public LatchButton() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelected(!isSelected());
            }
        });
        setPreferredSize(new Dimension(50,40));
        // Starts in the deselected look, so the caption and background are set before the button
        // is first shown.
        deselect();
    }

    protected void deselect() {
        super.deselect();
        setBackground(DeskColours.VIEW_BTN_OFF);
        setText(PeopleRes.getString("select"));
    }

    protected void select() {
        super.select();
        setBackground(DeskColours.VIEW_BTN_ON);
        setText(PeopleRes.getString("region"));
    }


}
