/*
 * Builds the routing matrix screen: a RoutingMatrixTable in the centre, filter and column-hiding
 * buttons on the right, and zoom plus route and unroute selection controls below. The constructor
 * takes the shared routing model from ConsoleState and creates its own SpillModel, and hands both
 * to the table. jbInit then lays out controls whose column ranges come from the table's
 * RoutingMatrixTableModel. activate starts the routing model, activates the table and then asks
 * for every path's routing; deactivate stops both.
 */
package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.table.XTableColumnModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.gui.table.HideColumnsButton;
import com.welvevia.zeus.common.gui.table.MultiCellSelectionPanel;
import com.welvevia.zeus.common.gui.table.TableMagControl;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class RoutingMatrixView extends WelveviaView {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    public static final String CARDNAME = "routingMatrixCard";

    private static final Logger logger = Logger.getLogger(RoutingMatrixView.class);

    private RoutingModel routingModel;
    private SpillModel spillModel;

    private RoutingMatrixTable routingTableScroll;
    private BorderLayout borderLayout1 = new BorderLayout();
    private RoutingMatrixFilterPanel routingMatrixFilterPanel;
    private MatrixAuxHideColumn auxBtn;

    private TableMagControl zoomPanel;

    /**
     * The table must exist before jbInit runs, since every button range and the zoom width come
     * from its model and column model.
     */
    public RoutingMatrixView(BaseMsgHandler msgHandler) {
        routingModel = ConsoleState.getConsoleState().getRoutingModel();
        spillModel = new SpillModel(msgHandler);
        routingTableScroll = new RoutingMatrixTable(routingModel, spillModel);
        jbInit();
    }

    private void jbInit() {
        this.setLayout(borderLayout1);
        JPanel columnFilterPanel = new JPanel(new GridBagLayout());


        Dimension viewBtnSize = new Dimension(70, 37);

        // Panel side button setup
        JTable table = routingTableScroll.getTable();
        // The casts assume the table was built with a RoutingMatrixTableModel and an
        // XTableColumnModel; any other type throws ClassCastException.
        RoutingMatrixTableModel tableModel = (RoutingMatrixTableModel) table.getModel();
        XTableColumnModel columnModel = (XTableColumnModel) table.getColumnModel();
        // Column 0's preferred width is the base width passed to each hide button and to the zoom
        // control.
        int columnWidth = columnModel.getColumn(0).getPreferredWidth();

        JLabel bussLbl = new JLabel("<html><center><font size=-1 face=Dialog>Show<p>Busses</html>");
        columnFilterPanel.add(bussLbl, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        // One button covers both mains and groups, from the mains start through the group end. It
        // starts selected, while the tracks, auxes and others buttons start unselected.
        HideColumnsButton mainsBtn = new HideColumnsButton(tableModel.getMainsStartCol(),
                tableModel.getGroupEndCol(), columnWidth, columnModel);
        mainsBtn.setText("<html>Group<p>Mains</html>");
        mainsBtn.setPreferredSize(viewBtnSize);
        mainsBtn.setMinimumSize(viewBtnSize);
        mainsBtn.setButtonSelected(true);
        mainsBtn.enableTableScrollToColumn(table);
        columnFilterPanel.add(mainsBtn, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        // The tracks button is added only when the system has tracks; otherwise its grid row stays
        // empty.
        if (AudioSystem.getAudioSystem().getNumberOfTracks() > 0) {
            HideColumnsButton trackBtn = new HideColumnsButton(tableModel.getTrackStartCol(),
                    tableModel.getTrackEndCol(), columnWidth, columnModel);
            trackBtn.setText("Tracks");
            trackBtn.setPreferredSize(viewBtnSize);
            trackBtn.setMinimumSize(viewBtnSize);
            trackBtn.setButtonSelected(false);
            trackBtn.enableTableScrollToColumn(table);
            columnFilterPanel.add(trackBtn, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

        }

        // Auxes use MatrixAuxHideColumn rather than the plain button, because activate later asks
        // it to update the stereo aux columns and the group header.
        auxBtn = new MatrixAuxHideColumn(tableModel.getAuxStartCol(),
                tableModel.getAuxEndCol(), columnWidth, columnModel);
        auxBtn.setText("Auxiliaries");
        auxBtn.setPreferredSize(viewBtnSize);
        auxBtn.setMinimumSize(viewBtnSize);
        auxBtn.setButtonSelected(false);
        auxBtn.enableTableScrollToColumn(table);

        columnFilterPanel.add(auxBtn, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

        // Others spans from the mix-minus column to getDynLinksEnd, which is the index of the
        // side-chain column.
        HideColumnsButton othersBtn = new HideColumnsButton(tableModel.getMMBussCol(),
                tableModel.getDynLinksEnd(), columnWidth, columnModel);
        othersBtn.setText("Others");
        othersBtn.setPreferredSize(viewBtnSize);
        othersBtn.setMinimumSize(viewBtnSize);
        othersBtn.setButtonSelected(false);
        othersBtn.enableTableScrollToColumn(table);

        columnFilterPanel.add(othersBtn, new GridBagConstraints(0, 4, 0, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));

        this.add(routingTableScroll, BorderLayout.CENTER);
        routingMatrixFilterPanel = new RoutingMatrixFilterPanel(routingTableScroll.getTableModel());
        routingMatrixFilterPanel.selectMonoStereoButton("allView");
        routingMatrixFilterPanel.selectABButton("aAndBView");

        JPanel viewPanel = new JPanel(new GridBagLayout());

        viewPanel.add(routingMatrixFilterPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0
                , GridBagConstraints.NORTH
                , GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        viewPanel.add(columnFilterPanel, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0
                , GridBagConstraints.NORTH
                , GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


        this.add(viewPanel, BorderLayout.EAST);

        JPanel southPanel = new JPanel(new GridBagLayout());
        this.add(southPanel, BorderLayout.SOUTH);

        Dimension btnSize = new Dimension(80, 50);
        zoomPanel = new TableMagControl(table, columnWidth);
        zoomPanel.setButtonSize(btnSize);
        buttonPanel.add(zoomPanel);
        // Cell selection drives routing through RoutingCellSelection and the table's renderers,
        // with Route and Un Route actions and no select-all button.
        MultiCellSelectionPanel multiPanel = new MultiCellSelectionPanel(table,
                new RoutingCellSelection(), routingTableScroll.getRenderers());
        multiPanel.removeSelectAllBtn();
        multiPanel.setSelectText("Route");
        multiPanel.setDeSelectText("Un Route");
        multiPanel.setButtonSize(btnSize);


        southPanel.add(zoomPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 3, 20), 0, 0));

        southPanel.add(multiPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 0, 3, 0), 0, 0));

    }

    /**
     * The routing model is started and the table activated before all path routing is requested,
     * so routing reported in response reaches a table that is already listening. The aux button is
     * refreshed in between.
     */
    public void activate() {
        ConsoleState.getConsoleState().activateRoutingModel();
        routingTableScroll.activate();

        auxBtn.updateStereoAuxCols();
        auxBtn.adjustGroupHeader();
        routingModel.askForAllPathRouting();
    }

    /**
     * Stops the console routing model and the table's listeners; the aux button and the filter
     * selections are left as they are.
     */
    public void deactivate() {
        ConsoleState.getConsoleState().deactivateRoutingModel();
        routingTableScroll.deactivate();
    }
}
