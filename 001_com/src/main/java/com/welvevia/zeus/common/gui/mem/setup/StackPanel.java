/*
 * Base panel that mirrors a MemoryModel's stack in a scrolling StackList, with a move-on button
 * below it. Once setMemoryModel registers the listener, model events arrive with an Integer model
 * position in the closure. They become list inserts, removals, a full reset or a refresh of the
 * auto checkbox. Subclasses decide how model positions map to list rows through getPosInList,
 * where -1 means the item is not shown, and they also fill the list and supply the checkbox.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.DeskCheckBox;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

abstract class StackPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    StackList stack;

    DeskLiveButton moveOnButton = new DeskLiveButton(WelveviaPanelWithId.MEMORY_PANEL,false);
    DeskCheckBox autoCB;
    JPanel buttonPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private WelveviaScrollPane stackScroll = new WelveviaScrollPane();

    int lastAction = -1;

    MemoryModel memoryModel;

    int currentStackPos = -1;

    public StackPanel() {
        super();
        stack = new StackList();
        moveOnButton.setFontString("<font align=centre face=DialogInput>");
        // jbInit calls the abstract initCheckBox while this constructor runs, before subclass
        // field initializers, so a subclass must create autoCB there without depending on its own
        // fields.
        jbInit();
    }

    abstract void initStackPos();

    private EventListener modelListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == MemoryModel.AUTO_UPDATE) {
                updateAutoCB();
            }
            else if (event == MemoryModel.STACK_POSITION_UPDATED) {
                stackPosUpdated((Integer) closure);
            }
            else if (event == MemoryModel.STACK_INSERT) {
                elementInserted((Integer) closure);
            }
            else if (event == MemoryModel.STACK_REMOVE) {
                elementRemoved((Integer) closure);
            }
            else if (event == MemoryModel.STACK_RESET) {
                // A reset empties the list and lets the subclass restore its starting position,
                // then shows model position 0 again as the first row.
                clearLists();
                initStackPos();
                lastAction = -1;
                elementInserted(0);
            }
        }

    };


    public void setMemoryModel(MemoryModel model) {
        // Model events reach this panel only after this call; until then memoryModel is null.
        memoryModel = model;
        memoryModel.addListener(modelListener);
        initStack();
    }

    abstract void initStack();

    abstract void initCheckBox();

    abstract boolean getAutoValue();

    abstract void stackPosUpdated(int pos);


    private void jbInit() {
        this.setLayout(borderLayout2);
        buttonPanel.setLayout(borderLayout1);
        initCheckBox();

        borderLayout1.setHgap(10);
        borderLayout1.setVgap(10);
        this.stack.setVisibleRowCount(5);

        buttonPanel.add(moveOnButton, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);

        this.add(stackScroll, BorderLayout.CENTER);
        stackScroll.setViewportView(stack);
        stack.setOpaque(false);
    }

    private void updateAutoCB() {
        boolean val = getAutoValue();
        autoCB.selectRequested(val);
    }

    int getStackY() {
        return stackScroll.getY();
    }

    abstract int getPosInList(int pos);

    /**
     * The list index a new item at this model position goes to; by default where the item at that
     * position is shown.
     */
    int getInsertPosInList(int pos) {
        return getPosInList(pos);
    }


    private void elementInserted(int insertionPos) {
        int listPos;
        // Position 0 always goes to list row 0 without asking the subclass; other positions use
        // the subclass mapping, and a result of -1 leaves the list unchanged.
        if (insertionPos == 0) {
            listPos = 0;
        }
        else {
            listPos = getInsertPosInList(insertionPos);
        }
        if (listPos > -1) {
            stack.insertElement(listPos, memoryModel.getStackItemAt(insertionPos));
        }
    }


    private void elementRemoved(int removePos) {
        // As with an insert, a removal that the subclass maps to -1 touches no row, but lastAction
        // is set to 2 either way.
        int listPos = getPosInList(removePos);
        if (listPos > -1) {
            stack.removeElement(listPos);
        }
        lastAction = 2;

    }

    public void clearLists() {
        stack.clear();
    }


}
