/*
 * Shows a table of router labels and lets the user attach a serial interface to each label, either
 * by editing the router cell or by pressing a router button beside the table. The table reads and
 * writes through a RouterLabelTableModel built on the same SerialPortModel this panel listens to.
 * Each SERIAL_INT_UPDATED event from that model rebuilds both the router-name combo used as the
 * cell editor and the vertical column of router buttons. Only interfaces whose function is Nexus
 * or IV and whose trimmed name is not blank are offered. Until the first update event arrives,
 * both the combo and the buttons stay empty.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

/**
 *
 * <p>Title: RouterLabelView</p>
 *
 * <p>Description: Manage labels associations with names from the Router.</p>
 *                  Before being able to make a label assiciation, the Router must exist.
 *                  This means that Router Ports must have previously been assigned User
 *                  Labels in Deskports.
 */
public class RouterLabelView extends JPanel {
    /**
     * Resource bundle shared by the serial interface views for every visible string, including the
     * card name below.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /**
     * card name for the Router Labels view
     */
    public static final String CARDNAME = res.getString("Router_Labels_Setup");

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblRouterLabel = new JLabel();
    private WelveviaScrollPane labelScrollPane;
    private JWelveviaTable labelTable;
    /**
     * Table model shared by the label table and assignRouterToLabel, which writes router choices
     * into it directly.
     */
    private RouterLabelTableModel routerLabelTableModel;
    private JPanel intButtonPane = new JPanel();

    private SerialPortModel model;
    /**
     * One combo box serves as the editor for the whole router-name column; updateRouterNames swaps
     * its model whenever the interfaces change.
     */
    private JComboBox routerName = new JComboBox();
    private DefaultComboBoxModel routerNameModel = new DefaultComboBoxModel();
    private MutexButtonPanel routerButtonPanel = new MutexButtonPanel();
    /**
     * Registered on the SerialPortModel in the constructor, so both router lists are rebuilt on
     * every interface update for as long as this panel lives.
     */
    private EventListener interfaceUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(SerialPortModel.SERIAL_INT_UPDATED)) {
                updateRouterNames();
                updateRouterButtonList();
            }
        }
    };
    /**
     * Relays a router button press to assignRouterToLabel; the event closure carries the pressed
     * button's name.
     */
    private EventListener buttonListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                assignRouterToLabel((String) closure);
            }
        }
    };

    private JPanel notePane = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JLabel lblInterface = new JLabel();

    /**
     * Button labels in display order, rebuilt by initRouterButtonList with the unassign entry
     * always first.
     */
    private ArrayList routerButton;
    /**
     * Looks up the SerialInterface for a button label; assignRouterToLabel reads it, so it holds
     * no entries until the first interface update.
     */
    private Map routerButtonMap;
    private JLabel lblNote = new JLabel();
    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    private Border border2;
    private JPanel dummy = new JPanel();

    /**
     * constructor
     * @param model SerialPortModel contains Deskport data.
     */
    public RouterLabelView(SerialPortModel model) {
        // The model is stored and the listener attached before jbInit, because jbInit builds the
        // table model from this field.
        this.model = model;
        model.addListener(interfaceUpdateListener);
        jbInit();
    }

    /**
     * Builds the table with its column editors and lays out three columns: the table, the router
     * buttons, and a notes panel.
     */
    private void jbInit() {

        // set up scroll pane and associated table
        routerLabelTableModel = new RouterLabelTableModel(model);
        labelScrollPane = new WelveviaScrollPane();
        labelTable = new JWelveviaTable(routerLabelTableModel);

        // add labelID editor and listeners
        TableColumn labelColumn =
                labelTable.getColumnModel().getColumn(RouterLabelTableModel.LABEL_ID);
        // DefaultCellEditor puts the cell's current value into the text field when editing starts
        // and reads the field's text back when editing stops.
        labelColumn.setCellEditor(new DefaultCellEditor(
                                  new RouterLabelView.LabelIDEditor()));

        // add labelRef editor and listeners
        TableColumn labelRefColumn =
                labelTable.getColumnModel().getColumn(RouterLabelTableModel.USER_REF);
        labelRefColumn.setCellEditor(new DefaultCellEditor(
                                  new RouterLabelView.LabelRefEditor()));

        border2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Notes:");
        // add router name editor and listener
        TableColumn routerNameColumn =
                labelTable.getColumnModel().getColumn(RouterLabelTableModel.ROUTER_NAME);
        // The column edits with the shared routerName combo, so the choices offered are whatever
        // updateRouterNames last loaded into its model.
        routerNameColumn.setCellEditor(new DefaultCellEditor(routerName));

        lblRouterLabel.setText(res.getString("Labels_From_Routers"));
        this.setLayout(gridBagLayout1);
        intButtonPane.setLayout(gridBagLayout2);
        lblInterface.setText(res.getString("Interfaces"));
        notePane.setLayout(gridBagLayout4);
        lblNote.setBorder(border2);
        lblNote.setHorizontalAlignment(SwingConstants.CENTER);
        lblNote.setHorizontalTextPosition(SwingConstants.CENTER);
        lblNote.setText(res.getString("Router_label_Notes"));
        lblNote.setVerticalAlignment(SwingConstants.TOP);
        lblNote.setVerticalTextPosition(SwingConstants.TOP);
        this.add(lblRouterLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        // The table takes 0.6 of the spare width against 0.1 for the buttons and 0.3 for the
        // notes, so it grows the most when the panel is resized.
        this.add(labelScrollPane,    new GridBagConstraints(0, 1, 1, 1, 0.6, 0.1
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        this.add(intButtonPane,    new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        intButtonPane.add(lblInterface,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        intButtonPane.add(routerButtonPanel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(notePane,   new GridBagConstraints(2, 1, 1, 1, 0.3, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        notePane.add(lblNote,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.1
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        notePane.add(dummy,      new GridBagConstraints(0, 1, 1, 1, 0.5, 0.9
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The table sits in the scroll pane's viewport, which gives it its header and scrolling.
        labelScrollPane.getViewport().add(labelTable, null);
    }

    /**
    * update combo box model of Router Names
    */
    private void updateRouterNames() {
        // An empty interface list returns before the model is cleared, so the combo keeps whatever
        // entries it held before.
        ArrayList list = model.getInterfaceList();
        if (list.size() == 0) {
            return;
        }
        // clear model
        routerNameModel.removeAllElements();
        for (int i = 0; i < list.size(); i++) {
            SerialInterface router = (SerialInterface) list.get(i);
            String routerName = router.getInterfaceName().trim();

            // Only Nexus and IV interfaces are candidates; interfaces with any other function
            // never appear in the combo.
            if (router.getFunction().equals(SerialFunction.NEXUS_FUNCTION) ||
                router.getFunction().equals(SerialFunction.IV_FUNCTION)) {
                // The trimmed name decides whether to skip the entry, so a name made only of
                // spaces is left out, but the SerialInterface object itself is what gets added.
                if (!routerName.equals(new String(""))) {
                    routerNameModel.addElement(router);
                }
            }
        }
        // The same model object is reset on the combo each time, after all its elements have been
        // replaced.
        this.routerName.setModel(routerNameModel);
    }

    /**
     * Rebuilds the router buttons and the name-to-interface map from the model's current interface
     * list; as in updateRouterNames, an empty list leaves the old buttons in place.
     */
    private void initRouterButtonList() {
        ArrayList list = model.getInterfaceList();

        if (list.size() == 0) {
            return;
        }

        // The listener is detached while the buttons are removed and rebuilt, and is attached
        // again once the new buttons exist.
        routerButtonPanel.removeListener(buttonListener);
        // clear model
        routerButtonPanel.removeAllButtons();
        routerButton = new ArrayList();
        routerButtonMap = new TreeMap();
        routerButton.add(res.getString("UNASSIGN"));
        // Pressing the unassign button maps to NO_INTERFACE, so every selected row is cleared
        // instead of being given a router.
        routerButtonMap.put(res.getString("UNASSIGN"), SerialInterface.NO_INTERFACE);

        for (int i = 0; i < list.size(); i++) {
            SerialInterface router = (SerialInterface)list.get(i);
            String routerName = router.getInterfaceName().trim();
            // empty router names are not listed in the router button list
            if (router.getFunction().equals(SerialFunction.NEXUS_FUNCTION) && !routerName.equals("")) {
                // Blank names are tested after trimming, but the untrimmed name becomes both the
                // button label and the map key. Two interfaces with the same name give two
                // buttons, and both map to the later interface.
                routerButton.add(router.getInterfaceName());
                routerButtonMap.put(router.getInterfaceName(), router);
            } else {
                if (router.getFunction().equals(SerialFunction.IV_FUNCTION) && !routerName.equals("")) {
                    routerButton.add(router.getInterfaceName());
                    routerButtonMap.put(router.getInterfaceName(), router);
                }
            }
        }

        // routerButton contains Router names
        // routerButtonMap maps Router names to SerialInterfaces
        ActionButton pb = new ActionButton();
        // The prototype button fixes every router button at 70 by 40.
        pb.setMinimumSize(new Dimension(70, 40));
        pb.setPreferredSize(new Dimension(70, 40));
        // The panel is rebuilt from the label list, laid out vertically and aligned to the top,
        // with each button modeled on the prototype.
        routerButtonPanel.initButtonPanel(routerButton, false,  MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb);
        routerButtonPanel.addListener(buttonListener);
    }

    /**
     * update button panel list of router names
     */
    private void updateRouterButtonList() {
        // Buttons are replaced after the panel has already been laid out, so revalidate and
        // repaint are needed for them to show.
        initRouterButtonList();
        revalidate();
        repaint();
    }

    /**
     * assign Router to a Label
     * @param routerName String new Router name
     */
    private void assignRouterToLabel(String routerName) {
        // The router is written into every selected row; with no row selected nothing changes, but
        // the button is still deselected.
        int[] rows = labelTable.getSelectedRows();

        SerialInterface router = (SerialInterface) routerButtonMap.get(routerName);
        for (int i = 0; i < rows.length; i++) {
            // Writes to column 3 of the table model, passing the SerialInterface itself rather
            // than its name.
            routerLabelTableModel.setValueAt(router, rows[i], 3);
        }
        // Clearing the selection afterwards leaves no router button shown as selected once the
        // assignment is done.
        routerButtonPanel.deselectButton(routerName);
    }

	/**
	 * Custom editor for label IDs. It only allows upp to 4 chars to be entered.
	 */
	private static final class LabelIDEditor  extends JTextField
	{

		/**
		 * Select all text on focus
		 */
		private FocusAdapter fa = new FocusAdapter() {
			// Selecting all on focus lets the first keystroke replace the old value instead of
			// being added to it.
			public void focusGained(FocusEvent e)
			{
				selectAll();
			}
		};

		public LabelIDEditor()
		{
			// The field starts empty and centered; its document caps the length of what can be
			// typed.
			super(new MaxLengthDocument(4), "", JTextField.CENTER);
			this.addFocusListener(fa);
		}
	}

	/**
	 * Custom editor for label refs. It only allows upp to 6 chars to be entered.
	 */
	private static final class LabelRefEditor  extends JTextField
	{

		/**
		 * Select all text on focus
		 */
		private FocusAdapter fa = new FocusAdapter() {
			// Selecting all on focus lets the first keystroke replace the old reference instead of
			// being added to it.
			public void focusGained(FocusEvent e)
			{
				selectAll();
			}
		};

		public LabelRefEditor()
		{
			// The same setup as the label ID editor, but with a six-character document.
			super(new MaxLengthDocument(6), "", JTextField.CENTER);
			this.addFocusListener(fa);
		}
	}

}
