/*
 * A frame that lists the ports of one IO list at a time, with their R:S:P and description text, in
 * a sortable table beside IOListBtns, which chooses the list. Choosing a list sends
 * BUTTON_SELECTED to btnListener, and changeList then reloads DescIOListViewModel from the
 * selected list. initView, given a parent IOListView, shows the jump button, presets the list and
 * panel, and stores a selection that the next changeList selects and centres. Jump To Port passes
 * the selected entity back to the parent view and hides the frame.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DescriptionFrame  extends JFrame implements ListInterface {
    private JWelveviaTable descTable;

    private DescIOListViewModel descTableModel;

    private TableSorter ts;

    private IOListBtns ioListBtns;

    /**
     * The lists offered by IOListBtns, returned through getIOLists.
     */
    private List ioLists;
    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel mainPanel = new JPanel();
    
    /**
     * Viewport extent recorded on each resize of the scroll pane, which selectAse uses to centre
     * the chosen row. Both values stay 0 until the first resize.
     */
    private int viewportHeight;
    private int viewportWidth;
    /**
     * Entities passed to initView; only the first one is searched for.
     */
    private AssignableSetupEntity[] selection;

    private IOListView parentIOListView = null;
    /**
     * Set by initView and cleared by the next changeList, so selectAse runs once per initView.
     */
    private boolean initialising = false;

    /**
     * Reloads the table only for BUTTON_SELECTED events and ignores all other event types.
     */
    private EventListener btnListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                changeList();
            }
        }
    };

    private ActionButton closeBtn = new ActionButton();
    private ActionButton jumpToBtn = new ActionButton();

    /**
     * Constructor DescriptionFrame
     * @param ioLists 
     */
    public DescriptionFrame(List ioLists) {
        super("Port Descriptions");

        this.ioLists = ioLists;
        // Kept hidden until initView supplies parentIOListView, which the jump action calls.
        jumpToBtn.setVisible(false);
        createPanel();
    }

    private void createPanel() {
        descTable = new JWelveviaTable();
        descTableModel = new DescIOListViewModel();

        // IOListBtns receives this frame as its ListInterface. It must exist before jbInit, which
        // adds it to the layout.
        ioListBtns = new IOListBtns(btnListener, this);

        jbInit();
        ioListBtns.updateLists();
        // Loads whichever list IOListBtns reports as selected once updateLists has run.
        changeList();
    }

    private void jbInit() {
        this.setSize(new Dimension(600,650));

        closeBtn.setText("Close");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeBtn_actionPerformed(e);
            }
            
        });
        jumpToBtn.setText("Jump To Port");
        jumpToBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jumpToBtn_actionPerformed(e);
            }
        });
        setButtonSize(closeBtn);
        setButtonSize(jumpToBtn);

        descTable.setRowSelectionAllowed(true);
        descTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getContentPane().add(mainPanel);

        // The table shows the sorter, not the model, so view rows can differ from model rows and
        // must be converted with getRealRow.
        ts = new TableSorter(descTableModel);
        descTable.setModel(ts);

        SortButtonRenderer renderer = new SortButtonRenderer();

        renderer.setArrowPos(1, 0);
        JTableHeader header = descTable.getTableHeader();

        // Columns are read after setModel so the column model matches the three model columns.
        // Only the Port and R:S:P columns get the sort header renderer.
        TableColumnModel colModel = descTable.getColumnModel();
        colModel.getColumn(DescIOListViewModel.RSP).setHeaderRenderer(renderer);
        colModel.getColumn(DescIOListViewModel.PORT).setHeaderRenderer(renderer);
        
        HeaderListener basicHeaderListener = new HeaderListener(header, renderer, ts);
        header.addMouseListener(basicHeaderListener);

        // Sorts by the Port column from the start.
        basicHeaderListener.sortCol(0);

        mainPanel.setLayout(gridBagLayout1);
        tableScroll.setVerticalScrollBarPolicy(WelveviaScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        tableScroll.addComponentListener(new DescriptionFrame_jScrollPane1_componentAdapter(this));
        mainPanel.add(tableScroll, new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
        mainPanel.add(ioListBtns, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 5), 0, 0));
        mainPanel.add(jumpToBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, 0));
        mainPanel.add(closeBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        tableScroll.setViewportView(descTable);
    }
    
  
   
   

    /**
     * Method setButtonSize
     * @param button
     */
    private void setButtonSize(ActionButton button) {
        Dimension size = new Dimension(95, 30);
        button.setMinimumSize(size);
        button.setPreferredSize(size);
    }

    /**
     * Method getIOLists
     * @return List
     */
    public List getIOLists() {
        return ioLists;
    }

    private void changeList() {
        IOList currentList = ioListBtns.getSelectedList();
        // Loading must finish before selectAse, because selectAse searches the freshly loaded
        // rows.
        descTableModel.initModel(currentList, null);

        if (initialising) {
            initialising = false;
            selectAse();
        }
    }

    /**
     * Method closeBtn_actionPerformed
     * @param e
     */
    void closeBtn_actionPerformed(ActionEvent e) {
        // Hides the frame rather than disposing it.
        setVisible(false);
    }

    /**
     * Method jumpToBtn_actionPerformed
     * @param e
     */
    private void jumpToBtn_actionPerformed(ActionEvent e) {
        int selectedTableRow = descTable.getSelectedRow();

        // A value of -1 means no row is selected, and then nothing happens.
        if (selectedTableRow > -1) {
            // Maps the sorted view row to its model row before fetching the entity.
            int selectedModelRow = descTable.getRealRow(selectedTableRow);
            AssignableSetupEntity ase = descTableModel.getASE(selectedModelRow);
            String listName = ioListBtns.getSelectedListName();
            parentIOListView.jumpToSelection(listName, ioListBtns.getCurrentListPanel(), ase);
            setVisible(false);
        }
    }

    /**
     * Called through the component adapter each time the scroll pane is resized.
     */
    void jScrollPane1_componentResized(ComponentEvent e) {
        JViewport vp = tableScroll.getViewport();
        Dimension vpExtent = vp.getExtentSize();
        viewportHeight = (int) vpExtent.getHeight();
        viewportWidth = (int) vpExtent.getWidth();
    }

  

    /**
     * Method initView
     * @param parentIOListView
     * @param listName
     * @param panel
     * @param selection
     */
    public void initView(IOListView parentIOListView, String listName, int panel,
            AssignableSetupEntity[] selection) {

        initialising = true;
        jumpToBtn.setVisible(true);

        this.parentIOListView = parentIOListView;
        // The list and panel are preset here, and the stored selection is applied on the next
        // changeList.
        ioListBtns.setToCurrent(listName, panel);

        this.selection = selection;
    }

    private void selectAse() {
        // An empty selection selects nothing. Otherwise rows are walked in view order, and the
        // first row whose entity equals selection[0] is selected and scrolled to.
        if (selection.length > 0) {
            AssignableSetupEntity selectedAse = selection[0];

            for (int tableRow = 0; tableRow < descTable.getRowCount(); tableRow++) {
                int modelRow = descTable.getRealRow(tableRow);
                AssignableSetupEntity aseAtRow = descTableModel.getASE(modelRow);

                if (aseAtRow.equals(selectedAse)) {
                    descTable.getSelectionModel().setSelectionInterval(tableRow, tableRow);

                    Rectangle rect = descTable.getCellRect(tableRow, 0, true);

                    // centre the selected row in the viewport
                    int viewTop = (int) (rect.getY() - (viewportHeight / 2));
                    rect.setLocation(0, viewTop);
                    // Example: a row at y=400 in a 200-pixel-high viewport gives viewTop 300, and
                    // the rectangle from 300 to 500 places the row in the middle. Before any
                    // resize the extent is 0, and the rectangle becomes empty at the row's top.
                    rect.setSize(new Dimension(viewportWidth, viewportHeight));

                    descTable.scrollRectToVisible(rect);

                    return;
                }
            }
        }
    }

    /**
     * Forwards scroll pane resize events to jScrollPane1_componentResized.
     */
    class DescriptionFrame_jScrollPane1_componentAdapter extends java.awt.event.ComponentAdapter {
        DescriptionFrame adaptee;

        DescriptionFrame_jScrollPane1_componentAdapter(DescriptionFrame adaptee) {
            this.adaptee = adaptee;
        }

        public void componentResized(ComponentEvent e) {
            adaptee.jScrollPane1_componentResized(e);
        }
    }
}
