/*
 * Shows the post-decoder input ports of the currently selected SDI box as a read-only table with
 * four columns: port, decoder, stream and AES pair. The inner model listens to the patching model,
 * the decoder input model and the console ownership model. A box change rebuilds its port list
 * sorted by ID, while the other events only refresh the cells and keep the selected row. The outer
 * table reads the same list to answer row lookups and to fill a description window when an action
 * fires.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemoteSDIPostDecoderPort;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.DescriptionFrame;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.DecoderInputModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SDIPostDecoderInputPortListTable extends SDIInputPortListTable {
    /**
     * Header texts indexed by the column constants below; the array length also sets the column
     * count.
     */
    private static final String[] COLUMN_NAMES;

    public static final int PORT_COLUMN = 0;

    public static final int DECODER_COLUMN = 1;
    public static final int STREAM_COLUMN = 2;

    public static final int AESPAIR_COLUMN = 3;

    static {
        COLUMN_NAMES = new String[4];
        COLUMN_NAMES[0] = "Port";
        COLUMN_NAMES[1] = "Decoder";
        COLUMN_NAMES[2] = "Stream";
        COLUMN_NAMES[3] = "AES Pair";
    }

    /**
     * The description window opened last by this table, or null; it is kept so the next action can
     * close it first.
     */
    private DescriptionFrame descFrame = null;

    /**
     * Every column reports String as its class, so this one renderer draws all cells: left-aligned
     * in column 0 and centred in the rest.
     */
    public SDIPostDecoderInputPortListTable(SDIPatchingModel sdiPatchingModel) {
        setModel(new SDIInputPortListTableModel(sdiPatchingModel));
        setDefaultRenderer(String.class, new SDIPreDecoderInputPortListRenderer());
    }

    /**
     * Reads the model's sorted pair list directly, so the index is a model row; an index outside 0
     * to size minus 1 throws IndexOutOfBoundsException.
     */
    public AssignableSetupEntity getPortAt(int index) {
        return ((SDIInputPortListTableModel) this.getModel()).pairs.get(index);
    }



    public void actionPerformed(ActionEvent e) {

        // Disposing the previous window first means this table has at most one description window
        // open, and each action shows a fresh one built from the current pair list.
        if (descFrame != null) {
            descFrame.dispose();
            descFrame = null;
        }

        descFrame = new DescriptionFrame(((SDIInputPortListTableModel) this.getModel()).getIOList());

        descFrame.setVisible(true);
        descFrame.setAlwaysOnTop(true);
    }

     class SDIInputPortListTableModel extends IOListViewModel implements EventListener {

        private SDIPatchingModel patchingModel;

        private RemoteSDIDevice selectedBox;

        /**
         * Ports shown as rows, in ascending ID order after buildPairList; getPortAt, getIOList and
         * getASE all read this same list.
         */
        private List<AssignableSetupEntity> pairs;

        /**
         * Unmodifiable set that holds only column 0, built in the constructor.
         */
        private Set PATCH_COLS;

        public SDIInputPortListTableModel(SDIPatchingModel sdiPatchingModel) {
            super(new Object[]{"WWWWW", "W", "W", "W"});
            pairs = new LinkedList<AssignableSetupEntity>();
            patchingModel = sdiPatchingModel;
            // Registering with all three sources routes box, patch, label and ownership events
            // into eventGenerated; the rows stay empty until a box change event arrives.
            patchingModel.addListener(this);

            ConsoleState.getConsoleState().getSDIOwnershipModel().getDecoderInputModel().addListener(this);
            ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
            List<Integer> tmp = new ArrayList<Integer>();
            tmp.add(new Integer(0));
            Set temp = new HashSet<Integer>(tmp);
            PATCH_COLS = Collections.unmodifiableSet(temp);
        }

        public int getRowCount() {
            int rows = 0;
            if (pairs != null) {
                rows = pairs.size();
            }
            return rows;
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int columnIndex) {
            return COLUMN_NAMES[columnIndex];
        }

        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Collects the selected box's post-decoder input ports with association
         * 0, 2 or 3 into the pair list, sorted by port ID.
         */
        public void buildPairList() {

            Port port;
            pairs.clear();
            // Needs selectedBox to be non-null; eventGenerated checks this before it calls.
            Iterator portIter = selectedBox.getAllInputPorts().values().iterator();

            while (portIter.hasNext()) {
                port = (Port) portIter.next();
                // Ports of any other type, and post-decoder ports with any other association, are
                // skipped.
                if (port instanceof RemoteSDIPostDecoderPort) {
                    if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                        pairs.add(port);
                    } else if (port.getAssociation() == AssignableSetupEntity.MONO_LEFT
                       || port.getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
                           pairs.add(port);
                    }
                }
            }
            
            // Orders by subtracting IDs: IDs 7 and 3 give 4, so the port with ID 3 comes first.
            // Objects that are not Ports compare as equal and keep their relative order, since
            // Collections.sort is stable.
            Collections.sort(pairs, new Comparator() {
                public int compare(Object o1, Object o2) {
                    int diff = 0;

                    if (o1 instanceof Port && o2 instanceof Port) {
                        diff = (((Port)o1).getID() - ((Port)o2).getID());
                    }

                    return diff;
                }

                public boolean equals(Object obj) {
                    return false;
                }
            });
            

        }

        /**
         * Wraps the rows in one IOList named "POST", held in one inner list inside the returned
         * outer list; entities are added in the current sorted row order.
         */
        private List getIOList() {
            // set up the model we want to submit to the dialog
            List<List<IOList>> ioList = new ArrayList<List<IOList>>();

            List<IOList> listOfPortiolist = new ArrayList<IOList>();
            IOList portsIOList = new IOList("POST");
            listOfPortiolist.add(portsIOList);
            ioList.add(listOfPortiolist);

            for (AssignableSetupEntity s : pairs) {
                portsIOList.addEntity(s);
            }
            return ioList;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Port tmpPort;
            // Any column other than the four known ones gets an empty string.
            Object obj = new String("");

            if (pairs != null) {
                tmpPort = (Port) pairs.get(rowIndex);

                if (tmpPort != null) {
                    // Column 0 is the full label plus " LR". The other columns are single
                    // characters cut from the label: for "abcdef" the decoder column shows "e",
                    // stream shows "c" and AES pair shows "d". A label shorter than five
                    // characters makes the decoder column throw StringIndexOutOfBoundsException.
                    if (columnIndex == PORT_COLUMN) {
                        obj = tmpPort.getUserLabel() + " LR";
                    } else if (columnIndex == DECODER_COLUMN) {
                        obj = tmpPort.getUserLabel().subSequence(4, 5).toString();
                    } else if (columnIndex == STREAM_COLUMN) {
                        obj = tmpPort.getUserLabel().subSequence(2, 3).toString();
                    } else if (columnIndex == AESPAIR_COLUMN) {
                        obj = tmpPort.getUserLabel().subSequence(3, 4).toString();
                    }
                }
            }

            return obj;
        }

        public void eventGenerated(EventType eventType, Object closure, Object source) {
            int selected;
            if (eventType == SDIPatchingModel.SDI_SDI_BOX_CHANGE) {

                // The new box is read from the patching model, not from the event. The selected
                // row index is saved before the refresh so the same index can be selected again
                // afterwards.
                selectedBox = patchingModel.getSelectedSDIBox();
                selected = getSelectedRow();

                // When no box is selected, the list is not rebuilt and keeps its previous rows.
                if (selectedBox != null) {
                    buildPairList();
                }

                fireTableDataChanged();
                getSelectionModel().setSelectionInterval(selected, selected);

            } else if (eventType == SDIPatchingModel.SDI_DECODER_PATCH) {
                // The closure of a patch event is taken to be the patched decoder. The table
                // refreshes only when that decoder's device is the selected box, compared by
                // identity.
                DolbyEDecoder decoder = (DolbyEDecoder) closure;

                if (decoder.getDevice() == patchingModel.getSelectedSDIBox()) {
                    selected = getSelectedRow();

                    fireTableDataChanged();
                    getSelectionModel().setSelectionInterval(selected, selected);
                }

            } else if (eventType == SDIPatchingModel.SDI_OWNER_CHANGE || eventType == DecoderInputModel.POST_DECODER_LABEL_CHANGED) {
                // Label and ownership changes alter only what the cells show, so the list is left
                // as it is and only redrawn.
                selected = getSelectedRow();

                fireTableDataChanged();
                getSelectionModel().setSelectionInterval(selected, selected);

            } else if (eventType == OwnershipModel.OWNERSHIP) {
                selected = getSelectedRow();

                fireTableDataChanged();
                getSelectionModel().setSelectionInterval(selected, selected);
            }
        }

        /**
         * Has no effect; rows come from buildPairList, not from a list passed in.
         */
        public void initModel(IOList list, Object[] o) {
        }

        public Set getPatchableColumns() {
            return PATCH_COLS;
        }

        /**
         * Same lookup as getPortAt, with the same index bounds.
         */
        public AssignableSetupEntity getASE(int table_row) {

            return pairs.get(table_row);
        }

        /**
         * The column is ignored, since every column of a row describes the same port.
         */
        public AssignableSetupEntity getASE(int row, int col) {
            return getASE(row);
        }
    }
}
