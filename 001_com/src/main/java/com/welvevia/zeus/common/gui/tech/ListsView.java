/*
 * Shows a tree of the audio system's input, output and insert lists beside a table of entries.
 * Selecting a node passes its user object to listSelected: a wrapped list fills the table, and any
 * other node empties it. createTree runs in the constructor and again on every activate, so the
 * tree reflects the current lists and the table starts empty each time. ListHolder both labels
 * each list node and marks it as a list for the instanceof test.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.gui.SimpleASETableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The input, output and insert lists of the audio system as a tree; selecting a list shows its
 * entries in the table. The tree is rebuilt each time the view is shown.
 */
public class ListsView extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    public static final String CARDNAME = "listsCard";

    private JTree listTree = new JTree();
    private JWelveviaTable entryTable = new JWelveviaTable();

    public ListsView() {
        setLayout(new BorderLayout(0, 0));
        WelveviaScrollPane treeScroll = new WelveviaScrollPane(listTree);
        // Sets the starting width of the tree side of the split pane.
        treeScroll.setPreferredSize(new Dimension(300, 100));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, new WelveviaScrollPane(entryTable)),
                BorderLayout.CENTER);
        // Single selection, so the listener always deals with one node or none.
        listTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        listTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Null when the selection is cleared, for example after the tree model is
                // replaced. The table is then emptied.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) listTree.getLastSelectedPathComponent();
                listSelected(node == null ? null : node.getUserObject());
            }
        });
        createTree();
    }

    private void createTree() {
        AudioSystem as = AudioSystem.getAudioSystem();
        // The root and category nodes hold plain strings, so selecting them empties the table.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(res.getString("Lists"));
        root.add(listsNode("Inputs", as.getAllInputPortLists()));
        root.add(listsNode("Outputs", as.getAllOutputPortLists()));
        root.add(listsNode("Inserts", as.getAllInsertLists()));
        // A new model discards the old selection and expansion state.
        listTree.setModel(new DefaultTreeModel(root));
        // No list is selected in the fresh tree, so the table is reset to match.
        entryTable.setModel(new DefaultTableModel());
    }

    /**
     * The lists are held per panel; they are shown one after another, each with its entry count.
     */
    private DefaultMutableTreeNode listsNode(String nameKey, List panels) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(res.getString(nameKey));
        // A null collection leaves the category with no children. Otherwise each element must be a
        // List of IOList objects, one list per panel.
        if (panels != null) {
            for (Iterator panelIter = panels.iterator(); panelIter.hasNext(); ) {
                for (Iterator listIter = ((List) panelIter.next()).iterator(); listIter.hasNext(); ) {
                    node.add(new DefaultMutableTreeNode(new ListHolder((IOList) listIter.next())));
                }
            }
        }
        return node;
    }

    private void listSelected(Object selected) {
        if (selected instanceof ListHolder) {
            // The entities are copied into a typed array for the table model, so each must be an
            // AssignableSetupEntity.
            List entities = ((ListHolder) selected).ioList.getAllEntities();
            entryTable.setModel(new SimpleASETableModel(
                    (AssignableSetupEntity[]) entities.toArray(new AssignableSetupEntity[entities.size()])));
        } else {
            entryTable.setModel(new DefaultTableModel());
        }
    }

    public void activate() {
        createTree();
    }

    public void deactivate() {
    }

    /**
     * Wraps an IOList so the tree shows its name and size through toString.
     */
    private static class ListHolder {
        private IOList ioList;

        ListHolder(IOList ioList) {
            this.ioList = ioList;
        }

        public String toString() {
            // For example, a list named Mic with 8 entries shows as "Mic (8", then the bundle's
            // entries text, then ")".
            return ioList.getName() + " (" + ioList.size() + res.getString("entries") + ")";
        }
    }
}
