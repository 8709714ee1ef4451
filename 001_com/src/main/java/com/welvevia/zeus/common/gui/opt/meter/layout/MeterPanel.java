package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class for a meter. Shows the meter image and a description of the
 * meter's settings.
 */

public class MeterPanel extends JPanel {
    /**
     * One selectable meter cell in a layout. The row and column are fixed at construction, and
     * selection is reported back to the parent panel.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");
    private MeterPanelInterface parent;
    private int row = 0;
    private int col = 0;

    private boolean meterAllocated = false;

    private boolean selected = false;

    ImageIcon image;
    JLabel descLabel = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();

    public MeterPanel(MeterPanelInterface parent, String imageName) {
        this(parent, imageName, 0, 0);
    }

    /**
     * Constructor
     *
     * @param parent    where to notify when the meter has been selected
     * @param imageName name of the image to show for the meter
     * @param row       row of the meter
     * @param col       column of the meter
     */
    public MeterPanel(MeterPanelInterface parent, String imageName, int row, int col) {
        this.parent = parent;
        image = ImageMgr.getImageIcon(imageName);
        jbInit();
        // Row and column are assigned after jbInit, which does not read them.
        this.row = row;
        this.col = col;
        this.addMouseListener(new MouseAdapter() {
            // The release event carries the click count, so a single release selects the meter and
            // a second release also opens the choice dialog.
            public void mouseReleased(MouseEvent e) {
                this_mouseReleased(e);
            }
        });
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    /**
     * Initialise the display
     */
    void jbInit() {
        this.setBorder(WelveviaBorderFactory.getEtchedBorder());
        this.setLayout(borderLayout1);
        descLabel.setVerticalTextPosition(JLabel.TOP);
        descLabel.setHorizontalTextPosition(JLabel.CENTER);
        descLabel.setHorizontalAlignment(JLabel.CENTER);
        this.add(descLabel, BorderLayout.CENTER);
        descLabel.setIconTextGap(0);
        descLabel.setIcon(image);
        descLabel.setEnabled(false);
    }

    /**
     * Update the description of the meter
     *
     * @param meterBlock the settings of the meter block
     */
    public void updateDesc(MeterBlockSettings meterBlock) {
        // The description is built as HTML so the label can show several centred lines.
        StringBuffer htmlText = new StringBuffer("<html>" +
                "<font face=dialog>" +
                "<center>");
        List nodes = meterBlock.getNodes();

        int lineCount = 0;
        Iterator iter = nodes.iterator();
        while (iter.hasNext()) {
            MeterNode meterNode = (MeterNode) iter.next();
            // The first node is left out of the listed names.
            if (lineCount > 0) {
                htmlText.append(meterNode.getShortName());
                if (iter.hasNext()) {
                    htmlText.append("<br>");
                }
            }
            lineCount++;
        }
        htmlText.append("<br>");
        // Pads the node list to a fixed height so the scale line sits at the same place on every
        // meter. For example, two nodes give one name line plus the break after it, then two more
        // breaks.
        while (lineCount < 3) {
            htmlText.append("<br>");
            lineCount++;
        }
        if (meterBlock.getMeterStyle() != null) {
            htmlText.append(meterBlock.getMeterStyle().getShortName() +
                    "<br>");
        }
        // The style line is counted even when no style is set, so the vertical spacing stays the
        // same.
        lineCount++;
        if (meterBlock.isMSEnabled()) {
            htmlText.append("M/S");
            lineCount++;
        }
        while (lineCount < 4) {
            htmlText.append("<br>");
            lineCount++;

        }
        htmlText.append("</centre></font></html>");
        this.descLabel.setText(htmlText.toString());
        // A block counts as allocated only when it has more than one node, which matches the first
        // node being left out of the description.
        setMeterAllocated(nodes.size() > 1);
        this.repaint();
    }

    /**
     * Set the selected flag, so can draw it differently
     *
     * @param value true if the meter is selected
     */
    public void setSelected(boolean value) {
        this.selected = value;
        setMeterBackground();
        this.repaint();
    }

    /**
     * Called on the release of the mouse button (click)
     *
     * @param e The MouseEvent
     */
    private void this_mouseReleased(MouseEvent e) {
        parent.setSelectedMeter(this);
        if (e.getClickCount() == 2) {
            parent.showChoiceDialog();
        }
    }

    public void setMeterAllocated(boolean newMeterAllocated) {
        // Colours and enablement are updated only when the allocation state actually changes.
        if (meterAllocated != newMeterAllocated) {
            meterAllocated = newMeterAllocated;

            enableMeters();

            setMeterBackground();

        }
    }

    boolean isMeterAllocated() {
        return meterAllocated;
    }

    /**
     * Enable the meter description label if a meter is allocated
     */
    void enableMeters() {
        this.descLabel.setEnabled(meterAllocated);
    }

    /**
     * Selection colour takes priority. Otherwise an allocated meter is shown in white and an
     * unallocated one matches the parent's background.
     */
    private void setMeterBackground() {
        if (selected) {
            this.setBackground(DeskColours.SELECTED_PATCH);
        } else {
            if (meterAllocated) {
                this.setBackground(Color.white);
            } else {
                this.setBackground(parent.getBackground());
            }
        }
    }

}
