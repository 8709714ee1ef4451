/*
 * Shows every input, output and insert list in a tree on the left of a split pane, and the entries
 * of the chosen list in a table on the right. The tree is filled once, when the panel is built,
 * from the AudioSystem singleton. Each category holds one node per panel index, and that node
 * holds the panel's lists. Choosing a node whose user object is an IOList loads its entities into
 * the table through a SimpleASETableModel; any other node leaves the table empty. A custom
 * renderer gives list nodes an icon and an entry count.
 */
package com.welvevia.zeus.common.gui.opt.lists.view;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.SimpleASETableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel containing a tree display for lists and corresponding ports.
 */
public class ViewPanel extends JPanel {
    public static final String CARDNAME = "viewCard";

    private JSplitPane jSplitPane = new JSplitPane();
    private WelveviaScrollPane listTreePanel = new WelveviaScrollPane();
    private JTree listTree = new JTree();
    private WelveviaScrollPane tablePanel = new WelveviaScrollPane();
    private JWelveviaTable portsTable = new JWelveviaTable();

    /**
     * Constructor.
     */
    public ViewPanel() {
        jbInit();
    }

    /**
     * Initialise the components.
     */
    private void jbInit() {
        // The fixed size and bounds set below are starting values only; the BorderLayout, the
        // split pane and the scroll viewports set the real bounds of their children when laid out.
        this.setLayout(new BorderLayout(0, 0));
        this.setSize(752, 413);
        this.add("Center", jSplitPane);
        // With the default horizontal split, TOP places the tree on the left and BOTTOM places the
        // table on the right.
        jSplitPane.add(listTreePanel, JSplitPane.TOP);
        listTreePanel.setBounds(1, 1, 81, 411);
        listTreePanel.getViewport().add(listTree);
        listTree.setBounds(0, 0, 78, 408);
        jSplitPane.add(tablePanel, JSplitPane.BOTTOM);
        tablePanel.setBounds(92, 1, 659, 411);
        tablePanel.getViewport().add(portsTable);
        portsTable.setBounds(0, 0, 656, 0);

        createTree();
    }

    /**
     * Create the jtree, setup model and tree nodes.
     */
    private void createTree() {
        // Add selector and style tree.
        listTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // listSelector is declared further down, but field initialisers run before the constructor
        // body, so it is already set when jbInit reaches this call.
        listTree.addTreeSelectionListener(listSelector);

        // Hiding the root makes Inputs, Outputs and Inserts show as the top level nodes.
        listTree.setRootVisible(false);
        listTree.setCellRenderer(new ListTreeCellRenderer());
        listTreePanel.setPreferredSize(new Dimension(300, 100));

        // Create nodes.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Lists");
        DefaultMutableTreeNode inputListsRoot = new DefaultMutableTreeNode("Inputs");
        DefaultMutableTreeNode outputListsRoot = new DefaultMutableTreeNode("Outputs");
        DefaultMutableTreeNode insertListsRoot = new DefaultMutableTreeNode("Inserts");

        root.add(inputListsRoot);
        root.add(outputListsRoot);
        root.add(insertListsRoot);

        // Now add all port lists.

        AudioSystem as = AudioSystem.getAudioSystem();

        // Each element is itself a List of IOList for one panel; the casts below throw
        // ClassCastException if any element has a different type.
        List allInputLists = as.getAllInputPortLists();
        DefaultMutableTreeNode panelNode;
        Iterator listIter;
        IOList list;

        for (int panelCount = 0; panelCount < allInputLists.size(); panelCount++) {
            List inputlists = (List) allInputLists.get(panelCount);
            // Panel labels count from zero, so two inner lists give "Panel 0" and "Panel 1"; an
            // empty inner list still gets a panel node, with no children.
            panelNode = new DefaultMutableTreeNode("Panel " + panelCount);

            for (listIter = inputlists.iterator(); listIter.hasNext(); ) {
                list = (IOList) listIter.next();
                // The IOList itself is the user object; both the renderer and selectNode depend on
                // that to spot list nodes.
                final DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(list);
                panelNode.add(listNode);
            }
            inputListsRoot.add(panelNode);
        }

        // Now add all output port lists.
        List allOutputLists = as.getAllOutputPortLists();

        for (int panelCount = 0; panelCount < allOutputLists.size(); panelCount++) {
            List outputlists = (List) allOutputLists.get(panelCount);
            panelNode = new DefaultMutableTreeNode("Panel " + panelCount);

            for (listIter = outputlists.iterator(); listIter.hasNext(); ) {
                list = (IOList) listIter.next();
                final DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(list);
                panelNode.add(listNode);
            }
            outputListsRoot.add(panelNode);
        }

        // Add insert lists.
        List allInsertLists = as.getAllInsertLists();

        for (int panelCount = 0; panelCount < allInsertLists.size(); panelCount++) {
            List insertlists = (List) allInsertLists.get(panelCount);
            panelNode = new DefaultMutableTreeNode("Panel " + panelCount);

            for (listIter = insertlists.iterator(); listIter.hasNext(); ) {
                list = (IOList) listIter.next();
                final DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(list);
                panelNode.add(listNode);
            }
            insertListsRoot.add(panelNode);
        }

        // The model is installed only after every node exists, which replaces the sample model
        // that new JTree() starts with.
        DefaultTreeModel treeModel = new DefaultTreeModel(root);

        listTree.setModel(treeModel);
    }

    /**
     * If a valid node has been clicked, see what it contains and populate the table accordingly.
     */
    private void selectNode(Object obj) {
        // Clearing first means that choosing a category or panel node, whose user object is a
        // String, leaves an empty table.
        portsTable.setModel(new DefaultTableModel());

        if (obj instanceof IOList) {
            final IOList list = (IOList) obj;
            // The array is sized from list.size(), and whatever array getEntities returns is the
            // one used; it must cast to AssignableSetupEntity[].
            AssignableSetupEntity[] entities = new AssignableSetupEntity[list.size()];

            entities = (AssignableSetupEntity[]) list.getEntities(entities);

            final SimpleASETableModel model = new SimpleASETableModel(entities);
            portsTable.setModel(model);
        }
    }

    /**
     * Listens to tree selection events to populate the table.
     */
    private TreeSelectionListener listSelector = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            // Returns null when the selection is cleared, and that case is skipped.
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) listTree.getLastSelectedPathComponent();

            if (node != null) {
                selectNode(node.getUserObject());
            }
        }
    };

    /**
     * Renders the lists.
     */
    private class ListTreeCellRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {
            // The superclass sets the default text, taken from the user object's toString, and the
            // default icon; only list nodes override them below.
            JLabel comp = (JLabel) super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row, hasFocus);

            // The cast holds because createTree builds every node as a DefaultMutableTreeNode.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();

            if (obj instanceof IOList) {
                final IOList list = (IOList) obj;
                comp.setIcon(ImageMgr.getImageIcon("listIcon"));
                // Builds text such as "Drums: 12 entries" from the list name and its size.
                final StringBuffer listText = new StringBuffer(list.getName());
                listText.append(": ");
                listText.append(list.size());
                listText.append(" entries");
                comp.setText(listText.toString());
            }

            return comp;
        }
    }
}
