/*
 * Shows a modal dialog that lists the .mem files found in a directory in a left-hand table and
 * copies chosen ones into the memory slots of a right-hand table, which the buttons call the
 * Preview List. Each file becomes a RestoreData row in the left table's model, viewed through a
 * TableSorter, so every selected view row is mapped back to a model row before use. The add,
 * add-all and remove buttons and the up/down arrows all change the right table's model, and the
 * up/down pair keep shared state in lastRowData and lastRowPos, which the other actions reset. A
 * caller shows the dialog, which blocks until OK or Cancel hides it, then reads isOK and
 * getMemsToRestore.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.DirectoryChooser;
import com.welvevia.gui.oas.LinesBorder;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.util.PathIni;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * This allows the user to restore memories and move memories around in different memories
 * slots.
 */
public class RestoreDlg extends JDialog {
    
    private static final Logger logger = Logger.getLogger(RestoreDlg.class);
    /**
     * Both memory renderers cast the table's model to RestoreMemTableModel, so they only work on
     * memoryTable; thickLineRenderer differs only in the right-hand border it gets in jbInit.
     */
    private static final MemoryRenderer restoreMemRenderer = new MemoryRenderer();
    private static final MemoryRenderer thickLineRenderer = new MemoryRenderer();
    /**
     * Shared by every Integer cell of the left table, so the alignment it sets is reapplied on
     * each call.
     */
    private static final MemoriesToRestoreRenderer memsToRestoreRenderer = new MemoriesToRestoreRenderer();

    /**
     * Set only by the OK and Cancel handlers; it stays false if the dialog is closed any other
     * way.
     */
    private boolean ok = false;
    /**
     * Sits between memoriesToRestoreTable and its model, so view rows must go through
     * getModelIndex before they index memoriesToRestoreTableModel.
     */
    private TableSorter memsToRestoreSorter;

    private MemoryModel memoryModel;

    private JPanel btnPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    private WelveviaButton moveBtn = new WelveviaButton();
    private WelveviaButton addAllBtn = new WelveviaButton();

    private WelveviaScrollPane memoryScrollPane = new WelveviaScrollPane();
    private WelveviaScrollPane memoryToRestoreScrollPane = new WelveviaScrollPane();

    private GroupableHeaderTable memoryTable = new GroupableHeaderTable();
    private RestoreMemTableModel restoreTableModel;

    private JWelveviaTable memoriesToRestoreTable = new JWelveviaTable();
    private MemToRestoreTableModel memoriesToRestoreTableModel;
    
    private JPanel okCancelPanel = new JPanel();
   
    private WelveviaButton okBtn = new WelveviaButton();
    private WelveviaButton cancelBtn = new WelveviaButton();
    private WelveviaButton revertBtn = new WelveviaButton();
   
    private JButton downBtn = new JButton();
    private JButton upBtn = new JButton();
    private JPanel movePanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private JButton browseBtn = new JButton();
    private DirectoryChooser dirChooser;
    private JPanel tablePanel = new JPanel();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JPanel actionPanel = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private BorderLayout borderLayout1 = new BorderLayout();
    private RestoreInfoPanel memToRestoreInfoPanel = new RestoreInfoPanel();
    
    private RestoreInfoPanel memoryInfoPanel = new RestoreInfoPanel();
    private JLabel currentDir = new JLabel();
    private JPanel dirPanel = new JPanel();
    private JPanel moveBtnPanel = new JPanel();

    /**
     * The RestoreData that the last up/down step overwrote at row lastRowPos, kept so the next
     * step can put it back when the moved entry leaves that row.
     */
    private RestoreData lastRowData = null;
    /**
     * Row that lastRowData came from, or -1 when there is nothing to put back; any action other
     * than up/down sets it to -1 so stale data is never written back.
     */
    private int lastRowPos = -1;
    private BorderLayout borderLayout2 = new BorderLayout();
    
    private GridLayout gridLayout3 = new GridLayout();
    private JLabel moveLabel = new JLabel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JLabel availMemoryLabel = new JLabel();

    /**
     * Both table models are built before jbInit because jbInit installs them on the tables and
     * configures their columns and headers.
     */
    public RestoreDlg(MemoryModel memModel) {
        // The final true makes the dialog modal, so setVisible(true) does not return until OK or
        // Cancel hides it.
        super(ParentFrameHolder.instance().getMainFrame(), "Memory Restore", true);
        memoryModel = memModel;
        restoreTableModel = new RestoreMemTableModel(memoryModel);
        memoriesToRestoreTableModel = new MemToRestoreTableModel(memoryModel);
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
        
        // Any failure while building the default path, the chooser or the file list is logged as a
        // warning, and the dialog is still built with whatever was loaded.
        try {
            //Set the current directory
            String memPath = PathIni.instance().getCustPath()  + "memories" + System.getProperty("file.separator");
            dirChooser = new DirectoryChooser(new File(memPath));
            
            //and display it
            addMemFiles(memPath);
        } catch (Exception ex) {
            logger.warn("setting default memory directory", ex);
        }
        
        restoreTableModel.refreshTable();
    }

    private void jbInit() {

        setSize(new Dimension(1024, 600));
        getContentPane().setLayout(gridBagLayout1);
        
        memoryTable.setModel(restoreTableModel);
        memoryTable.setDefaultRenderer(String.class, restoreMemRenderer);
        thickLineRenderer.setBorder(new LinesBorder(Color.black,
                new Insets(0, 0, 0, 1)));
        // Column 2 gets a one-pixel black line on its right edge, which sets the first three
        // columns visually apart from the rest.
        memoryTable.getColumnModel().getColumn(2).setCellRenderer(thickLineRenderer);
        // The call passes the table itself, so the model can set up memoryTable's header.
        restoreTableModel.getTableHeader(memoryTable);
        
        memsToRestoreSorter = new TableSorter(memoriesToRestoreTableModel);
        // The table shows the sorter, not the model, so sorting by header clicks changes only the
        // view order.
        memoriesToRestoreTable.setModel(memsToRestoreSorter);

        SortButtonRenderer renderer = new SortButtonRenderer();
        JTableHeader header = memoriesToRestoreTable.getTableHeader();
        header.setDefaultRenderer(renderer);
        header.setReorderingAllowed(true);
        // The listener links header clicks to the sorter and to the renderer that draws the sort
        // arrows.
        HeaderListener headerListener = new HeaderListener(header, renderer, memsToRestoreSorter);
        header.addMouseListener(headerListener);
        // Sorts the list by its first column when the dialog opens.
        headerListener.sortCol(0);
        // Replaces the table's default Integer renderer so numbers are drawn left-aligned like the
        // text columns.
        memoriesToRestoreTable.setDefaultRenderer(Integer.class, memsToRestoreRenderer);

        moveBtn.setText("<html><center>Add to<p>Preview List</html>");
        moveBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        moveBtn_actionPerformed(e);
                    }
                });

        addAllBtn.setText("<html><center>Add all to<p>Preview List</html>");
        addAllBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        addAllBtn_actionPerformed(e);
                    }
                });

        revertBtn.setText("<html><center>Remove from<p>Preview List</html>");
        revertBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        revertBtn_actionPerformed(e);
                    }
                });

        btnPanel.setLayout(borderLayout1);
        okBtn.setText("<html><center>Restore<p>Memories</html>");
        okBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        okBtn_actionPerformed(e);
                    }
                });

        cancelBtn.setText("<html><center>Cancel</html>");
        cancelBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancelBtn_actionPerformed(e);
                    }
                });

        upBtn.setIcon(ImageMgr.getImageIcon("upArrow"));
        upBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        upBtn_actionPerformed(e);
                    }
                });

        downBtn.setIcon(ImageMgr.getImageIcon("downArrow"));
        downBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        downBtn_actionPerformed(e);
                    }
                });

        // The up/down arrows act on the right-hand memory table, which the button labels call the
        // Preview List.
        moveLabel.setText("<html><font face=dialog><center>Move<p>Mem<p>in<p>Preview<p>List</html>");
        moveBtnPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(5);
        // Zero rows with one column stacks the arrow buttons vertically, one per row.
        gridLayout1.setRows(0);
        gridLayout1.setVgap(5);
        movePanel.setLayout(borderLayout3);
        availMemoryLabel.setHorizontalAlignment(SwingConstants.CENTER);
        availMemoryLabel.setText("<html><font face=dialog>Available Memories");

        movePanel.add(moveLabel, BorderLayout.NORTH);
        movePanel.add(moveBtnPanel, BorderLayout.CENTER);
        moveBtnPanel.add(upBtn, null);
        moveBtnPanel.add(downBtn, null);
        browseBtn.setText("<html><center>Browse...</html>");
        browseBtn.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        browseBtn_actionPerformed(e);
                    }
                });

        tablePanel.setLayout(gridBagLayout3);
        actionPanel.setLayout(gridLayout2);
        gridLayout2.setHgap(10);
        gridLayout2.setVgap(10);
        borderLayout1.setHgap(5);
        borderLayout1.setVgap(5);
        dirPanel.setLayout(borderLayout2);
        okCancelPanel.setLayout(gridLayout3);
        gridLayout3.setHgap(5);
        gridLayout3.setVgap(5);
        
        btnPanel.add(actionPanel, BorderLayout.WEST);
        btnPanel.add(okCancelPanel, BorderLayout.EAST);
        dirPanel.add(currentDir, BorderLayout.CENTER);
        dirPanel.add(browseBtn, BorderLayout.EAST);
        dirPanel.add(availMemoryLabel, BorderLayout.NORTH);
        // The table panel spans content rows 0 and 1 in column 0, and the move arrows take column
        // 1 of row 1, so the arrows sit to the right of both tables.
        getContentPane().add(tablePanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The right-hand memory table gets 60 percent of the extra width and the left list 40
        // percent; the info panels below use the same weights so they line up with their tables.
        tablePanel.add(memoryScrollPane, new GridBagConstraints(1, 1, 1, 1, 0.6, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        tablePanel.add(memoryToRestoreScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.4, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        tablePanel.add(dirPanel, new GridBagConstraints(0, 0, 1, 1, 0.4, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        tablePanel.add(memToRestoreInfoPanel, new GridBagConstraints(0, 2, 1, 1, 0.4, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        tablePanel.add(memoryInfoPanel, new GridBagConstraints(1, 2, 1, 1, 0.6, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The wide left inset of 300 pushes the action and OK/Cancel buttons away from the left
        // edge of the bottom row.
        getContentPane().add(btnPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 300, 5, 5), 0, 0));
        getContentPane().add(movePanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        memoryScrollPane.getViewport().add(memoryTable, null);
        memoryToRestoreScrollPane.getViewport().add(memoriesToRestoreTable, null);
        okCancelPanel.add(okBtn, null);
        okCancelPanel.add(cancelBtn, null);
        actionPanel.add(addAllBtn, null);
        actionPanel.add(moveBtn, null);
        actionPanel.add(revertBtn, null);
        
        memoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
                updateMemoryInfo();
            }
        });
        
        memoriesToRestoreTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
                updateMemoriesToRestoreInfo();
            }
        });
    }

    /**
     * Shows the selected memory row in the info panel below the table; with no selection the panel
     * keeps whatever it showed last.
     */
    private void updateMemoryInfo() {
        int row = memoryTable.getSelectedRow();
        // The row-count check skips selection events that point past the end of the table.
        if (row > -1 && row < memoryTable.getRowCount()) {
            RestoreData data = restoreTableModel.getDataAt(row).getRestoreData(); 
            memoryInfoPanel.setRestoreData(data);
        }
        
    }
    
    /**
     * Unlike updateMemoryInfo, this clears its panel by passing null when nothing is selected.
     */
    private void updateMemoriesToRestoreInfo() {
        int row = memoriesToRestoreTable.getSelectedRow();
        if (row > -1) {
            // The selected row is a view row, so it is mapped through the sorter before the model
            // lookup.
            RestoreData data = memoriesToRestoreTableModel.getRestoreDataAt(memsToRestoreSorter.getModelIndex(row)); 
            memToRestoreInfoPanel.setRestoreData(data);
        } else {
            memToRestoreInfoPanel.setRestoreData(null);
        }
    }
    /**
     * Add the files within the given directory.
     * @param dirname the dir name to use.
     */
    private void addMemFiles(String dirname) {
        currentDir.setText("Directory: " + dirname);
        // Collects RestoreData for every file that can be read and passes the whole list to the
        // model in one call.
        List filesToRestore = new LinkedList();
        File dir = new File(dirname);
        File [] files = dir.listFiles(
                new FileFilter(){
                    public boolean accept(File file) {
                        if (file.isDirectory()){
                            return true;
                        }
                        
                        String ext = "";
                        if (file != null){
                            String filename = file.getName();
                            int dotIndex = filename.lastIndexOf('.');
                            if ((dotIndex > 0) && (dotIndex < (filename.length() -1))){
                                ext = filename.substring(dotIndex+1).toLowerCase();
                            }
                        }
                        
                        return ext.equals("mem");
                    }
                });
        
        for (int index = 0; index < files.length; index++) {
            try {
                File file = files[index];
                if (!file.isDirectory()) {
                    // A file that fails to build its RestoreData is logged and skipped, so one bad
                    // file does not stop the rest from loading.
                    RestoreData restoreData = new RestoreData(files[index]);
                    filesToRestore.add(restoreData);
                }
                
            } catch (Exception ex) {
                logger.warn("cannot read file", ex);
            }
        }
        
        memoriesToRestoreTableModel.addRestoreData(filesToRestore);
    }

    /**
     *
     * @return true if the user clicks the okBtn.
     */
    public boolean isOK() {
        return ok;
    }

    /**
     * The memories to restore.
     * @return The memories to restore.
     */
    public List getMemsToRestore() {
        // Returns whatever list the memory table model builds from the current preview contents.
        return restoreTableModel.getMemsToRestore();
    }

    private void okBtn_actionPerformed(ActionEvent e) {
        ok = true;
        setVisible(false);
    }

    private void cancelBtn_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

    /**
     * Nothing happens unless rows are selected in the left list. With a memory row selected, the
     * chosen entries go into consecutive rows from it; with none, each entry goes back to its
     * original memory number.
     */
    private void moveBtn_actionPerformed(ActionEvent e) {
        // Resets the up/down state so a later arrow press does not write back data from before
        // this copy.
        lastRowPos = -1;
        StringBuffer duplicates = new StringBuffer();
        int newIndex = memoryTable.getSelectedRow();
        if (memoriesToRestoreTable.getSelectedRowCount() > 0){
            int [] selectedRows = memoriesToRestoreTable.getSelectedRows();
            //either the use has selected where to put the memory or we a copying the file to the
            //memories original location
            if (newIndex > -1){
                //selected where the memory file should be copied to
                //selectedRows are the actual row in the table, i.e this could have been sorted on so the row may
                //not be a one to one mapping with the actual underlying memory file.
                for (int selectedRowIndex = 0; selectedRowIndex < selectedRows.length; selectedRowIndex++){
                    int memToRestoreRow = memsToRestoreSorter.getModelIndex(selectedRows[selectedRowIndex]);
                    RestoreData restoreData = memoriesToRestoreTableModel.getRestoreDataAt(memToRestoreRow);
                    // An entry whose label/description matches an existing memory is not copied
                    // but recorded for the warning shown by checkDuplicates.
                    if (restoreTableModel.isDuplicate(restoreData, newIndex + 1)){
                        duplicates.append(restoreData.getShortDesc());
                        duplicates.append(" ");
                        duplicates.append(restoreData.getLongDesc());
                        duplicates.append("\n");
                    }else{
                        restoreTableModel.copy(newIndex, restoreData);
                    }                    
                    // The index advances even for a skipped duplicate, so later entries keep the
                    // positions they would have had.
                    newIndex++;
                }
            }else{
                //the user has not selected where the memories should be copied to, so copy to their original location
                Set memoriesToRestore = new HashSet();
                for (int selectedRowIndex = 0; selectedRowIndex < selectedRows.length; selectedRowIndex++){
                    int memToRestoreRow = memsToRestoreSorter.getModelIndex(selectedRows[selectedRowIndex]);
                    RestoreData restoreData = memoriesToRestoreTableModel.getRestoreDataAt(memToRestoreRow);
                    if (restoreTableModel.isDuplicate(restoreData, restoreData.getOrigMemoryNumber())){
                        duplicates.append(restoreData.getShortDesc());
                        duplicates.append(" ");
                        duplicates.append(restoreData.getLongDesc());
                        duplicates.append("\n");
                    }else{
                        memoriesToRestore.add(restoreData);
                    }
                }
                restoreTableModel.copy(memoriesToRestore);
            }
            updateMemoryInfo();
            // Warns only after all copies are done, listing every skipped entry in one message.
            checkDuplicates(duplicates);
        }
    }
    
    /**
     * Asks for confirmation, then copies every listed entry to its original memory number,
     * skipping duplicates as the single add does; an empty list gives an error message instead.
     */
    private void addAllBtn_actionPerformed(ActionEvent e){
        
        lastRowPos = -1;
        if (memoriesToRestoreTable.getRowCount() > 0){
            int ans = JOptionPane.showConfirmDialog(this, "Are you sure you want to add all the memories to the preview list?", "Restore", JOptionPane.YES_NO_OPTION);
            if (ans == JOptionPane.YES_OPTION){
                Set memoriesToRestore = new HashSet();
                StringBuffer duplicates = new StringBuffer();
                // Every row is taken and the results go into an unordered set, so the model rows
                // are read directly without mapping through the sorter.
                for (int row = 0; row < memoriesToRestoreTable.getRowCount(); row++) {
                    RestoreData restoreData = memoriesToRestoreTableModel.getRestoreDataAt(row);
                    if (restoreTableModel.isDuplicate(restoreData, restoreData.getOrigMemoryNumber())){
                        duplicates.append(restoreData.getShortDesc());
                        duplicates.append(" ");
                        duplicates.append(restoreData.getLongDesc());
                        duplicates.append("\n");
                    }else{
                        memoriesToRestore.add(restoreData);
                    }
                }
                restoreTableModel.copy(memoriesToRestore);
                checkDuplicates(duplicates);                
            }
            // Runs after Yes or No, so the memory info panel is refreshed even when nothing was
            // copied.
            updateMemoryInfo();
        }else{
            JOptionPane.showMessageDialog(this, "There are no memories to restore", "Restore", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the message from the lines that the add handlers appended, one skipped entry per line
     * as short description, space and long description.
     */
    private void checkDuplicates(StringBuffer duplicates){
        //just display the duplicates
        if (duplicates.length() > 0){
            String msg = "Some memories not copied as they have the same label/description as existing memories\n";
            JOptionPane.showMessageDialog(this, msg + duplicates.toString(), "Duplicate labels", JOptionPane.WARNING_MESSAGE);            
        }
    }

    /**
     * Passes all selected memory rows to the model's revert; an empty selection passes an empty
     * array.
     */
    private void revertBtn_actionPerformed(ActionEvent e) {
        lastRowPos = -1;
        int [] rows = memoryTable.getSelectedRows();
        restoreTableModel.revert(rows);
        // Refreshes the info panel of the left list, not the memory table's panel.
        updateMemoriesToRestoreInfo();
    }

    /**
     * Moves the selected entry one row up. The row it leaves gets back the data that the previous
     * step displaced there, or null if the previous step did not end on that row. The data now at
     * the target row is saved before being overwritten. For example, X at row 4 and Y at row 3:
     * row 4 is cleared, Y is saved, X goes to row 3; a second press gives Y back to row 3, saves
     * row 2 and writes X there.
     */
    private void upBtn_actionPerformed(ActionEvent e) {
        int currentRow = memoryTable.getSelectedRow();
        // Row 0 cannot move up, and -1 means nothing is selected.
        if (currentRow > 0) {
            int newRow = currentRow - 1;
            RestoreData dataToMove =
                    restoreTableModel.getDataAt(currentRow).getRestoreData();
            if (lastRowPos == currentRow) {
                restoreTableModel.copy(currentRow, lastRowData);
            } else {
                restoreTableModel.copy(currentRow, null);
            }

            lastRowData =
                    restoreTableModel.getDataAt(newRow).getRestoreData();
            lastRowPos = newRow;
            restoreTableModel.copy(newRow, dataToMove);
            // Moves the selection along with the entry so repeated presses keep moving the same
            // data.
            memoryTable.getSelectionModel().setSelectionInterval(newRow, newRow);
            moveScroll();
        }
    }

    /**
     * Works like upBtn_actionPerformed in the other direction, sharing lastRowData and lastRowPos,
     * so an entry can be moved down and back up past the same rows and they get their data back.
     */
    private void downBtn_actionPerformed(ActionEvent e) {
        int currentRow = memoryTable.getSelectedRow();
        // The last row cannot move down, and -1 means nothing is selected.
        if (currentRow > -1 && currentRow < memoryTable.getRowCount() - 1) {
            int newRow = currentRow + 1;
            RestoreData dataToMove =
                    restoreTableModel.getDataAt(currentRow).getRestoreData();
            if (lastRowPos == currentRow) {
                restoreTableModel.copy(currentRow, lastRowData);
            } else {
                restoreTableModel.copy(currentRow, null);
            }

            lastRowData =
                    restoreTableModel.getDataAt(newRow).getRestoreData();
            lastRowPos = newRow;
            restoreTableModel.copy(newRow, dataToMove);
            memoryTable.getSelectionModel().setSelectionInterval(newRow, newRow);
            moveScroll();
        }
    }

    /**
     * Scrolls the memory table so the cell in column 0 of the selected row is visible after an
     * arrow move.
     */
    private void moveScroll() {
        int currentRow = memoryTable.getSelectedRow();
        if (currentRow >= 0) {
            Rectangle rowrect =
                    memoryTable.getCellRect(currentRow, 0, true);
            memoryTable.scrollRectToVisible(rowrect);
        }
    }

    /**
     * A chooser result of 0 is the only one that loads the chosen directory into the list and
     * refreshes its info panel.
     */
    private void browseBtn_actionPerformed(ActionEvent e) {
        int ans =
                dirChooser.showOpenDialog(ParentFrameHolder.instance().getMainFrame());
        if (ans == 0) {
            addMemFiles(dirChooser.getSelectedDirectory());
            updateMemoriesToRestoreInfo();
        }
    }
    
    /**
     * Refreshes the memory table each time the dialog is shown, before the modal super call
     * blocks, so it reflects the model's current state.
     */
    public void setVisible(boolean visible){
        if (visible){
            restoreTableModel.refreshTable();
        }
        super.setVisible(visible);
    }
    
    private static class MemoryRenderer extends DefaultTableCellRenderer {

        /**
         * Sets colours directly instead of calling the superclass method, so it also does the
         * opacity step the superclass method would do.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            RestoreMemTableModel tableModel = (RestoreMemTableModel)table.getModel();
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }
            else {
                // Greying depends on the row's data from the model, so the row index is used on
                // the model as given by the table.
                MemoryDataHolder memoryData = tableModel.getDataAt(row);
                Color fg;
                //destination description or destination name is being changed to a memory number
                if (column == 4 || column == 3){
                    fg =  DeskColours.DISABLE_COLOUR;
                    //either the memory number or the memory number and description are staying the same
                }else if ((column == 2 || column == 1) && (!memoryData.hasNewMemory())){
                    fg =  DeskColours.DISABLE_COLOUR;
                }else {
                    fg = Color.black;
                }
                
                super.setForeground(fg);                
                super.setBackground(table.getBackground());
            }

            setFont(table.getFont());
            setValue(value);
            Color back = getBackground();
            // The label is made opaque only when it must paint a background different from the
            // table's, or when the table itself is not opaque.
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }
    
    private static class MemoriesToRestoreRenderer extends DefaultTableCellRenderer{
        
        /**
         * Lets the superclass set text, colours and border, then forces left alignment; the
         * alignment is set on each call because the same renderer draws every Integer cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {            
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            ((JLabel)comp).setHorizontalAlignment(SwingConstants.LEFT);
            return comp;
        }
    }
}
