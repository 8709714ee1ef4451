/*
 * Shows the decoder slots of the currently selected SDI box in a table and keeps that table in
 * step with model events. The constructor registers the panel with the patching model, the decoder
 * input model, the ownership model and the network status. Each event either refreshes the whole
 * table or one row, and the row number is taken from the decoder index. When the whole table is
 * refreshed, the selection is saved beforehand and put back afterwards. Selection changes and
 * table changes both build a list of the present decoders in the selected rows and pass it to the
 * patch controller. Nothing is passed on until setPatchController has been called.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.DecoderInputModel;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.network.status.NetworkStatusModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Listens to model events, to the table's selection and to the table's model, and turns each of
 * them into a call on the patch controller.
 */
public class SDIDecoderListPanel extends JPanel implements EventListener, ListSelectionListener, TableModelListener {
    private final JLabel titleLabel;
    private final JScrollPane tableScroll;
    private final SDIDecoderListTable table;
    /**
     * Stays null until setPatchController is called, and both listener methods check for null, so
     * selections made before then are not reported.
     */
    private SDIPatchController controller;
    private final SDIPatchingModel patchModel;

    public SDIDecoderListPanel(SDIPatchingModel model) {
        patchModel = model;
        // The panel registers itself before its table exists, so a model event delivered during
        // construction would find table still null.
        patchModel.addListener(this);
        titleLabel = new JLabel("Decoders", JLabel.CENTER);
        titleLabel.setFont(SDIPatchView.SECTION_TITLE_FONT);
        table = new SDIDecoderListTable(patchModel);
        tableScroll = new JScrollPane(table);

        setLayout(new BorderLayout());
        add(titleLabel, BorderLayout.NORTH);
        add(tableScroll, BorderLayout.CENTER);

        // Several decoders can be selected at once, even with gaps between them, so one patch or
        // grab action can cover them all.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        // Any fire call on the table model also reaches tableChanged, which sends the current
        // selection to the controller again.
        table.getModel().addTableModelListener(this);
        ConsoleState.getConsoleState().getSDIOwnershipModel().getDecoderInputModel().addListener(this);
        ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
        NetworkModel.instance().addNetworkStatusListener(this);
    }


    public void setPatchController(SDIPatchController patchController) {
        this.controller = patchController;
    }

    /**
     * Needs at least one row, because rows[0] is read without a check. The adjusting flag makes
     * valueChanged ignore the steps in between, so there is a single report at the end. For
     * example, rows {1, 3} selects row 1, then adds row 3.
     */
    private void restoreSelection(int[] rows) {
        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setValueIsAdjusting(true);
        selectionModel.setSelectionInterval(rows[0], rows[0]);
        for (int i = 1; i < rows.length; i++) {
            selectionModel.addSelectionInterval(rows[i], rows[i]);
        }
        selectionModel.setValueIsAdjusting(false);
    }

    @Override
    public void eventGenerated(EventType eventType,
                               Object closure,
                               Object source) {
        if (eventType == SDIPatchingModel.SDI_SDI_BOX_CHANGE || eventType == OwnershipModel.OWNERSHIP || eventType == NetworkStatusModel.PRIMARY_PORT_CHANGED) {
            // A full data change clears the JTable selection, so the selected rows are saved
            // before the fire call.
            int[] srows = table.getSelectedRows();
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
            if (srows.length > 0) {
                // Restored row by row, so gaps in a multiple selection are kept.
                restoreSelection(srows);
            }
        } else if (eventType == SDIPatchingModel.SDI_DECODER_PATCH) {
            // For this event, closure names the decoder whose patch changed, and its index is its
            // row in the table.
            if (closure instanceof DolbyEDecoder) {
                DolbyEDecoder decoder = (DolbyEDecoder) closure;
                ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(decoder.getDecoderIndex(), decoder.getDecoderIndex());
                int[] srows = table.getSelectedRows();
                if (srows.length > 0) {
                    // The selection is first set to row 0 alone. This makes the restore that
                    // follows a real change, so the selection is reported again with the updated
                    // patch state.
                    table.getSelectionModel().setSelectionInterval(0, 0);
                    restoreSelection(srows);
                }

            }
        } else if (eventType == SDIPatchingModel.SDI_OWNER_CHANGE) {
            if (closure instanceof DolbyEDecoder) {
                DolbyEDecoder decoder = (DolbyEDecoder) closure;
                ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(decoder.getDecoderIndex(), decoder.getDecoderIndex());
            }
        } else if (eventType == GrabDecodersModel.GRAB_LIST_CHANGED) {
            // A grab list event may name one decoder, in which case only that row is refreshed, or
            // something else, in which case the whole table is redrawn.
            if (closure instanceof DolbyEDecoder) {
                DolbyEDecoder decoder = (DolbyEDecoder) closure;
                ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(decoder.getDecoderIndex(), decoder.getDecoderIndex());
            } else {
                ((AbstractTableModel) table.getModel()).fireTableDataChanged();
            }
        } else if (eventType == DecoderInputModel.POST_DECODER_LABEL_CHANGED) {
            // Unlike the branches above, this one casts closure without a check, so this event
            // must carry a DolbyEDecoder.
            DolbyEDecoder decoder = (DolbyEDecoder) closure;
            ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(decoder.getDecoderIndex(), decoder.getDecoderIndex());
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Events where the value is still adjusting are skipped, so a restore by restoreSelection
        // is reported only once.
        if (e.getSource() == table.getSelectionModel() && !e.getValueIsAdjusting() && controller != null) {
            RemoteSDIDevice device = patchModel.getSelectedSDIBox();
            List<DolbyEDecoder> decoderList = new ArrayList<DolbyEDecoder>();
            int[] rows = table.getSelectedRows();
            for (int index = 0; index < rows.length; index++) {
                // Row numbers are used as decoder indices on the selected box. With no box
                // selected the table has no rows, so the loop does not run.
                DolbyEDecoder decoder = device.getDecoder(rows[index]);
                // Slots with no decoder present are left out, so the controller only ever receives
                // present decoders.
                if (decoder.isPresent()) {
                    decoderList.add(decoder);
                }

            }
            controller.selectDecoders(device, decoderList);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Repeats the selection lookup of valueChanged, so that after a refresh the controller
        // sees the decoder objects as they now are.
        if (e.getSource() == table.getModel() && controller != null) {
            RemoteSDIDevice device = patchModel.getSelectedSDIBox();
            List<DolbyEDecoder> decoderList = new ArrayList<DolbyEDecoder>();
            int[] rows = table.getSelectedRows();
            for (int index = 0; index < rows.length; index++) {
                DolbyEDecoder decoder = device.getDecoder(rows[index]);
                if (decoder.isPresent()) {
                    decoderList.add(decoder);
                }

            }
            controller.selectDecoders(device, decoderList);
        }

    }
}
