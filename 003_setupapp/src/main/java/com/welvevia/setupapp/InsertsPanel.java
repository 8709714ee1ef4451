/*
 * A Swing panel with two tabs for working with inserts and the four lists they can be grouped
 * into. The "View inserts" tab shows the inserts in a table and can move selected inserts into a
 * chosen list, or show one list on its own. The "List labels" tab renames lists and builds a new
 * list order by moving labels from an available column into a new-order column. The shared state
 * is the InsertDoc in inserts, the ListSet in insertLists and the table model in insertsView.
 * Calls follow a set order: initInserts, setupInsertLists, setupTableModels, then initView,
 * because each step reads what the one before it stored. Status messages go to both the status bar
 * and the status panel.
 */
package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * The panel passes itself to every insert view it creates, so each view holds a reference back to
 * this object.
 */
public class InsertsPanel extends JPanel implements ConsoleConstants, PortsInterface
{
    /**
     * Stays null until initInserts runs. The ListSet and the insert views keep the reference they
     * were given, so replacing this later does not reach them.
     */
    private InsertDoc inserts;
	/**
	 * Stays null until setupInsertLists runs. getLabels, getOrder, createDefaultLabels and the
	 * list handlers all dereference it.
	 */
	private ListSet insertLists;
    /**
     * Always the model currently installed in insertsTable. It is reassigned together with
     * setModel, so the move-to-list action works on whatever the table is showing.
     */
    private DefaultInsertView insertsView;
    /**
     * Receives the same messages as statusBar, so each report appears in both places.
     */
    private StatusPanel sp;
    private StatusBar statusBar;

    public InsertsPanel(StatusPanel sp, StatusBar statusBar)
    {
        this.sp = sp;
        this.statusBar = statusBar;
        jbInit();
    }

    /**
     * This can use the component fields declared further down because instance field initializers
     * run before the constructor body calls this method. The bounds given to children of
     * BorderLayout and FlowLayout containers are replaced by those layout managers. Only the
     * null-layout label panel uses its setBounds values as they are.
     */
    private void jbInit()
    {
        this.setLayout(new BorderLayout(0,0));
        this.setBounds(2,27,965,648);
        this.setVisible(false);
        this.add("Center", JTabbedPane1);
        JTabbedPane1.setBounds(0,0,795,553);
        insertViewPanel.setLayout(new BorderLayout(0,0));
        JTabbedPane1.add(insertViewPanel);
        insertViewPanel.setBounds(2,27,790,523);
        insertViewPanel.setVisible(false);
        JScrollPane9.setOpaque(true);
        insertViewPanel.add("Center", JScrollPane9);
        JScrollPane9.setBounds(0,37,790,486);
        JScrollPane9.getViewport().add(insertsTable);
        insertsTable.setBounds(0,0,957,0);
        // The first argument, 1, is FlowLayout.CENTER, so the selector row is centred with gaps of
        // 5 pixels.
        insertsExtraPanel.setLayout(new FlowLayout(1,5,5));
        insertViewPanel.add("North", insertsExtraPanel);
        insertsExtraPanel.setBounds(0,0,790,37);
        // The label has no visible text, but its blank characters give it a width in the flow row.
        JLabel15.setText("                                  ");
        insertsExtraPanel.add(JLabel15);
        JLabel15.setBounds(148,11,102,15);
        JLabel22.setText("Select list:");
        insertsExtraPanel.add(JLabel22);
        JLabel22.setBounds(255,11,59,15);
        insertListSelector.setToolTipText("Select input list");
        insertListSelector.setMaximumRowCount(12);
        insertsExtraPanel.add(insertListSelector);
        insertListSelector.setBounds(319,5,130,27);
        insertListSelectExecutor.setText("Move to list");
        insertListSelectExecutor.setActionCommand("Set to list:");
        insertListSelectExecutor.setToolTipText("Move selected inputs to list");
        insertsExtraPanel.add(insertListSelectExecutor);
        insertListSelectExecutor.setBounds(454,6,99,25);
        insertViewListButton.setText("View list");
        insertViewListButton.setActionCommand("View list");
        insertViewListButton.setToolTipText("View selected list");
        insertsExtraPanel.add(insertViewListButton);
        insertViewListButton.setBounds(558,6,83,25);
        // With a null layout, the setBounds calls below are the real positions of the label-tab
        // components.
        insertListLabelPanel.setLayout(null);
        JTabbedPane1.add(insertListLabelPanel);
        // Style 1 is Font.BOLD.
        insertListLabelPanel.setFont(new Font("Dialog", 1, 12));
        insertListLabelPanel.setBounds(2,27,790,523);
        insertListLabelPanel.setVisible(false);
        JLabel23.setText("Available lists");
        insertListLabelPanel.add(JLabel23);
        JLabel23.setBounds(200,42,132,40);
        JLabel24.setText("New list order");
        insertListLabelPanel.add(JLabel24);
        JLabel24.setBounds(500,42,132,40);
        addInsertListButton.setText("Add >");
        addInsertListButton.setActionCommand("Add >");
        addInsertListButton.setToolTipText("Add list to new order");
        addInsertListButton.setEnabled(false);
        insertListLabelPanel.add(addInsertListButton);
        addInsertListButton.setBounds(356,90,120,36);
        addAllInsertListsButton.setText("Add all >>");
        addAllInsertListsButton.setActionCommand("Add all >>");
        addAllInsertListsButton.setToolTipText("Add all lists to new order");
        addAllInsertListsButton.setEnabled(false);
        insertListLabelPanel.add(addAllInsertListsButton);
        addAllInsertListsButton.setBounds(356,138,120,36);
        removeInsertListButton.setText("< Remove");
        removeInsertListButton.setActionCommand("< Remove");
        removeInsertListButton.setToolTipText("Remove list from new order");
        removeInsertListButton.setEnabled(false);
        insertListLabelPanel.add(removeInsertListButton);
        removeInsertListButton.setBounds(356,186,120,36);
        removeAllInsertListsButton.setText("<< Remove all");
        removeAllInsertListsButton.setActionCommand("<< Remove all");
        removeAllInsertListsButton.setToolTipText("Remove all lists from new order");
        removeAllInsertListsButton.setEnabled(false);
        insertListLabelPanel.add(removeAllInsertListsButton);
        removeAllInsertListsButton.setFont(new Font("Dialog", 1, 12));
        removeAllInsertListsButton.setBounds(356,234,120,36);
        JLabel25.setText("Edit label");
        insertListLabelPanel.add(JLabel25);
        JLabel25.setBounds(200,342,132,40);
        setInsertListButton.setText("Update current order");
        setInsertListButton.setActionCommand("Set list order");
        setInsertListButton.setToolTipText("Update current order");
        setInsertListButton.setEnabled(false);
        insertListLabelPanel.add(setInsertListButton);
        setInsertListButton.setBounds(500,378,156,36);
        JScrollPane10.setOpaque(true);
        insertListLabelPanel.add(JScrollPane10);
        JScrollPane10.setBounds(20,78,132,264);
        // The list is disabled and its selection background is white, so it only displays the
        // current order and shows no highlight.
        viewInsertLists.setSelectionBackground(Color.white);
        viewInsertLists.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        viewInsertLists.setBorder(bevelBorder1);
        viewInsertLists.setToolTipText("Output lists in current order");
        viewInsertLists.setEnabled(false);
        JScrollPane10.getViewport().add(viewInsertLists);
        viewInsertLists.setBounds(0,0,129,261);
        JScrollPane11.setOpaque(true);
        insertListLabelPanel.add(JScrollPane11);
        JScrollPane11.setBounds(500,78,132,264);
        userInsertListOrder.setModel(userInsertListOrderModel);
        userInsertListOrder.setBorder(bevelBorder1);
        userInsertListOrder.setToolTipText("New list order");
        JScrollPane11.getViewport().add(userInsertListOrder);
        userInsertListOrder.setBounds(0,0,129,261);
        insertLabelEdit.setColumns(7);
        insertLabelEdit.setToolTipText("Edit list label");
        insertListLabelPanel.add(insertLabelEdit);
        insertLabelEdit.setBounds(200,378,132,36);
        JScrollPane12.setOpaque(true);
        insertListLabelPanel.add(JScrollPane12);
        JScrollPane12.setBounds(200,78,132,264);
        defaultInsertListOrder.setModel(defaultInsertListOrderModel);
        defaultInsertListOrder.setBorder(bevelBorder1);
        defaultInsertListOrder.setToolTipText("Available insert lists");
        JScrollPane12.getViewport().add(defaultInsertListOrder);
        defaultInsertListOrder.setBounds(0,0,129,261);
        JLabel26.setText("Current list order");
        insertListLabelPanel.add(JLabel26);
        JLabel26.setBounds(20,42,132,40);
        // The tab titles are set by index after both panels are added: index 0 is the table view
        // and index 1 is the label editor.
        JTabbedPane1.setSelectedIndex(0);
        JTabbedPane1.setSelectedComponent(insertViewPanel);
        JTabbedPane1.setTitleAt(0,"View inserts");
        JTabbedPane1.setTitleAt(1,"List labels");
        // Each event kind has one shared listener instance, which picks its handler by comparing
        // the event source with the panel's fields.
        SymAction lSymAction = new SymAction();
        SymItem lSymItem = new SymItem();
        SymListSelection lSymListSelection = new SymListSelection();
        SymComponent aSymComponent = new SymComponent();
        addInsertListButton.addActionListener(lSymAction);
        addAllInsertListsButton.addActionListener(lSymAction);
        removeInsertListButton.addActionListener(lSymAction);
        removeAllInsertListsButton.addActionListener(lSymAction);
        userInsertListOrder.addListSelectionListener(lSymListSelection);
        defaultInsertListOrder.addListSelectionListener(lSymListSelection);
        insertLabelEdit.addActionListener(lSymAction);
        setInsertListButton.addActionListener(lSymAction);
        insertListSelectExecutor.addActionListener(lSymAction);
        // An item listener sees both the press and the release of the toggle, so the table can
        // switch views both ways.
        insertViewListButton.addItemListener(lSymItem);
        // JTabbedPane shows and hides its tab components, so this fires each time the label tab is
        // selected.
        insertListLabelPanel.addComponentListener(aSymComponent);
        AlphaTextField textField = new AlphaTextField();
        DefaultCellEditor textEditor = new DefaultCellEditor(textField);
        // String cells are edited through an AlphaTextField wrapped in a DefaultCellEditor.
        // Integer cells keep the table's default editor.
        insertsTable.setDefaultEditor(String.class, textEditor);

    }
    private JTabbedPane JTabbedPane1 = new JTabbedPane();
    private JPanel insertViewPanel = new JPanel();
    private JScrollPane JScrollPane9 = new JScrollPane();
    private JTable insertsTable = new JTable();
    private JPanel insertsExtraPanel = new JPanel();
    private JLabel JLabel15 = new JLabel();
    private JLabel JLabel22 = new JLabel();
    private JComboBox insertListSelector = new JComboBox();
    private JButton insertListSelectExecutor = new JButton();
    private JToggleButton insertViewListButton = new JToggleButton();
    private JPanel insertListLabelPanel = new JPanel();
    private JLabel JLabel23 = new JLabel();
    private JLabel JLabel24 = new JLabel();
    private JButton addInsertListButton = new JButton();
    private JButton addAllInsertListsButton = new JButton();
    private JButton removeInsertListButton = new JButton();
    private JButton removeAllInsertListsButton = new JButton();
    private JLabel JLabel25 = new JLabel();
    private JButton setInsertListButton = new JButton();
    private JScrollPane JScrollPane10 = new JScrollPane();
    private JList viewInsertLists = new JList();
    private JScrollPane JScrollPane11 = new JScrollPane();
    private JList userInsertListOrder = new JList();
    private AlphaTextField insertLabelEdit = new AlphaTextField();
    private JScrollPane JScrollPane12 = new JScrollPane();
    private JList defaultInsertListOrder = new JList();
    private JLabel JLabel26 = new JLabel();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED);
    /**
     * Used only for the duplicate-name check in insertLabelEdit_actionPerformed. setupInsertLists
     * replaces this placeholder.
     */
    private DefaultListLabelModel insertDefaultListLabelModel = new DefaultListLabelModel();
    /**
     * A placeholder until setupInsertLists replaces it. setupTableModels must run after that, or
     * the combo box and the current-order list keep this empty instance.
     */
    private OrderedListLabelModel insertOrderedListLabelModel = new OrderedListLabelModel();
    /**
     * Backs the right-hand "New list order" column, which is filled by the add buttons and emptied
     * by the remove buttons and by setInsertListButton.
     */
    private DefaultListModel userInsertListOrderModel = new DefaultListModel();
    /**
     * Backs the middle "Available lists" column, whose selection drives label editing.
     */
    private DefaultListModel defaultInsertListOrderModel = new DefaultListModel();

    /**
     * The current InsertDoc is passed to the ListSet, so initInserts must have run first. Both
     * label models are rebuilt from the new ListSet before the order is read. If an ini read
     * throws, the new models are already in place but setOrder has not been called.
     */
    public void setupInsertLists(IniFile setupIni) throws IniFileItemException, IniFileHeadingException
    {
        insertLists = new ListSet(inserts, setupIni, 4, 2);
        insertDefaultListLabelModel = new DefaultListLabelModel(insertLists);
        insertOrderedListLabelModel = new OrderedListLabelModel(insertLists);
        // The 4 slots match the 4 passed to ListSet and the size check in
        // addInsertListButton_actionPerformed. Keys "Insert list position 0" to "Insert list
        // position 3" are read from the "Insert List Label Order" section.
        int[] order = new int[4];
        for (int i = 0; i < order.length; i++)
        {
            int pos = setupIni.getIntValue("Insert List Label Order", "Insert list position " + i);
            order[i] = pos;
        }
        insertLists.setOrder(order);
    }

    public void setupTableModels()
    {
        insertListSelector.setModel(insertOrderedListLabelModel);
        viewInsertLists.setModel(insertOrderedListLabelModel);
    }

    public void createDefaultLabels()
    {
        // Clearing first means a second call rebuilds the available column instead of adding
        // duplicates. The new-order column is not touched.
        String[] insertLabels = insertLists.getOrderedLabels();

        defaultInsertListOrderModel.clear();
        for (int index = 0; index < insertLabels.length; index++)
        {
            defaultInsertListOrderModel.addElement(insertLabels[index]);
        }
    }

    /**
     * These checks only enable buttons. A button already enabled stays enabled even when its model
     * is empty.
     */
    public void initListButtons()
    {
        if (userInsertListOrderModel.getSize() != 0)
        {
            removeAllInsertListsButton.setEnabled(true);
        }
        if (defaultInsertListOrderModel.getSize() != 0)
        {
            addAllInsertListsButton.setEnabled(true);
        }
    }

    public void initView()
    {
        // Builds a fresh default view over the current InsertDoc, so initInserts must come first.
        insertsView = new DefaultInsertView(inserts, this);
        insertsTable.setModel(insertsView);
        JTableHeader t = insertsTable.getTableHeader();
        // Fixing the header keeps column widths and positions matching the view model's column
        // order.
        t.setResizingAllowed(false);
        t.setReorderingAllowed(false);

		// Integer and String columns share the same renderer class, each with its own instance.
		insertsTable.setDefaultRenderer(java.lang.Integer.class,
									  new TextRenderer());
		insertsTable.setDefaultRenderer(java.lang.String.class,
									  new TextRenderer());

		// JComboBox throws IllegalArgumentException when index 0 is out of range, so
		// setupTableModels must already have installed a non-empty model.
		insertListSelector.setSelectedIndex(0);

    }

    public String[] getLabels()
	{
		return insertLists.getLabels();
	}

    public int[] getOrder()
	{
		return insertLists.getOrder();
	}

	/**
	 * The label field's action event also arrives here and is routed to
	 * insertLabelEdit_actionPerformed.
	 */
	class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == addInsertListButton)
                addInsertListButton_actionPerformed(event);
            else if (object == addAllInsertListsButton)
                addAllInsertListsButton_actionPerformed(event);
            else if (object == removeInsertListButton)
                removeInsertListButton_actionPerformed(event);
            else if (object == removeAllInsertListsButton)
                removeAllInsertListsButton_actionPerformed(event);
            else if (object == insertLabelEdit)
                insertLabelEdit_actionPerformed(event);
            else if (object == setInsertListButton)
                setInsertListButton_actionPerformed(event);
            else if (object == insertListSelectExecutor)
                insertListSelectExecutor_actionPerformed(event);
        }
    }

    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (object == insertViewListButton)
                insertViewListButton_itemStateChanged(event);
        }
    }

    /**
     * Fires for both label columns. The handlers only enable or disable controls and load the
     * label field.
     */
    class SymListSelection implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            Object object = event.getSource();
            if (object == userInsertListOrder)
                userInsertListOrder_valueChanged(event);
            else if (object == defaultInsertListOrder)
                defaultInsertListOrder_valueChanged(event);
        }
    }

    class SymComponent extends ComponentAdapter
    {
        @Override
        public void componentShown(ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == insertListLabelPanel)
                insertListLabelPanel_componentShown(event);
        }
    }

    /**
     * getSelectedIndices returns indices in ascending order, so labels are appended in display
     * order. Removal then runs from the highest index down so that earlier removals do not shift
     * indices still waiting. For example, with indices {0, 2} holding A and C, A and C are
     * appended, then index 2 and then index 0 are removed. Removing in ascending order would take
     * index 2 after C had already shifted to index 1.
     */
    void addInsertListButton_actionPerformed(ActionEvent event)
    {
        int[] indices = defaultInsertListOrder.getSelectedIndices();
        for (int i = 0; i < indices.length; i++)
        {
            userInsertListOrderModel.addElement(defaultInsertListOrderModel.get(indices[i]));
        }
        for (int i = indices.length - 1; i >= 0; i--)
        {
            defaultInsertListOrderModel.removeElementAt(indices[i]);
        }

        removeAllInsertListsButton.setEnabled(true);
        if (!defaultInsertListOrderModel.isEmpty())
        {
            // Selecting index 0 fires defaultInsertListOrder_valueChanged, which re-enables the
            // add buttons and loads that label into the edit field.
            defaultInsertListOrder.setSelectedIndex(0);
        }
        else
        {
            insertLabelEdit.setText("");
            insertLabelEdit.setEnabled(false);
            addAllInsertListsButton.setEnabled(false);
            addInsertListButton.setEnabled(false);
        }
        // The order can be applied only once all four lists have been placed in the new-order
        // column.
        if (userInsertListOrderModel.getSize() == 4)
        {
            setInsertListButton.setEnabled(true);
        }

    }

    void addAllInsertListsButton_actionPerformed(ActionEvent event)
    {
        // Taking the head each time moves every remaining label across in its current order.
        while (!defaultInsertListOrderModel.isEmpty())
        {
            userInsertListOrderModel.addElement(defaultInsertListOrderModel.get(0));
            defaultInsertListOrderModel.removeElementAt(0);
        }

        addAllInsertListsButton.setEnabled(false);
        addInsertListButton.setEnabled(false);
        removeAllInsertListsButton.setEnabled(true);
        defaultInsertListOrder.setSelectedIndex(-1);
        insertLabelEdit.setText("");
        insertLabelEdit.setEnabled(false);
        setInsertListButton.setEnabled(true);
    }

    /**
     * Uses the same ascending copy and descending removal as the add handler. Returned labels are
     * appended to the end of the available column, not put back in their old places.
     */
    void removeInsertListButton_actionPerformed(ActionEvent event)
    {
        int[] indices = userInsertListOrder.getSelectedIndices();
        for (int i = 0; i < indices.length; i++)
        {
            defaultInsertListOrderModel.addElement(userInsertListOrderModel.get(indices[i]));
        }
        for (int i = indices.length - 1; i >= 0; i--)
        {
            userInsertListOrderModel.removeElementAt(indices[i]);
        }

        if (!userInsertListOrderModel.isEmpty())
        {
            userInsertListOrder.setSelectedIndex(0);
        }
        else
        {
            userInsertListOrder.setSelectedIndex(-1);

            removeInsertListButton.setEnabled(false);
            removeAllInsertListsButton.setEnabled(false);
        }

        // Any removal leaves the new order incomplete, so applying it is disabled whatever
        // remains.
        setInsertListButton.setEnabled(false);
        addAllInsertListsButton.setEnabled(true);
    }

    void removeAllInsertListsButton_actionPerformed(ActionEvent event)
    {
        // Returned labels keep their new-order sequence and go after any labels already available.
        while (!userInsertListOrderModel.isEmpty())
        {
            defaultInsertListOrderModel.addElement(userInsertListOrderModel.get(0));
            userInsertListOrderModel.removeElementAt(0);
        }

        addAllInsertListsButton.setEnabled(true);
        removeAllInsertListsButton.setEnabled(false);
        removeInsertListButton.setEnabled(false);
        setInsertListButton.setEnabled(false);
    }

    /**
     * This only enables the remove button. Disabling it is left to the remove handlers, which run
     * when the column empties.
     */
    void userInsertListOrder_valueChanged(ListSelectionEvent event)
    {
        if (!userInsertListOrder.isSelectionEmpty())
            removeInsertListButton.setEnabled(true);
    }

    void defaultInsertListOrder_valueChanged(ListSelectionEvent event)
    {
        // In a non-empty selection, equal min and max indices mean exactly one row is selected,
        // and only then can a single label be edited.
        int min = defaultInsertListOrder.getMinSelectionIndex();
        int max = defaultInsertListOrder.getMaxSelectionIndex();
        if (!defaultInsertListOrder.isSelectionEmpty())
        {
            addInsertListButton.setEnabled(true);
            addAllInsertListsButton.setEnabled(true);

            if (min == max)
            {
                insertLabelEdit.setEnabled(true);
                insertLabelEdit.setText((String)defaultInsertListOrder.getSelectedValue());
            }
            else
            {
                // When several rows are selected, the field is cleared and disabled because one
                // text cannot rename several lists.
                insertLabelEdit.setEnabled(false);
                insertLabelEdit.setText("");
            }
        }
        else
        {
            // An empty selection disables only the single-add button. Add-all and the label field
            // keep their state.
            addInsertListButton.setEnabled(false);
        }
    }

    void insertLabelEdit_actionPerformed(ActionEvent event)
    {
        // A name already in insertDefaultListLabelModel is rejected with a beep and a message in
        // both status areas, and nothing changes.
        if (insertDefaultListLabelModel.contains(insertLabelEdit.getText()))
        {
            Toolkit.getDefaultToolkit().beep();
            statusBar.setText("Duplicate list names not allowed!");
            sp.setStatusText("Duplicate list names not allowed!");
        }
        else
        {
            // The ListSet is updated by old label, so this runs while the selected column entry
            // still holds the old text, before the entry is overwritten on the next line.
            insertLists.setLabel((String)defaultInsertListOrder.getSelectedValue(), insertLabelEdit.getText());
            defaultInsertListOrderModel.setElementAt(insertLabelEdit.getText(), defaultInsertListOrder.getSelectedIndex());
            insertListSelector.setSelectedIndex(0);
            statusBar.setText("List name set.");
            sp.setStatusText("List name set.");
        }
        // Selecting the whole field lets the user type a replacement straight away, whether or not
        // the name was accepted.
        insertLabelEdit.selectAll();
    }

    void setInsertListButton_actionPerformed(ActionEvent event)
    {
        // Passes the labels as an Object[] in their new-order sequence. This differs from the
        // int[] positions used in setupInsertLists.
        insertLists.setOrder(userInsertListOrderModel.toArray());
        // The labels in the new order are copied back into the left-hand model, in that order,
        // so they are available again for a later reordering.
        for (int i = 0; i < userInsertListOrderModel.getSize(); i++)
        {
            defaultInsertListOrderModel.addElement(userInsertListOrderModel.get(i));
        }
        // With the new-order column now empty, remove-all is disabled and only add-all stays
        // useful.
        userInsertListOrderModel.clear();

        setInsertListButton.setEnabled(false);
        removeAllInsertListsButton.setEnabled(false);
        addAllInsertListsButton.setEnabled(true);
        insertListSelector.setSelectedIndex(0);

        statusBar.setText("Insert list order updated.");
        sp.setStatusText("Insert list order updated.");
    }

    void insertListSelectExecutor_actionPerformed(ActionEvent event)
    {
        // The selected combo label is turned into a list index through indexOf, and the current
        // view receives the table together with that target.
        insertsView.setList(insertsTable, insertLists.indexOf(insertListSelector.getSelectedItem()));

		// The list indices are recomputed before fireUpdate so the refreshed table shows the new
		// positions.
		inserts.updateAllListIndices();

        insertsView.fireUpdate();
    }

    void insertViewListButton_itemStateChanged(ItemEvent event)
    {
        // While the toggle is down, the table shows only the chosen list. The selector and the
        // move button are disabled so that list cannot change while it is displayed.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            String s = (String)insertListSelector.getSelectedItem();
            int index = insertLists.indexOf(s);
            insertListSelectExecutor.setEnabled(false);
            insertListSelector.setEnabled(false);
            // insertsView is reassigned in the same statement, so later calls reach the model the
            // table now shows.
            insertsTable.setModel(insertsView = new ListInsertView(inserts, this, index));
        }
        else
        {
            insertListSelector.setEnabled(true);
            insertListSelectExecutor.setEnabled(true);
            // Releasing the toggle returns to a fresh default view and re-enables the selector and
            // the move button.
            insertsTable.setModel(insertsView = new DefaultInsertView(inserts, this));
        }
    }
    /**
     * If a cell is being edited, its editor is asked to stop so that the typed value is committed
     * to the model.
     */
    public void stopTableEdit()
    {
        if(insertsTable.isEditing())
        {
            CellEditor e = insertsTable.getCellEditor();
            e.stopCellEditing();
        }
    }
    /**
     * Any table edit in progress is committed when the user switches to the label tab.
     */
    void insertListLabelPanel_componentShown(ComponentEvent event)
    {
        stopTableEdit();
    }

    public void setStatusText(String text)
    {
        statusBar.setText(text);
    }

    /**
     * Views and the ListSet created before this call keep the previous document.
     */
    public void initInserts()
    {
		inserts = new InsertDoc();
    }

    public void configureInserts(IniFile setupIni) throws IniFileHeadingException, IniFileItemException
    {
        // The descriptors are cast to InsertDesc[], and at least 192 entries are required, or the
        // loop throws ArrayIndexOutOfBoundsException.
        InsertDesc[] insertDescs = (InsertDesc[])inserts.getDescs();

        statusBar.setText("Configuring inserts...");

		// Each descriptor i reads five items from section "Insert i", for example "Insert 0" to
		// "Insert 191". An ini exception stops the loop and leaves earlier descriptors already
		// set.
		for (int i = 0; i < 192; i++)
		{
			insertDescs[i].setAssociation(setupIni.getIntValue("Insert " + i, "Association"));
			insertDescs[i].setDefaultLabel(setupIni.getValue("Insert " + i, "Default label"));
			insertDescs[i].setUserLabel(setupIni.getValue("Insert " + i, "User label"));
			insertDescs[i].setListNumber(setupIni.getIntValue("Insert " + i, "List number"));
            insertDescs[i].setListIndex(setupIni.getIntValue("Insert " + i, "List index"));
        }

        // The list indices are recomputed once, after every descriptor has its list number and
        // index. The status text set above is not reset here.
        inserts.updateAllListIndices();
    }

    /**
     * Returns null until initInserts has run.
     */
    public InsertDoc getInserts()
    {
        return inserts;
    }


}
