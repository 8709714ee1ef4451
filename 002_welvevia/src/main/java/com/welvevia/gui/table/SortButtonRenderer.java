package com.welvevia.gui.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.welvevia.util.images.ImageMgr;

/**
 * A column header drawn as a button whose icon shows the sort of its column. Each call of
 * setSelectedColumn on the same column swaps ascending and descending; another column starts
 * ascending and the others go back to unsorted.
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {

    public static final int NONE = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    private final Icon[] icons;
    private int selectedColumn = -1;
    private int selectedState = NONE;

    public SortButtonRenderer() {
        this(null, ImageMgr.getImageIcon("downArrow"), ImageMgr.getImageIcon("upArrow"));
    }

    public SortButtonRenderer(Icon normal, Icon decending, Icon ascending) {
        icons = new Icon[] {normal, ascending, decending};
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalTextPosition(LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        setIcon(icons[getState(column)]);
        renderBtnText(this, value);
        return this;
    }

    /**
     * Puts the column title on the button.
     */
    protected void renderBtnText(final JButton button, final Object value) {
        button.setText(value == null ? "" : value.toString());
    }

    /**
     * Where the title sits against the arrow icon (SwingConstants values).
     */
    public void setArrowPos(int verticalTextPos, int horizontalTextPos) {
        setVerticalTextPosition(verticalTextPos);
        setHorizontalTextPosition(horizontalTextPos);
    }

    public void setSelectedColumn(int col) {
        if (col >= 0) {
            selectedState = (col == selectedColumn && selectedState == ASCENDING) ? DESCENDING : ASCENDING;
            selectedColumn = col;
        }
    }

    /**
     * @return ASCENDING or DESCENDING for the sorted column, NONE for the others
     */
    public int getState(int col) {
        return col == selectedColumn ? selectedState : NONE;
    }
}
