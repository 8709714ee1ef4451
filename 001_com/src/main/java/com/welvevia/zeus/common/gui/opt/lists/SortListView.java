/*
 * Shows the lists of each view in a scrolling display and offers buttons to create, remove, move,
 * modify and reorder lists and views, with the flash file controls below. Every button sends its
 * action command to one shared ListPositionController, and the controller is given this view so it
 * can act on the current selection. Events from the IO list model and the port list model go back
 * into the ListPanelDisplay, either as a full refresh, a move update or a plain repaint. The
 * constructor must build the controller and the display before laying out components, because the
 * layout code uses both.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SortListView extends JPanel {

    private FlashFileView flashFileView = new FlashFileView();

    private ListPanelDisplay panelsPanel;

    private JLabel infoLabel = new JLabel();

    private JPanel cmdPanel = new JPanel();

    private PushButton moveListBtn = new PushButton();

    private PushButton createListBtn = new PushButton();

    private PushButton removePanelBtn = new PushButton();

    private PushButton newPanelBtn = new PushButton();

    private JPanel listPosPanel = new JPanel();

    private PushButton downBtn = new PushButton();

    private PushButton upBtn = new PushButton();

    private GridLayout arrowLayout = new GridLayout();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private PushButton modifyListBtn = new PushButton();

    private PushButton removeListBtn = new PushButton();

    private JPanel middlePanel = new JPanel();

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private JLabel moveListLabel = new JLabel();

    private JPanel panelCmdPamel = new JPanel();

    private JPanel listCmdPanel = new JPanel();

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    private JPanel bottomListCmdPanel = new JPanel();

    private JPanel topListCmdPanel = new JPanel();

    private GridLayout panelCmdLayout = new GridLayout();

    private GridLayout topListCmdLayout = new GridLayout();

    private GridLayout bottomListCmdLayout = new GridLayout();

    private WelveviaScrollPane panelsScroll = new WelveviaScrollPane();

    private ListPositionController controller;

    /**
     * One listener serves both models, so the event type alone, not the source, picks how much of
     * the display is updated.
     */
    private EventListener eventListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // File load, new core settings and a change to the lists all rebuild the panels, the
            // heaviest of the three updates.
            if (event == IOListModel.FILE_LOADED ||
                    event == IOListModel.RCVD_CORE_SETTINGS ||
                    event == PortListModel.LISTS_CHANGED) {
                listsChanged();
            }
            else if (event == PortListModel.LISTS_MOVED) {
                listsMoved();
            }
            else if (event == PortListModel.LISTS_MODIFIED) {
                listsModified();
            }
        }
    };

    public SortListView(IOListModel ioListModel, PortListModel portListModel, FlashFileModel flashFileModel) {
        ioListModel.addListener(eventListener);
        portListModel.addListener(eventListener);

        // The controller must exist before jbInit, since initBtn registers this field as each
        // button's listener.
        controller = new ListPositionController(portListModel, this);
        // panelsPanel must also exist before jbInit, which puts it into the scroll pane's
        // viewport.
        panelsPanel = new ListPanelDisplay(portListModel);
        jbInit();
        // The model is attached only after flashFileView.jbInit has run from inside jbInit.
        flashFileView.setFlashFileModel(flashFileModel);
    }

    /**
     * Initialise the components.
     */
    private void jbInit() {
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setText("All lists on the IO Matrix Panel will be in order View 1, View 2....");
        moveListBtn.setPreferredSize(new Dimension(90, 40));
        moveListBtn.setMinimumSize(new Dimension(75, 30));
        moveListBtn.setText("Move List");
        moveListBtn.setMaximumSize(new Dimension(90, 40));
        createListBtn.setPreferredSize(new Dimension(90, 40));
        createListBtn.setMinimumSize(new Dimension(90, 40));
        createListBtn.setText("Create List");
        createListBtn.setMaximumSize(new Dimension(90, 40));
        removePanelBtn.setText("Remove View");
        newPanelBtn.setPreferredSize(new Dimension(105, 40));
        newPanelBtn.setMinimumSize(new Dimension(105, 40));
        newPanelBtn.setText("Create New View");
        newPanelBtn.setMaximumSize(new Dimension(105, 40));
        listPosPanel.setLayout(arrowLayout);
        arrowLayout.setColumns(1);
        arrowLayout.setHgap(5);
        arrowLayout.setRows(2);
        arrowLayout.setVgap(5);
        cmdPanel.setLayout(gridBagLayout3);
        setLayout(gridBagLayout1);
        modifyListBtn.setText("Modify List");
        removeListBtn.setText("Remove List");
        upBtn.setIcon(ImageMgr.getImageIcon("upArrow"));
        downBtn.setIcon(ImageMgr.getImageIcon("downArrow"));
        middlePanel.setLayout(gridBagLayout2);
        moveListLabel.setText("<html><center><font face=dialog>Move List<br>Position in<br>View</html>");
        panelCmdPamel.setLayout(panelCmdLayout);
        panelCmdLayout.setHgap(5);
        panelCmdLayout.setVgap(5);
        topListCmdPanel.setLayout(topListCmdLayout);
        topListCmdLayout.setHgap(5);
        topListCmdLayout.setVgap(5);
        bottomListCmdPanel.setLayout(bottomListCmdLayout);
        bottomListCmdLayout.setHgap(5);
        bottomListCmdLayout.setVgap(5);
        // Grid rows used: row 0 is the list area, row 2 the command buttons, row 3 the info text
        // (column 0) with the flash controls (column 1); row 1 holds nothing.
        this.add(flashFileView, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(infoLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        this.add(cmdPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Only this cell has a weight in both directions, so resizing the view grows the list area
        // and leaves the other rows at their preferred height.
        this.add(middlePanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panelsScroll.setViewportView(panelsPanel);
        // The scroll pane spans both rows of column 0, leaving column 1 to stack the move label
        // (row 0) above the up and down arrows (row 1).
        middlePanel.add(panelsScroll, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        middlePanel.add(listPosPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        middlePanel.add(moveListLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 5, 5, 5), 0, 0));
        // The view buttons sit in column 0, and their 50 pixel right inset keeps them apart from
        // the two list button groups in columns 1 and 2.
        cmdPanel.add(panelCmdPamel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 50), 0, 0));
        cmdPanel.add(topListCmdPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        cmdPanel.add(bottomListCmdPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 20, 5, 5), 0, 0));
        panelCmdPamel.add(newPanelBtn, null);
        panelCmdPamel.add(removePanelBtn, null);
        topListCmdPanel.add(createListBtn, null);
        topListCmdPanel.add(removeListBtn, null);
        bottomListCmdPanel.add(moveListBtn, null);
        bottomListCmdPanel.add(modifyListBtn, null);
        listPosPanel.add(upBtn, null);
        listPosPanel.add(downBtn, null);

        flashFileView.jbInit();
        // Every button shares the same listener, so the action command string carried in each
        // ActionEvent is the only thing that tells the buttons apart.
        initBtn(newPanelBtn, "create new panel");
        initBtn(removePanelBtn, "remove panel");
        initBtn(createListBtn, "create new list");
        initBtn(removeListBtn, "remove list");
        initBtn(moveListBtn, "move to panel");
        initBtn(modifyListBtn, "modify list");
        initBtn(upBtn, "move list up");
        initBtn(downBtn, "move list down");

        // Multiplies the step of a single horizontal scroll so that the wide row of views moves
        // faster; if the unit increment reads 1 pixel, each arrow click now moves 10.
        int inc = panelsScroll.getHorizontalScrollBar().getUnitIncrement();
        panelsScroll.getHorizontalScrollBar().setUnitIncrement(inc * 10);
    }

    private void initBtn(PushButton btn, String actionCmd) {
        btn.setActionCommand(actionCmd);
        btn.addActionListener(controller);
    }

    /**
     * Both accessors read the selection from panelsPanel at call time, so nothing here can fall
     * out of step with the display.
     */
    public int getCurrentPanel() {
        return panelsPanel.getSelectedPanel();
    }

    public IOList getSelectedList() {
        return panelsPanel.getSelectedList();
    }

    /**
     * Repaint only; the panel components are not rebuilt.
     */
    private void listsModified() {
        panelsPanel.repaint();
    }

    private void listsChanged() {
        panelsPanel.refreshPanels();
    }

    private void listsMoved() {
        panelsPanel.listsMoved();
    }
}
