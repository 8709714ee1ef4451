/*
 * Inspector panel that lists named models in a split pane and shows the selected one in a generic
 * Swing view. The constructor fills a map from display name to model, jbInit builds the list from
 * the map keys, and selecting a name makes listItemSelected pick a table, list, tree or fallback
 * label by the model's interfaces. activate and deactivate forward to every model in the map, so
 * the models are switched on and off together with this panel.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;

/**
 * View all the living models in the application.
 */
public class ModelsView extends JPanel implements Activateable {

    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.tech.Res");

    public static final String CARDNAME = "modelsCard";

    // *************** Private Attributes ***************

    private JSplitPane jSplitPane = new JSplitPane();
    private WelveviaScrollPane modelListScrollPane = new WelveviaScrollPane();
    private JList modelList = new JList();
    private WelveviaScrollPane componentPane = new WelveviaScrollPane();
    /**
     * Display name to model; the list entries, the renderer's icons and the detail view all look
     * models up by these String keys.
     */
    private Map modelMap;

    // *************** Constructors ***************

    public ModelsView() {
        modelMap = new HashMap();
        modelMap.put("Fader model",
            new FaderTableModel(ConsoleState.getConsoleState().getFaderModel()));
        modelMap.put("Path model", new PathTableModel(ConsoleState.getConsoleState().getPathModel()));

        jbInit();
    }

    // *************** Activateable Implementation ***************

    public void activate() {
        // Every value must implement Activateable, or the cast throws ClassCastException; the same
        // holds in deactivate.
        Iterator iter = modelMap.values().iterator();
        while(iter.hasNext()) {
            Object model = iter.next();
            ((Activateable)model).activate();
        }
    }

    public void deactivate() {
        Iterator iter = modelMap.values().iterator();
        while(iter.hasNext()) {
            Object model = iter.next();
            ((Activateable)model).deactivate();
        }

    }

    // *************** Private helper methods ***************

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));
        setSize(716, 414);
        add("Center", jSplitPane);
        // The constraints "top" and "bottom" put the list in the split pane's first component slot
        // and the detail pane in the second.
        jSplitPane.add(modelListScrollPane, "top");
        modelListScrollPane.setBounds(1, 1, 259, 412);
        modelListScrollPane.getViewport().add(modelList);
        modelList.setBounds(0, 0, 256, 409);
        jSplitPane.add(componentPane, "bottom");
        componentPane.setBounds(270, 1, 445, 412);

        // Single selection, so getSelectedValue in the listener names exactly one model or null.
        modelList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        modelList.addListSelectionListener(modelSelector);
        modelList.setCellRenderer(new ModelListCellRenderer());
        modelListScrollPane.setPreferredSize(new Dimension(300, 100));


        createListModel();
    }

    private ListSelectionListener modelSelector = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events of a drag or click so the detail view is rebuilt once
            // per finished selection.
            if(e.getValueIsAdjusting()) {
                return;
            }
            listItemSelected(modelList.getSelectedValue());

        }
    };

    private void listItemSelected(Object item) {
        // The old view is removed first; if the selection is cleared the value is null, the map
        // lookup finds nothing and the pane stays empty.
        componentPane.getViewport().removeAll();
        Object o = modelMap.get(item);
        if (o != null) {
            // WelveviaTableModel is tested before TableModel so the more specific constructor
            // overload is chosen.
            if (o instanceof WelveviaTableModel){
                WelveviaTableModel m = (WelveviaTableModel)o;
                JWelveviaTable table = new JWelveviaTable(m);
                componentPane.getViewport().add(table);
            }
            else if (o instanceof TableModel){
                 TableModel m = (TableModel)o;
                 JWelveviaTable table = new JWelveviaTable(m);
                 componentPane.getViewport().add(table);
            }
            else if (o instanceof ListModel){
                 ListModel m = (ListModel)o;
                 JList list = new JList(m);
                 componentPane.getViewport().add(list);
            }
            else if (o instanceof TreeModel){
                 TreeModel m = (TreeModel)o;
                 JTree tree = new JTree(m);
                 componentPane.getViewport().add(tree);
            }
            else {
                // Fallback for models matching none of the four types: a label with the bundle
                // text followed by the model name.
                JLabel label = new JLabel(res.getString("Unknown_view_for") + item);
                componentPane.getViewport().add(label);
            }
        }
    }

    private void createListModel() {
        // Entries follow HashMap iteration order of the keys, so the list is not alphabetical and
        // may differ from insertion order.
        DefaultListModel listModel = new DefaultListModel();
        Iterator iter = modelMap.keySet().iterator();
        while(iter.hasNext()) {
            listModel.addElement(iter.next());
        }
        modelList.setModel(listModel);
    }

    private class ModelListCellRenderer extends DefaultListCellRenderer {

        public ModelListCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel)super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);

            // The cast assumes String values, which holds because the list model is filled from
            // the map's String keys.
            label.setText((String)value);
            Object model = modelMap.get(value);
            // The icon comes from the first matching interface in the order tree, table, list;
            // anything else, including a name with no model, gets the panel icon.
            if(model instanceof TreeModel) {
                label.setIcon(ImageMgr.getImageIcon("JTreeColor16"));
            } else if(model instanceof TableModel) {
                label.setIcon(ImageMgr.getImageIcon("JTableColor16"));
            } else if(model instanceof ListModel) {
                label.setIcon(ImageMgr.getImageIcon("JListColor16"));
            } else {
                label.setIcon(ImageMgr.getImageIcon("JPanelColor16"));
            }
            return label;
        }
    }
}
