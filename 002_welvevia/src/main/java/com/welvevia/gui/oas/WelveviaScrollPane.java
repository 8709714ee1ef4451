/*
 * Scroll pane whose scroll bars are thickened to WIDTH, 22 pixels. The vertical bar's width and
 * the horizontal bar's height are changed, while each bar's other preferred dimension is kept.
 */
package com.welvevia.gui.oas;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class WelveviaScrollPane extends JScrollPane {

    private static final int WIDTH = 22;

    public WelveviaScrollPane() {
        super();
        installWelveviaScrollBar();
    }

    public WelveviaScrollPane(Component view) {
        super(view);
        installWelveviaScrollBar();
    }

    private void installWelveviaScrollBar() {

        // widen the scroll bars
        JScrollBar vertBar = getVerticalScrollBar();

        // Both calls read the bar's current preferred height. The second call changes only the
        // width, so the height stays as it was.
        vertBar.setMinimumSize(new Dimension(WIDTH, (int) vertBar.getPreferredSize().getHeight()));
        vertBar.setPreferredSize(new Dimension(WIDTH, (int) vertBar.getPreferredSize().getHeight()));

        JScrollBar hBar = getHorizontalScrollBar();

        // Keeps the horizontal bar's preferred width and sets only its height, for both the
        // minimum and the preferred size.
        hBar.setMinimumSize(new Dimension((int) hBar.getPreferredSize().getWidth(), WIDTH));
        hBar.setPreferredSize(new Dimension((int) hBar.getPreferredSize().getWidth(), WIDTH));

    }
}
