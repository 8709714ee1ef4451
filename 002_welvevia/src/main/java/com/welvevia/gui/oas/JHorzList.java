package com.welvevia.gui.oas;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * JList that does a horizontal scrolling rather than vertical scrolling.<br>
 * The number of columns to display is given to the constructor, and can be changed with setVisibleColumnCount()<br>
 */
public class JHorzList extends JList {

        private int visibleColumnCount;

        /** Ctor */
        public JHorzList(ListModel lModel,  int defaultVisibleColumnCount){
            super(lModel);
            this.visibleColumnCount = defaultVisibleColumnCount;
            // HORIZONTAL_WRAP with one visible row lays the items out in a single horizontal line.
            setLayoutOrientation(JList.HORIZONTAL_WRAP);
            setVisibleRowCount(1);
        }

        /** Gets the number of columns to make visible at one time */
        public final int getVisibleColumnCount(){
            return visibleColumnCount;
        }

        public void setVisibleColumnCount(int value){
            if (visibleColumnCount == value){
                return;
            }
            int old = visibleColumnCount;
            visibleColumnCount = value;
            // Fires a change event but does not revalidate, so the viewport size changes only on
            // the next layout.
            firePropertyChange("visibleColumnCount",old, visibleColumnCount);
        }


        /** Overrides to decide size based upon column count to display. */
        public Dimension getPreferredScrollableViewportSize(){
            if (getLayoutOrientation() == JList.VERTICAL){
                return super.getPreferredScrollableViewportSize();
            }

            if (getVisibleRowCount() <= 0){
                return super.getPreferredScrollableViewportSize();
            }

            Insets n = getInsets();

            Dimension result;

            // With an empty model, fixed cell sizes are used, or 256 by 16 when unset; for example
            // 3 columns and 2-pixel insets give 3*256+4 = 772 wide.
            if (getModel().getSize() == 0){
                result = new Dimension();
                int width  = getFixedCellWidth();
                if (width == -1){
                    width = 256;
                }
                int height = getFixedCellHeight();
                if (height == -1){
                    height = 16;
                }

                result.width = width*visibleColumnCount + n.left + n.right;
                result.height = height*getVisibleRowCount() + n.top + n.bottom;
            }
            else {
                result = new Dimension(getUI().getPreferredSize(this));
                Rectangle r = getCellBounds(0,0);
                // The width comes from the first cell only, so all cells are taken to be as wide
                // as it.
                result.width = r.width*visibleColumnCount + n.left + n.right;
            }
            return result;
        }
    }
