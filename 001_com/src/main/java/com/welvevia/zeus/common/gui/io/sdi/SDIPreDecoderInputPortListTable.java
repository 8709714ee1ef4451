/*
 * Shows the pre-decoder input ports of the currently selected SDI box as a read-only table with
 * four columns: port, stream, AES pair and the letters of the decoders patched to each port. The
 * inner model listens to the patching model and the console ownership model. A box change rebuilds
 * or clears its port list sorted by ID, while patch and ownership events only refresh the cells
 * and keep the selected row. The outer table reads the same list for row lookups and to fill a
 * description window when an action fires.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemoteSDIPreDecoderPort;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.DescriptionFrame;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.model.ConsoleState;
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

public class SDIPreDecoderInputPortListTable extends SDIInputPortListTable {
    /**
     * Header texts; column 0 has no constant and is compared as a literal in getValueAt.
     */
    private static final String[] COLUMN_NAMES;
    public static final int STREAM_COLUMN = 1;
    public static final int AESPAIR_COLUMN = 2;
    public static final int DECODERS_COLUMN = 3;

    static {
        COLUMN_NAMES = new String[4];
        COLUMN_NAMES[0] = "Port";
        COLUMN_NAMES[1] = "Stream";
        COLUMN_NAMES[2] = "AES Pair";
        COLUMN_NAMES[3] = "Decoders";
    }

    /**
     * The description window opened last by this table, or null; it is kept so the next action can
     * close it first.
     */
    private DescriptionFrame descFrame = null;

    public SDIPreDecoderInputPortListTable(SDIPatchingModel sdiPatchingModel) {
        setModel(new SDIInputPortListTableModel(sdiPatchingModel));
        // All cells are Strings, so this renderer draws column 0 left-aligned and centres the
        // stream, AES pair and decoder letters.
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
        if(descFrame != null) {
            descFrame.dispose();
            descFrame = null;
        }

        descFrame = new DescriptionFrame(((SDIInputPortListTableModel)this.getModel()).getIOList());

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
            super(new Object[]{"WWWWWWWW", "W", "W", "WWWWWWWW"});

            pairs = new LinkedList<AssignableSetupEntity>();
            patchingModel = sdiPatchingModel;
            patchingModel.addListener(this);
            // Only patching and ownership events reach eventGenerated; the rows stay empty until a
            // box change event arrives.
            ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
            List<Integer> tmp = new ArrayList<Integer>();
            tmp.add(new Integer(0));
            Set temp = new HashSet<Integer>(tmp);
            PATCH_COLS = Collections.unmodifiableSet(temp);
        }

        public int getRowCount() {
            int rows = 0;
            if(pairs != null) {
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
         * Collects the selected box's pre-decoder input ports with association
         * 0, 2 or 3 into the pair list, sorted by port ID.
         */
        public void buildPairList() {

            Port port;
            pairs.clear();
            // Needs selectedBox to be non-null; eventGenerated checks this before it calls.
            Iterator portIter = selectedBox.getAllInputPorts().values().iterator();

            while(portIter.hasNext()) {
                port = (Port)portIter.next();
                // Ports of any other type, and pre-decoder ports with any other association, are
                // skipped.
                if(port instanceof RemoteSDIPreDecoderPort) {
                    if(port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                        pairs.add(port);
                    } else if (port.getAssociation() == AssignableSetupEntity.MONO_LEFT
                       || port.getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
                        pairs.add(port);
                   }
                }
            }

            // Orders by subtracting IDs: IDs 2 and 9 give -7, so the port with ID 2 comes first.
            // Objects that are not Ports compare as equal and keep their order, since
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
            * Wraps the rows in one IOList named "PRE", held in one inner list inside the returned
            * outer list; entities are added in the current sorted row order.
            */
           private List getIOList() {
               // set up the model we want to submit to the dialog
               List<List<IOList>> ioList = new ArrayList<List<IOList>>();

               List<IOList> listOfPortiolist = new ArrayList<IOList>();
               IOList portsIOList = new IOList("PRE");
               listOfPortiolist.add(portsIOList);
               ioList.add(listOfPortiolist);

               for(AssignableSetupEntity s : pairs) {
                   portsIOList.addEntity(s);
               }
               return ioList;
           }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Port tmpPort;
            // Any column other than the four known ones gets an empty string.
            Object obj = new String("");

            if(pairs != null) {
                tmpPort = (Port)pairs.get(rowIndex);

                if(tmpPort != null) {
                    // Column 0 is the full label plus " LR".
                    if(columnIndex == 0) {
                        obj = tmpPort.getUserLabel() + " LR";
                    } else if(columnIndex == DECODERS_COLUMN){
                        // letters of the decoders patched to this port, e.g. "A C "
                        StringBuilder sb = new StringBuilder();
                         // The patched decoders are read from the selected box on every call, so
                         // the cell follows the box's current patching; decoder index 1 shows as
                         // B. selectedBox is non-null here, because rows exist only after a box
                         // change with a box selected.
                         for (DolbyEDecoder decoder : selectedBox.getPatchedDecoders(tmpPort)) {
                               sb.append((char)('A' + decoder.getDecoderIndex())).append(" ");
                         }
                         obj = sb.toString();
                    } else if(columnIndex == STREAM_COLUMN) {
                        obj = tmpPort.getUserLabel().subSequence(4, 5).toString();
                    } else if(columnIndex == AESPAIR_COLUMN) {
                        obj = tmpPort.getUserLabel().subSequence(5, 6).toString();
                    }
                }
            }

            return obj;
        }

        public void eventGenerated(EventType eventType, Object closure, Object source) {

            int selected;
            if (eventType == SDIPatchingModel.SDI_SDI_BOX_CHANGE) {

                 // The new box is read from the patching model, not from the event, and the
                 // selected row index is saved before the refresh.
                 selectedBox = patchingModel.getSelectedSDIBox();
                selected = getSelectedRow();

                if (selectedBox != null) {
                    buildPairList();
                } else {
                    // Clearing on a null box leaves an empty table instead of the previous box's
                    // ports.
                    pairs.clear();
                }

                fireTableDataChanged();
                // The saved index is selected again after the data change, so the same row
                // position stays highlighted even when the rows were rebuilt.
                getSelectionModel().setSelectionInterval(selected, selected);

            } else if(eventType == SDIPatchingModel.SDI_DECODER_PATCH) {
               // The closure of a patch event is taken to be the patched decoder. Only a decoder
               // whose device is the selected box, compared by identity, triggers a refresh of the
               // decoder letters.
               DolbyEDecoder decoder = (DolbyEDecoder)closure;

               if(decoder.getDevice() == patchingModel.getSelectedSDIBox()) {
                   selected = getSelectedRow();

                   fireTableDataChanged();
                   getSelectionModel().setSelectionInterval(selected, selected);
               }

           } else if (eventType == SDIPatchingModel.SDI_OWNER_CHANGE){
                // Owner and ownership changes alter only what the cells show, so the list is left
                // as it is and only redrawn.
                selected = getSelectedRow();

                fireTableDataChanged();
                getSelectionModel().setSelectionInterval(selected, selected);

           } else if (eventType == OwnershipModel.OWNERSHIP){
               selected = getSelectedRow();

               fireTableDataChanged();
               getSelectionModel().setSelectionInterval(selected, selected);
           }
        }

        /**
         * Has no effect; rows come from buildPairList, not from a list passed in.
         */
        public void initModel(IOList list, Object[] o) {}

        public Set getPatchableColumns() {
            return PATCH_COLS;
        }

        /**
         * Returns the port shown at the given row of the sorted pair list.
         */
        public AssignableSetupEntity getASE(int row) {
            // Like getPortAt, this reads the sorted pair list, so both return the same port for
            // the same row.
            return (Port) pairs.get(row);
        }

        /**
         * The column is ignored, since every column of a row describes the same port.
         */
        public AssignableSetupEntity getASE(int row, int col) {
            return getASE(row);
        }
    }

}
