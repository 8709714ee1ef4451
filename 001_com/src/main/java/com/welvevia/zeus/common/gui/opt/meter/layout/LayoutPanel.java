/*
 * Shows one meter layout view, chosen by panel number, above a row of buttons that edit it: change
 * meter, copy to end, change scale, clear all and change layout. The components are built on the
 * first activate, and each activate also registers a listener on the MeterModel. Deactivate
 * disposes any dialogs it created and removes the listener, so calls to activate and deactivate
 * are meant to come in pairs. Each button handler reads the selection from the current
 * MeterPanelInterface, shows a dialog and reads its result straight away, and on OK writes that
 * result to the MeterModel. The model's events then bring the view up to date through the
 * listener.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.gui.opt.meter.layout.choice.LayoutDialog;
import com.welvevia.zeus.common.gui.opt.meter.layout.choice.MeterChoiceDialog;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.DisplayBlockRow;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class LayoutPanel extends JPanel  implements Activateable{
    /**
     * Bundle for the button labels and error texts; it is loaded once for the class because the
     * field is static.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");

    private MeterModel meterModel;

    /**
     * Guards jbInit so the components are built and added only on the first activate; later
     * activations only register the listener again.
     */
    private boolean init = false;

    private PushButton changeLayoutBtn = new PushButton();
    private PushButton changeMeterBtn = new PushButton();
    private PushButton meterStyleButton = new PushButton();
    private PushButton copyToEndBtn = new PushButton();

    /**
     * The three dialogs are created the first time they are needed and then reused; deactivate
     * disposes and clears them, so the next use builds new ones.
     */
    private LayoutDialog layoutDialog;
    private MeterChoiceDialog meterChoiceDialog;
    private ScaleDialog scaleDialog;

    private FlashFileView flashFileView = new FlashFileView();

    /**
     * This listener is registered in activate and removed in deactivate. It expects the closure to
     * be a MeterBlockSettings for METER_SETTINGS_CHANGED and a String for MESSAGE.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == MeterModel.LAYOUT_CHANGED || event == MeterModel.FILE_LOADED || event == MeterModel.RCVD_CORE_SETTINGS) {
                redrawMeters();
            } else if(event == MeterModel.METER_SETTINGS_CHANGED) {
                // currentPanel stays null until changePanel is first called, so settings changes
                // that arrive before then are dropped.
                if(currentPanel != null) {
                    currentPanel.updateMeter((MeterBlockSettings)closure);
                }

            } else if (event == MeterModel.MESSAGE) {
                displayMessage((String)closure);
            }
        }
    };
    private JPanel mainMeterPanel = new JPanel();
    private MeterPanelInterface currentPanel;
    /**
     * Zero-based index that is passed to every model call; changePanel(1) stores 0 here.
     */
    private int currentPanelNumber = 0;
    private JPanel alterLayoutBtnPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private GridBagLayout mainLayout = new GridBagLayout();
    private PushButton clearAllBtn = new PushButton();

    public LayoutPanel(MeterModel meterModel) {
        this.meterModel = meterModel;
    }


    /**
     * Builds the GridBag layout: the meter view sits in row 0, spans both columns and takes all
     * spare space. The button panel sits at row 1, column 0 and stretches sideways. The flash file
     * view sits at row 1, column 1 at its preferred size.
     */
    private void jbInit() {
        flashFileView.jbInit();

        changeLayoutBtn.setText(res.getString("Change_Layout"));
        changeLayoutBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeLayoutBtn_actionPerformed(e);
            }
        });
        changeMeterBtn.setText(res.getString("Change_Meter"));
        changeMeterBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeMeterBtn_actionPerformed(e);
            }
        });
        this.setLayout(mainLayout);
        mainMeterPanel.setLayout(new GridLayout(0, 1));
        alterLayoutBtnPanel.setLayout(gridLayout1);
        // A new GridLayout has a row count of one, and GridLayout ignores the column count when
        // the row count is non-zero, so all five buttons share a single row.
        gridLayout1.setColumns(4);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        meterStyleButton.setText(res.getString("Change_Scale"));
        meterStyleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                meterStyleButton_actionPerformed(e);
            }
        });
        copyToEndBtn.setText(res.getString("Copy_To_End"));
        copyToEndBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copyToEndBtn_actionPerformed(e);
            }
        });
        clearAllBtn.setText("Clear All");
        clearAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearAllBtn_actionPerformed(e);
            }
        });
        this.add(alterLayoutBtnPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 5, 5), 0, 0));
        this.add(flashFileView,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5), 0, 0));

        this.add(mainMeterPanel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
        changeMeterBtn.setPreferredSize(new Dimension(60, 40));
        // The order of these add calls sets the left-to-right order of the buttons.
        alterLayoutBtnPanel.add(changeMeterBtn, null);
        alterLayoutBtnPanel.add(copyToEndBtn, null);
        alterLayoutBtnPanel.add(meterStyleButton, null);
        alterLayoutBtnPanel.add(clearAllBtn, null);
        alterLayoutBtnPanel.add(changeLayoutBtn, null);

    }


    public void activate() {
        if(!init) {
            init = true;
            jbInit();
        }
        // Runs on every activate, not only the first, which is why deactivate must remove the
        // listener each time.
        this.meterModel.addListener(modelListener);
    }

    public void deactivate() {
        if(layoutDialog != null) {
            layoutDialog.dispose();
        }
        // The dialog references are cleared even when they were already null, so the next click
        // always builds a new dialog.
        layoutDialog = null;
        if(meterChoiceDialog != null) {
            meterChoiceDialog.dispose();
        }
        if(scaleDialog != null) {
            scaleDialog.dispose();
        }
        meterChoiceDialog = null;
        scaleDialog = null;

        this.meterModel.removeListener(modelListener);
    }

    /**
     * panelNumber is one-based: changePanel(3) stores index 2 and asks LayoutFactory for that
     * view. The old view is removed first. Button states are refreshed for the new view, and
     * revalidate makes Swing lay out the new child.
     */
    public void changePanel(int panelNumber) {
        currentPanelNumber = panelNumber - 1;
        mainMeterPanel.removeAll();
        currentPanel = LayoutFactory.getLayoutPanel(currentPanelNumber, meterModel);
        mainMeterPanel.add(currentPanel.getPanel());
        updateButtons();
        mainMeterPanel.revalidate();

    }

    private void changeLayoutBtn_actionPerformed(ActionEvent e) {
        // The layout can be changed only on a TFTPanel view; for any other view the click does
        // nothing.
        if(currentPanel instanceof TFTPanel) {
            if(layoutDialog == null) {
                layoutDialog = new LayoutDialog();
            }
            if(!currentPanel.isMeterSelected()) {
                MsgOptionPane.showMessageDialog(res.getString("select_meter"),
                        res.getString("Meter_Layout_Error"),
                        MsgOptionPane.WARNING_MESSAGE);
            } else {
                int row = currentPanel.getSelectedRowIndex();
                int col = currentPanel.getSelectedColIndex();
                // The dialog is filled from the model: the row count, the column count of the
                // selected row and the height of the selected block. Whether the row has blocks
                // that span is passed as well.
                int numRows = meterModel.getNumRows(currentPanelNumber, row);
                DisplayBlockRow dispBlockRow = meterModel.getRow(currentPanelNumber, row);
                int numCols = dispBlockRow.getNumColsOnRow();
                int blockHeight = dispBlockRow.getMeterBlock(col).getBlockHeight();
                layoutDialog.setVisible(numRows, numCols, blockHeight, row, dispBlockRow.blocksSpanning());
                if(layoutDialog.isOK()) {
                    String msg = meterModel.updateLayout(currentPanelNumber, row, col,
                            layoutDialog.getNumRows(), layoutDialog.getNumCols(), layoutDialog.getBlockHeight());
                    // updateLayout returns an empty string on success; any other text is an error
                    // and is shown as a warning.
                    if(msg.length() > 0) {
                        MsgOptionPane.showMessageDialog(msg, "Layout Error", MsgOptionPane.WARNING_MESSAGE);
                    }
                }

            }
        }
    }

    private void changeMeterBtn_actionPerformed(ActionEvent e) {
        changeMeter();
    }

    /**
     * This is public as well as behind the button, so code outside this class can open the meter
     * choice for the selected block.
     */
    public void changeMeter() {
        if (currentPanel == null || !currentPanel.isMeterSelected()) {
            MsgOptionPane.showMessageDialog(res.getString("select_meter"),
                                            res.getString("Change_meter_Error"),
                                            MsgOptionPane.WARNING_MESSAGE);
        }
        else {
            if (meterChoiceDialog == null) {
                meterChoiceDialog = new MeterChoiceDialog(meterModel);
            }
            MeterBlockSettings meterBlock = currentPanel.getSelectedMeter();
            // This reads the block before the null check below, so it relies on getSelectedMeter
            // returning a block whenever isMeterSelected is true.
            if (meterBlock.isPartOfSurround()) {
                MsgOptionPane.showMessageDialog("Already assigned to be a surround meter, remove the surround meter first", res.getString("Change_meter_Error"),
                                                MsgOptionPane.WARNING_MESSAGE);
                return;
            }
            int col = currentPanel.getSelectedColIndex();


            // A column of -1 means no column is selected, and then no dialog is shown.
            if (meterBlock != null && col > -1) {
                RowDefn rowDefn = currentPanel.getCurrentRowDefn();
                meterChoiceDialog.setVisible(true, meterBlock, rowDefn, col);
                if (meterChoiceDialog.isOK()) {
                    List meterNodes = meterChoiceDialog.getSelection();
                    meterModel.setMeterSettings(meterBlock, meterNodes, currentPanel.getSelectedRowIndex(), col, currentPanelNumber);
                    // When the dialog asks for it, the new settings are passed on with copyToEnd,
                    // using the same row and column as the block that was just set.
                    if (meterChoiceDialog.applyToRow()) {
                        meterModel.copyToEnd(currentPanelNumber,
                                             currentPanel.getSelectedRowIndex(),
                                             currentPanel.getSelectedColIndex());
                    }
                }
            }
        }
    }

    /**
     * After a redraw the buttons are refreshed too, because a layout, file or core-settings change
     * can change whether layout and style edits are allowed.
     */
    private void redrawMeters() {
        if(currentPanel != null) {
            currentPanel.redrawMeters();
        }

        updateButtons();
    }

    /**
     * Only the layout and scale buttons depend on the view. The other buttons stay enabled and
     * show a select-meter warning when nothing is selected.
     */
    private void updateButtons() {
        if(currentPanel == null) {
            changeLayoutBtn.setEnabled(false);
            meterStyleButton.setEnabled(false);
        } else {
            changeLayoutBtn.setEnabled(currentPanel.canLayoutBeChanged());
            meterStyleButton.setEnabled(currentPanel.canMeterStyleBeChanged());
        }
    }

    void meterStyleButton_actionPerformed(ActionEvent e) {
        if (currentPanel == null || !currentPanel.isMeterSelected()) {
            MsgOptionPane.showMessageDialog(res.getString("select_meter"),
                                            res.getString("Meter_Scale_Error"),
                                            MsgOptionPane.WARNING_MESSAGE);
        }
        else {
            if (scaleDialog == null) {
                scaleDialog = new ScaleDialog();
            }
            MeterBlockSettings meterSettings = currentPanel.getSelectedMeter();
            // The third argument is false only for TFTPanel views and true for every other view.
            if(currentPanel instanceof TFTPanel) {
                scaleDialog.setVisible(true, meterSettings, false);
            } else {
                scaleDialog.setVisible(true, meterSettings, true);
            }

            if(scaleDialog.isOK()) {
                meterModel.setMeterStyle(meterSettings, scaleDialog.getMeterStyle());
                // When the dialog asks for it, copyStyleToEnd passes the chosen style on from the
                // selected row and column.
                if(scaleDialog.applyToRow()) {
                    meterModel.copyStyleToEnd(currentPanelNumber, currentPanel.getSelectedRowIndex(),
                       currentPanel.getSelectedColIndex());

                }
            }
        }
    }

    private void displayMessage(String message) {
        MsgOptionPane.showMessageDialog(message, "", MsgOptionPane.WARNING_MESSAGE);
    }

    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }

    private void copyToEndBtn_actionPerformed(ActionEvent e) {
        if(currentPanel == null || !currentPanel.isMeterSelected()) {
            MsgOptionPane.showMessageDialog(res.getString("select_meter"),
                    res.getString("Meter_Layout_Error"),
                    MsgOptionPane.WARNING_MESSAGE);
        } else {
            int row = currentPanel.getSelectedRowIndex();
            int col = currentPanel.getSelectedColIndex();
            MeterBlockSettings meterBlock = currentPanel.getSelectedMeter();
            // A block that is part of a surround is never copied; the user gets a warning and the
            // model is left unchanged.
            if (meterBlock.isPartOfSurround()) {
                MsgOptionPane.showMessageDialog("Cannot copy a surround meter on a LED panel",
                                                "Cannot Copy",
                                                MsgOptionPane.WARNING_MESSAGE);
                return;
            }

            meterModel.copyToEnd(currentPanelNumber, row, col);
        }
    }

    void clearAllBtn_actionPerformed(ActionEvent e) {
        int ans = MsgOptionPane.showConfirmDialog("Are you sure you want to clear all Meter Settings?",
                "Clear all settings", MsgOptionPane.YES_NO_OPTION);
        // Only a Yes answer clears the settings; any other answer, including closing the dialog,
        // leaves them as they were.
        if(ans == MsgOptionPane.YES_OPTION) {
            meterModel.clearAll();
        }
    }


}
