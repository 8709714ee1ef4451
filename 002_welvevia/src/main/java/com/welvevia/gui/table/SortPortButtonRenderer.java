/*
 * Sort header renderer that shows the three icons loaded from ImageMgr by key and clears the
 * button text on every render.
 */
package com.welvevia.gui.table;

import com.welvevia.util.images.ImageMgr;

import javax.swing.Icon;
import javax.swing.JButton;

public class SortPortButtonRenderer extends SortButtonRenderer {

    public SortPortButtonRenderer() {
        this(ImageMgr.getImageIcon("male"),
             ImageMgr.getImageIcon("maleDown"),
             ImageMgr.getImageIcon("maleUp"));
    }

    public SortPortButtonRenderer(Icon normal, Icon decending, Icon ascending) {
        super(normal, decending, ascending);
    }

    /**
     * Leaves the button showing only its icon.
     */
    protected void renderBtnText(final JButton button, final Object value) {
        button.setText("");
    }

}
