/*
 * Shows a list of monitor functions beside a grid of monitor buttons supplied by a subclass, with
 * an Allocate button that writes the chosen function onto the selected button's Msb through the
 * MonitorModel. activate builds the UI on the first call only, then adds the model and tech-mode
 * listeners; deactivate disposes any dialog it holds and removes both listeners. Subclasses
 * provide the grid, the reaction to Msb updates and the current selection through the three
 * abstract methods. MSB_UPDATED events refresh the Allocate button and forward the Msb, and
 * LOAD_ERROR shows an error box.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorFunction;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public abstract class MonPanel extends JPanel
        implements Activateable {
    static final Logger logger = Logger.getLogger(MonPanel.class);

    /**
     * Package-private so the subclass can attach its own listeners to the same model.
     */
    MonitorModel monitorModel;
    /**
     * Created on the first allocation that needs it and reused across allocations, until
     * deactivate disposes it and clears the field.
     */
    private MonBtnDialog monBtnDiag;
    /**
     * Makes jbInit run once, however often the panel is activated and deactivated.
     */
    private boolean init = false;
    private WelveviaList functionList = new WelveviaList();
    private WelveviaScrollPane funcScroll = new WelveviaScrollPane();
    private JPanel monitorPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected JPanel buttonPanel = new JPanel();
    private ActionButton assBtn = new ActionButton();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * buttonSelected runs before msbUpdated so the Allocate state is refreshed before the subclass
     * reacts; the closure is cast to Msb or String according to the event type.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == MonitorModel.MSB_UPDATED) {
                buttonSelected(getSelectedButton());
                msbUpdated((Msb) closure);
            } else if (event == MonitorModel.LOAD_ERROR) {
                loadError((String)closure);
            }


        }
    };

    /**
     * Any mode change re-evaluates Allocate, because user mode can lock it.
     */
    private EventListener techModeListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == TechModeModel.MODE_CHANGED) {
                techModeChanged((TechMode) closure);
            }
        }
    };


    private FlashFileView flashFileView = new FlashFileView();
    private GridLayout buttonLayout = new GridLayout();


    /**
     * Only the model is stored here; the UI is built by activate, and subclass hooks such as
     * getSelectedButton depend on what initMonitorPanel creates, so activate must run before they
     * are used.
     */
    public MonPanel(MonitorModel aModel) {
        monitorModel = aModel;
    }

    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }

        monitorModel.addListener(modelListener);
        ConsoleState.getConsoleState().getTechModeModel().addListener(techModeListener);
        enableAssButton();
    }

    /**
     * The built UI is kept, so a later activate only re-adds the listeners.
     */
    public void deactivate() {
        if (monBtnDiag != null) {
            monBtnDiag.dispose();
            monBtnDiag = null;
        }

        logger.warn("removeListener from model");

        monitorModel.removeListener(modelListener);

        ConsoleState.getConsoleState().getTechModeModel().removeListener(techModeListener);
    }


    /**
     * Package-private so a subclass can override it, call this first and add to the layout.
     * Columns 1 and 2 of row 1 hold the function list, column 0 holds the monitor panel across
     * rows 1 and 2, and row 2 holds the buttons and flash view; row 0 is left for subclasses.
     * Allocate starts disabled until enableAssButton runs.
     */
    void jbInit() {
        flashFileView.jbInit();
        setLayout(gridBagLayout1);
        assBtn.setMaximumSize(new Dimension(85, 40));
        assBtn.setMinimumSize(new Dimension(85, 40));
        assBtn.setPreferredSize(new Dimension(85, 40));
        assBtn.setText("Allocate");
        assBtn.setEnabledColour(DeskColours.SELECTED_PATCH);
        assBtn.setDisabledColour(DeskColours.PATCH);
        assBtn.setEnabled(false);
        assBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                assBtn_actionPerformed(e);
            }
        });
        funcScroll.setViewportView(functionList);
        monitorPanel.setLayout(borderLayout1);

        // Two rows in one column leave room for Allocate and one more button added by a subclass.
        buttonPanel.setLayout(buttonLayout);
        buttonLayout.setColumns(1);
        buttonLayout.setHgap(5);
        buttonLayout.setRows(2);
        buttonLayout.setVgap(5);
        add(funcScroll,
            new GridBagConstraints(1, 1, 2, 1, 0.75, 1.0
                                   , GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   new Insets(0, 10, 0, 0), 0, 0));
        add(monitorPanel,
            new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
                                   , GridBagConstraints.CENTER,
                                   GridBagConstraints.VERTICAL,
                                   new Insets(0, 10, 0, 10), 0, 0));
        add(buttonPanel,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                   , GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(5, 0, 2, 5), 0, 0));
        buttonPanel.add(assBtn, null);
        add(flashFileView,
            new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
                                   , GridBagConstraints.EAST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 0, 0), 0, 0));

        initList();
        // Called last, so the subclass grid is added after the shared layout and the list are
        // ready.
        initMonitorPanel(monitorPanel, monitorModel);
    }


    protected abstract void initMonitorPanel(JPanel monitorPanel,
                                    MonitorModel aModel);

    protected abstract void msbUpdated(Msb msb);

    protected abstract MonitorButton getSelectedButton();


    /**
     * Elements are added in the set's iteration order, then SEL_1 and SEL_2 are taken out so they
     * are hidden by default.
     */
    private void initList() {
        DefaultListModel lm = new DefaultListModel();
        Set functions = MonitorFunction.getAllFunctions();
        Iterator iter = functions.iterator();
        while (iter.hasNext()) {
            lm.addElement(iter.next());
        }
        functionList.setModel(lm);
        removeSelFunctions();
    }

    /**
     * removeElement removes the first match and does nothing when the element is absent, so
     * repeated calls are harmless.
     */
    public void removeSelFunctions() {
        ((DefaultListModel)functionList.getModel()).removeElement(MonitorFunction.SEL_1);
        ((DefaultListModel)functionList.getModel()).removeElement(MonitorFunction.SEL_2);
    }

    /**
     * Appends at the end without checking, so calling this twice lists each function twice.
     */
    public void addSelFunctions() {
        ((DefaultListModel)functionList.getModel()).addElement(MonitorFunction.SEL_1);
        ((DefaultListModel)functionList.getModel()).addElement(MonitorFunction.SEL_2);
    }


    /**
     * Does nothing unless both a button and a function are selected. Id 1 asks the dialog for a
     * name and width; ids of 1000 and up ask only for a width and store an empty label; any other
     * id is stored at once with width 0 and empty labels. For example, function id 1005 with
     * Stereo chosen gives setMSBValues(buttonId, func, 1, "", "", "", "").
     */
    private void assBtn_actionPerformed(ActionEvent e) {
        MonitorButton selectedButton = getSelectedButton();
        MonitorFunction func = (MonitorFunction)functionList.getSelectedValue();

        if (selectedButton != null && func != null) {
            if( func.getId() == 1){
                if (monBtnDiag == null) {
                    monBtnDiag = new MonBtnDialog();
                }

                Msb msb = monitorModel.getMSB(selectedButton.getButtonID());
                if(msb == null){
                    logger.error("cannot find MSB for " +selectedButton.getButtonID());
                    return;
                }

                // Blocks until the dialog closes, because the dialog is modal.
                monBtnDiag.setVisible(true, msb, func);
                if (monBtnDiag.isOK()) {
                    monitorModel.setMSBValues(selectedButton.getButtonID(),
                                              func,
                                              monBtnDiag.getWidthType(),
                                              monBtnDiag.getLabel(),
                                              "", "", "");
                }

            }else  if (func.getId() >= 1000) {
                if (monBtnDiag == null) {
                    monBtnDiag = new MonBtnDialog();
                }
                Msb msb = monitorModel.getMSB(selectedButton.getButtonID());
                if(msb == null){
                    logger.error("cannot find MSB for " +selectedButton.getButtonID());
                    return;
                }

                monBtnDiag.setVisible(true, msb, func);
                if (monBtnDiag.isOK()) {
                    monitorModel.setMSBValues(selectedButton.getButtonID(),
                                              func,
                                              monBtnDiag.getWidthType(),
                                              "", "", "", "");
                }
            } else {
                monitorModel.setMSBValues(selectedButton.getButtonID(),
                                          func, 0, "", "", "", "");

            }
        }
    }


    /**
     * A null selection leaves the Allocate state as it was.
     */
    public void buttonSelected(MonitorButton selectedButton) {
        if (selectedButton != null) {
            enableAssButton();
        }

    }

    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }


    private void techModeChanged(TechMode techMode) {
        enableAssButton();
    }

    /**
     * Disabled outright when the model reports no assignable monitor panel and the console is in
     * user mode; otherwise enabled only for a selected, selectable button.
     */
    private void enableAssButton() {
        if(!MonitorModel.isAssignableMonitorPanel() && ConsoleState.getConsoleState().getTechModeModel().isUserMode()){
            assBtn.setEnabled(false);
        }else{
            assBtn.setEnabled(
        getSelectedButton() != null
    && getSelectedButton().isSelectable());
        }
    }

    private void loadError(String msg){
        JOptionPane.showMessageDialog(
            ParentFrameHolder.instance().getMainFrame(),
            msg,
            "Error showing Active Config",
            JOptionPane.ERROR_MESSAGE);
    }
}
