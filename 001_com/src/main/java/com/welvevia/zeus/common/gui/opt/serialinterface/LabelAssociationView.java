/*
 * Shows a column of mutually exclusive list buttons beside a LabelAssociationPane, and reloads the
 * pane's input table whenever a list button is picked. AudioSystem supplies the input port lists
 * in groups. Each group that holds a non-empty list becomes one MutexButtonPanel. Only one panel
 * is on screen at a time; the More Lists button cycles through them and each panel's last
 * selection is remembered. One EventListener serves two sources: the shown button panel, whose
 * selection calls changeList, and AudioSystem, whose LISTS_CHANGED event rebuilds every panel.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.button.ListButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.PanelPushButton;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelAssociationView extends JPanel{

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");
    public static final String CARDNAME = res.getString("Router_Labels");
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel listPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblLists = new JLabel();
    /**
     * One MutexButtonPanel per group that had at least one non-empty list, in the order
     * AudioSystem returns the groups.
     */
    private List listButtonPanels = new ArrayList();
    /**
     * Maps each list name to its IOList so changeList can turn a selected button name back into a
     * list; a repeated name keeps only the last list seen.
     */
    private TreeMap listMap = new TreeMap();
    /**
     * Starts as an empty placeholder so the first initialiseLists call has a panel to detach from
     * and remove; selectFirstList replaces it.
     */
    private MutexButtonPanel currentListButtonPanel = new MutexButtonPanel();
    /**
     * Index into listButtonPanels of the panel on screen; the "View n" label shows it plus one.
     */
    private int currentListPanel = 0;
    private PanelPushButton otherListBtn = new PanelPushButton();
    /**
     * Maps an Integer panel index to the button name that was selected when that panel was last
     * left.
     */
    private Map lastListSelected = new HashMap();
    /**
     * Set after the first rebuild; later jbInit calls then keep the existing panels instead of
     * rebuilding them.
     */
    private boolean init = false;
    private MonoIOListViewModel ioModel;
    private AssocLabelTableModel routerLabelModel;
    private IOLabelAssocTableModel assocModel;
    private SerialPortModel serialPortModel;
    private LabelAssociationPane labelAssociationPane;
    /**
     * Shared by every panel swap, so whichever panel is shown takes grid row 1 and is the only
     * cell that stretches vertically.
     */
    private GridBagConstraints currentListConstraints;


    public LabelAssociationView(SerialPortModel serialPortModel){
        this.serialPortModel = serialPortModel;
        // buttonListener is a field initialiser, so it already exists when it is registered here,
        // before jbInit runs.
        AudioSystem.getAudioSystem().addListener(buttonListener);
        jbInit();
    }

    public void jbInit(){
        // A fresh model is made on every call; its constructor already shows the first list of the
        // first group.
        this.ioModel = new MonoIOListViewModel();
        if (!init){
            initialiseLists();
        }
        routerLabelModel = new AssocLabelTableModel(serialPortModel);
        // assocModel reads from both ioModel and routerLabelModel; changeList refreshes it after
        // ioModel is reloaded.
        assocModel = new IOLabelAssocTableModel(serialPortModel, ioModel, routerLabelModel);
        labelAssociationPane = new LabelAssociationPane(ioModel, routerLabelModel, assocModel);
        this.setLayout(borderLayout1);
        listPanel.setLayout(gridBagLayout1);
        lblLists.setText("View 1");
        otherListBtn.setMinimumSize(new Dimension(50, 40));
        otherListBtn.setPreferredSize(new Dimension(50, 40));
        otherListBtn.setText("<html><font face=\"Dialog\">More<p>Lists</html>");
        otherListBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                otherListBtn_actionPerformed(e);
            }
        });
        this.add(listPanel,  BorderLayout.WEST);
        listPanel.add(lblLists,           new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // A weighty of 0.1 with BOTH fill lets the button panel take the spare height, while the
        // label above and the button below keep their size.
        currentListConstraints = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.1
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        listPanel.add(currentListButtonPanel,   currentListConstraints);
        listPanel.add(otherListBtn,         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(labelAssociationPane, BorderLayout.CENTER);
    }

    /**
     * Advances to the next panel and wraps to 0 past the end: with three panels, index 2 moves to
     * 0.
     */
    private void moveOnLists() {
        this.currentListPanel ++;
        if (currentListPanel == listButtonPanels.size()){
            this.currentListPanel = 0;
        }
    }

    private String getLastSelected(int panelNum) {
        return (String)lastListSelected.get(new Integer(panelNum));
    }

    /**
     * Saves the outgoing panel's selection, then detaches and hides that panel and shows the next
     * one. The listener goes on before the selection is restored, so any selection event the new
     * panel raises reaches changeList. A panel with no saved choice gets its first button
     * selected.
     */
    private void otherListBtn_actionPerformed(ActionEvent e) {
        this.lastListSelected.put(new Integer(currentListPanel), currentListButtonPanel.getSelectedButton());
        this.listPanel.remove(currentListButtonPanel);
        currentListButtonPanel.clearSelection();
        currentListButtonPanel.removeListener(buttonListener);
        moveOnLists();
        this.currentListButtonPanel = (MutexButtonPanel)listButtonPanels.get(currentListPanel);
        this.listPanel.add(currentListButtonPanel, currentListConstraints);
        currentListButtonPanel.addListener(buttonListener);
        String lastSelected = getLastSelected(currentListPanel);
        if (lastSelected == null){
            currentListButtonPanel.selectFirstButton();
        }
        else {
            currentListButtonPanel.selectButton(lastSelected);
        }

        // The shown number is one-based: index 0 reads View 1.
        lblLists.setText("View " + (currentListPanel + 1));
        // revalidate is needed because a child was swapped; repaint then redraws it.
        listPanel.revalidate();
        listPanel.repaint();
    }

    /**
     * Registered both with AudioSystem and with whichever button panel is shown; the event type
     * tells the two sources apart.
     */
    private EventListener buttonListener = new EventListener(){
        public void eventGenerated(EventType type, Object id, Object data) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                changeList();
            }
            else if (type.equals(AudioSystem.LISTS_CHANGED)){
                updateLists();
            }
        }
    };

    /**
     * Switches to panel 0 and selects its first button. There must be at least one non-empty list,
     * because get(0) fails on an empty listButtonPanels.
     */
    private void selectFirstList(){
        currentListButtonPanel.clearSelection();
        this.currentListPanel = 0;
        this.listPanel.remove(currentListButtonPanel);
        currentListButtonPanel = (MutexButtonPanel)listButtonPanels.get(currentListPanel);
        currentListButtonPanel.selectFirstButton();
        this.listPanel.add(currentListButtonPanel, currentListConstraints);
    }

    /**
     * Rebuilds every list panel from AudioSystem's current lists. The listener comes off the old
     * panel first and goes on the new one only after the rebuild and the first selection, so
     * neither panel reaches changeList during the rebuild.
     */
    protected void initialiseLists(){
        this.currentListButtonPanel.removeListener(buttonListener);
        List ioLists = AudioSystem.getAudioSystem().getAllInputPortLists();
        List panelListNames = new ArrayList();
        // Both collections are cleared here because the overload below only appends to
        // listButtonPanels.
        listMap.clear();
        listButtonPanels.clear();
        Iterator panelIter = ioLists.iterator();
        while (panelIter.hasNext()){
            List lists = (List)panelIter.next();
            List listNames = new ArrayList();
            Iterator listIter = lists.iterator();
            while (listIter.hasNext()){
                IOList list = (IOList)listIter.next();
                // Empty lists get no button, and a group left with no names gets no panel.
                if (!list.isEmpty()){
                    String listName = list.getName();
                    listMap.put(listName, list);
                    listNames.add(listName);
                }
            }
            if (listNames.size() > 0) {
                panelListNames.add(listNames);
            }
        }
        initialiseLists(panelListNames);
        selectFirstList();
        this.currentListButtonPanel.addListener(buttonListener);
        this.init = true;
    }

    /**
     * Builds one vertical MutexButtonPanel per group of names and appends it; the same ListButton
     * pb is handed to every panel.
     */
    protected void  initialiseLists(List panelListNames) {
        MutexButtonPanel buttonPanel;
        List buttonNames;
        ListButton pb = new ListButton();
        pb.setMinimumSize(new Dimension(50, 30));
        pb.setPreferredSize(new Dimension(50, 30));
        Iterator panelIter = panelListNames.iterator();
        while (panelIter.hasNext()) {
            buttonPanel = new MutexButtonPanel();
            buttonNames = (List)panelIter.next();
            buttonPanel.initButtonPanel(buttonNames, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb);
            listButtonPanels.add(buttonPanel);
        }
    }

    /**
     * Turns the selected button name into its IOList through listMap, loads that list into
     * ioModel, and tells assocModel that its data changed.
     */
    private void  changeList(){
        String listName = currentListButtonPanel.getSelectedButton();
        IOList list = (IOList)listMap.get(listName);
        ioModel.initModel(list, null);
        assocModel.fireTableDataChanged();
    }

    /**
     * Handles LISTS_CHANGED. If a later panel is shown, the view first falls back to panel 0 of
     * the old set. initialiseLists then rebuilds every panel and selects the first, and the whole
     * view is revalidated.
     */
    private void updateLists(){
        this.currentListButtonPanel.removeListener(buttonListener);
        if (this.currentListPanel != 0) {
            this.listPanel.remove(this.currentListButtonPanel);
            currentListButtonPanel.clearSelection();
            this.currentListPanel = 0;
            currentListButtonPanel = (MutexButtonPanel)listButtonPanels.get(currentListPanel);
            this.listPanel.add(currentListButtonPanel, currentListConstraints);
            currentListButtonPanel.selectFirstButton();            
        }
        initialiseLists();
        revalidate();
        repaint();
    }
}
