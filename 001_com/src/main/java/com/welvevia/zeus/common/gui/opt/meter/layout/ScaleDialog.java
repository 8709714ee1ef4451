/*
 * A modal dialog, owned by and centred on the main frame, lets the user pick a meter style and
 * reports how it should be applied. Callers open it with the three-argument setVisible, which
 * clears the result flags and loads the style list and the meter's current style into the style
 * panel. Because the dialog is modal, that call blocks until a button hides it. The caller then
 * reads isOK, applyToRow and getMeterStyle to apply the chosen style to the selected meter or to
 * its whole row.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.system.meter.MeterStyle;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ScaleDialog extends JDialog {
    /**
     * Shared by all instances and loaded once when the class loads. getString throws
     * MissingResourceException for an absent key, which would abort construction.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");

    /**
     * Set to true only by the two apply buttons, and reset to false on each open. Closing through
     * the window frame therefore reads as cancelled.
     */
    private boolean ok = false;
    /**
     * Has meaning only when ok is true. True means Apply to Row, and false means Apply to
     * Selected.
     */
    private boolean applyToRow = false;

    private MeterStylePanel meterStylePanel = new MeterStylePanel();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private JButton cancelButton = new JButton();
    private JButton applySelectedButton = new JButton();
    private JButton applyRowButton = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * The third super argument makes the dialog modal. The main frame is used both as owner and as
     * the anchor for centring.
     */
    ScaleDialog() {
        super(ParentFrameHolder.instance().getMainFrame(), res.getString("alterScale"), true);
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    /**
     * The style panel fills the centre, and the buttons sit in one row to the south: Apply to
     * Selected at grid x 0, Apply to Row at 1 and Cancel at 2. Only Cancel has weightx 1.0 with
     * BOTH fill, so it absorbs any extra width.
     */
    private void jbInit() {
        this.setSize(new Dimension(332, 312));
        this.getContentPane().setLayout(mainLayout);
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        applySelectedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applySelectedButton_actionPerformed(e);
            }
        });
        // The HTML captions wrap each label over two centred lines.
        applyRowButton.setText("<html><font face=Dialog><p align=center>Apply<p align=center>to Row");
        applySelectedButton.setText("<html><font face=\"Dialog\"><p align=center>Apply<p align=center>to Selected");
        applyRowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyRowButton_actionPerformed(e);
            }
        });
        buttonPanel.setLayout(gridBagLayout1);
        mainLayout.setHgap(10);
        mainLayout.setVgap(10);
        this.getContentPane().add(meterStylePanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(applyRowButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 20), 0, 0));
        buttonPanel.add(applySelectedButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 20, 5, 20), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 20), 0, 0));
    }

    /**
     * Returns whatever style the panel holds when it is called, so it is meaningful only after the
     * dialog closes with isOK true.
     */
    MeterStyle getMeterStyle() {
        return meterStylePanel.getDefaultMeterStyle();
    }

    /**
     * Shows or hides the dialog; when showing, resets the result flags and
     * loads the style of the given meter.
     *
     * @param value
     * @param meterSettings
     * @param isLED
     */
    public void setVisible(boolean value, MeterBlockSettings meterSettings, boolean isLED) {
        // Flags are reset only when showing, so hiding keeps the result for the caller to read
        // afterwards.
        if (value) {
            ok = false;
            applyToRow = false;

            //set the ScalePanels default ...
            MeterStyle currentStyle = meterSettings.getMeterStyle();
            // The available styles are set before the meter's current style, since replacing the
            // list data clears the selection; the dialog then opens on that style.
            meterStylePanel.setAvailableStyles(isLED);

            // This must come after setAvailableStyles, so that the current style is selected in
            // the new list.
            meterStylePanel.setDefaultMeterStyle(currentStyle);
        }
        // When value is true, this blocks on the modal dialog until a button or the window close
        // hides it.
        super.setVisible(value);
    }

    boolean isOK() {
        return ok;
    }

    boolean applyToRow() {
        return applyToRow;
    }

    private void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        // Calls the inherited one-argument setVisible, not the overload above, so nothing is
        // reset.
        setVisible(false);
    }

    /**
     * Flags are set before hiding because hiding returns control to the blocked caller, which
     * reads them straight away.
     */
    private void applySelectedButton_actionPerformed(ActionEvent e) {
        ok = true;
        applyToRow = false;
        setVisible(false);
    }

    private void applyRowButton_actionPerformed(ActionEvent e) {
        applyToRow = true;
        ok = true;
        setVisible(false);
    }
}
