/*
 * Shows remote I/O devices as a tree of devices and their card slots, beside two tabbed tables
 * listing the input and output ports of the selected slot. parseRack groups each device's input
 * and output ports by card number into RemoteDeviceCardHolder objects, which become the card
 * nodes. The tree is rebuilt whenever the remote audio system reports a device added, removed or
 * changed. Selecting a node resets both tables, then fills and enables the Inputs tab, the Outputs
 * tab or both, according to the card type. RackTreeCellRenderer turns each node's user object into
 * an icon and a label.
 */
package com.welvevia.zeus.common.gui.network.riob;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.cards.AbstractADCCard;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.DACCard;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.Remote12MicLine4LineCard;
import com.welvevia.system.audio.common.cards.SplitCard;
import com.welvevia.system.audio.common.racks.Rack;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteIOBox;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class RiobView extends JPanel {
    public static final String CARDNAME = "riobCard";

   //Images...
    private static final ImageIcon MIC_CARD = ImageMgr.getImageIcon("MicCard");
    /**
     * Like MIC_CARD, each icon is looked up once when the class loads and is shared by every
     * renderer call.
     */
    private static final ImageIcon EMPTY_CARD = ImageMgr.getImageIcon("EmptyCard");
    private static final ImageIcon RACK = ImageMgr.getImageIcon("Rack");
    private static final ImageIcon AES_CARD = ImageMgr.getImageIcon("AESCard");
    private static final ImageIcon LINE_INPUT_CARD = ImageMgr.getImageIcon("LineInputCard");
    private static final ImageIcon LINE_OUTPUT_CARD = ImageMgr.getImageIcon("LineOutputCard");
    private static final ImageIcon CARD = ImageMgr.getImageIcon("Card");

    private JSplitPane jSplitPane = new JSplitPane();

    private WelveviaScrollPane rackTreeScrollPane = new WelveviaScrollPane();
    private JTree rackTree = new JTree();

    private JTabbedPane portTableTabPane = new JTabbedPane();
    private WelveviaScrollPane inputTableScroll = new WelveviaScrollPane();
    private JWelveviaTable inputPortsTable = new JWelveviaTable();
    private WelveviaScrollPane outputTableScroll = new WelveviaScrollPane();
    private JWelveviaTable outputPortsTable = new JWelveviaTable();


    public RiobView() {

        // The tree and its first model are built before the listener is registered, so device
        // events only ever rebuild a tree that already exists.
        jbInit();
        RemoteAudioSystem.instance().addListener(systemListener);
    }

    private void jbInit() {
        this.setLayout( new BorderLayout( 0, 0 ) );
        this.setSize( 797, 449 );
        this.add( "Center", jSplitPane );
        // With the split pane's default horizontal orientation, the "top" and "bottom" constraints
        // place the rack tree on the left and the port tabs on the right.
        jSplitPane.add( rackTreeScrollPane, "top" );
        rackTreeScrollPane.setBounds( 1, 1, 81, 447 );
        rackTreeScrollPane.getViewport().add( rackTree );
        rackTree.setBounds( 0, 0, 78, 429 );
        jSplitPane.add( portTableTabPane, "bottom" );
        portTableTabPane.setBounds( 92, 1, 704, 447 );
        // Tab order matters: Inputs is added first and Outputs second, and the setTitleAt calls
        // below address them by index 0 and 1.
        portTableTabPane.add( inputTableScroll, "inputTableScroll" );
        inputTableScroll.setBounds( 2, 24, 699, 420 );
        inputPortsTable.setAutoResizeMode( JWelveviaTable.AUTO_RESIZE_LAST_COLUMN );
        inputTableScroll.getViewport().add( inputPortsTable );
        inputPortsTable.setFont( new java.awt.Font( "MonoSpaced", 0, 12 ) );
        inputPortsTable.setBounds( 0, 0, 696, 0 );
        portTableTabPane.add( outputTableScroll, "outputTableScroll" );
        outputTableScroll.setBounds( 2, 24, 699, 420 );
        outputPortsTable.setAutoResizeMode( JWelveviaTable.AUTO_RESIZE_LAST_COLUMN );
        outputTableScroll.getViewport().add( outputPortsTable );
        outputPortsTable.setFont( new java.awt.Font( "MonoSpaced", 0, 12 ) );
        outputPortsTable.setBounds( 0, 0, 696, 0 );
        // The titles must be set before createIOTree runs, because it finds both tabs by these
        // titles.
        portTableTabPane.setTitleAt( 0, "Inputs" );
        portTableTabPane.setTitleAt( 1, "Outputs" );
        createIOTree();
    }





    /**
     * Rebuilds the whole tree on any device add, remove or change; other event types are ignored,
     * as are the closure and source arguments.
     */
    private EventListener systemListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if(event == RemoteAudioSystem.DEVICE_REMOVED ||
               event == RemoteAudioSystem.DEVICE_ADDED   ||
               event == RemoteAudioSystem.DEVICE_CHANGED){
                createTree();
            }
        }
    };

    /**
     * These are only defaults: createIOTree replaces both with the positions found by title, and a
     * missing title would give -1.
     */
    private int inputTabIndex = 0;
    private int outputTabIndex = 1;

    /**
     * Sets up the renderer, single selection and selection listener, then the tab icons. Both tabs
     * start disabled because nothing is selected yet, and the first tree is built last.
     */
    private void createIOTree() {

        inputTabIndex = portTableTabPane.indexOfTab("Inputs");
        outputTabIndex = portTableTabPane.indexOfTab("Outputs");

        rackTree.setCellRenderer(new RackTreeCellRenderer());
        // With single selection, getLastSelectedPathComponent in rackSelector always names the one
        // selected node.
        rackTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        rackTree.addTreeSelectionListener(rackSelector);
        rackTreeScrollPane.setPreferredSize(new Dimension(300,100));

        portTableTabPane.setIconAt(inputTabIndex, ImageMgr.getImageIcon("InputCard"));
        portTableTabPane.setIconAt(outputTabIndex, ImageMgr.getImageIcon("OutputCard"));
        portTableTabPane.setDisabledIconAt(inputTabIndex, ImageMgr.getImageIcon("DisabledInputCard"));
        portTableTabPane.setDisabledIconAt(outputTabIndex, ImageMgr.getImageIcon("DisabledOutputCard"));
        portTableTabPane.setEnabledAt(inputTabIndex, false);
        portTableTabPane.setEnabledAt(outputTabIndex, false);

        createTree();
    }


    /**
     * Installs a fresh model built from the current device set instead of editing existing nodes
     * in place.
     */
    private void createTree(){
        RemoteAudioSystem as = RemoteAudioSystem.instance();
        Set remoteDevices = as.getAllDevices();
        TreeModel tm = new DefaultTreeModel(parseRack(remoteDevices));
        rackTree.setModel(tm);

    }

    /**
     * Orders ports by ascending integer ID. The TreeSets in RemoteDeviceCardHolder use it, so two
     * ports with the same ID count as duplicates and only the first one added is kept. Both
     * arguments must be RemotePort, or the casts throw ClassCastException.
     */
    private static class PortComparator implements Comparator{
        public int compare(Object o1, Object o2) {
            RemotePort port1 = (RemotePort)o1;
            RemotePort port2 = (RemotePort)o2;
            Integer id1 = new Integer(port1.getID());
            Integer id2 = new Integer(port2.getID());
            return id1.compareTo(id2);
        }

    }


    /**
     * Builds a root node, then one child per device in the set's iteration order, and under each
     * device one child per card number that has at least one input or output port. A card with no
     * ports gets no node.
     */
    private MutableTreeNode parseRack(Set remoteDevices) {

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Remote I/O Boxes");

        Iterator remoteDeviceiter = remoteDevices.iterator();
        while(remoteDeviceiter.hasNext()){
            RemoteDevice device = (RemoteDevice)remoteDeviceiter.next();
            DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(device);
            root.add(deviceNode);

            // cards (slots)
            Map slotMap = new TreeMap();

            // slotMap is keyed by card number, and as a TreeMap it yields the card nodes in
            // ascending order; for example, ports on cards 2 and 0 give a node for card 0 and then
            // one for card 2.
            Map inputs = device.getAllInputPorts();
            Iterator inputIter = inputs.keySet().iterator();
            while(inputIter.hasNext()){
                RemotePort port = (RemotePort)inputs.get(inputIter.next());
                    Integer slot = new Integer(port.getCard().getCardNumber());
                    // The first port seen for a card number creates the holder, and later ports of
                    // either direction join the same holder, so a card with both inputs and
                    // outputs gets a single node.
                    if(slotMap.containsKey(slot)){
                        RemoteDeviceCardHolder holder = (RemoteDeviceCardHolder)slotMap.get(slot);
                        holder.addInputPort(port);
                    }else{
                        RemoteDeviceCardHolder holder = new RemoteDeviceCardHolder(port.getCard());
                        holder.addInputPort(port);
                        slotMap.put(slot, holder);
                    }
            }

            // Outputs reuse any holder already created by the input loop for the same card number.
            Map outputs = device.getAllOutputPorts();
            Iterator outputIter = outputs.keySet().iterator();
            while(outputIter.hasNext()){
                RemotePort port = (RemotePort)outputs.get(outputIter.next());
                    Integer slot = new Integer(port.getCard().getCardNumber());
                    if(slotMap.containsKey(slot)){
                        RemoteDeviceCardHolder holder = (RemoteDeviceCardHolder)slotMap.get(slot);
                        holder.addOutputPort(port);
                    }else{
                        RemoteDeviceCardHolder holder = new RemoteDeviceCardHolder(port.getCard());
                        holder.addOutputPort(port);
                        slotMap.put(slot, holder);
                    }
            }

            // Card nodes are added only after all ports are grouped, because each holder becomes
            // the node's user object and selectNode later reads its finished port sets.
            Iterator slotIter = slotMap.keySet().iterator();
            while(slotIter.hasNext()){
                 Integer cardNumber = (Integer)slotIter.next();
                 RemoteDeviceCardHolder holder = (RemoteDeviceCardHolder)slotMap.get(cardNumber);
                 DefaultMutableTreeNode cardNode = new DefaultMutableTreeNode(holder);
                 deviceNode.add(cardNode);
            }
        }
        return root;
    }

    private TreeSelectionListener rackSelector = new TreeSelectionListener(){
        public void valueChanged(TreeSelectionEvent e) {
            // This is null when nothing is selected; selectNode is then skipped and the tables
            // keep what they already show.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) rackTree.getLastSelectedPathComponent();
            if(node != null){
                selectNode(node.getUserObject());
            }

        }
    };

    /**
     * Always clears both tables and disables both tabs first, so a device or root node, whose user
     * object matches neither branch, leaves the view empty. A card that is both an input and an
     * output card fills both tables and leaves the selected tab unchanged, while a one-way card
     * also switches to its own tab.
     */
    private void selectNode(Object node) {

        portTableTabPane.setEnabledAt(inputTabIndex, false);
        portTableTabPane.setEnabledAt(outputTabIndex, false);
        // Empty DefaultTableModel instances remove the old rows, so a previous card's ports never
        // stay visible under a disabled tab.
        inputPortsTable.setModel(new DefaultTableModel());
        outputPortsTable.setModel(new DefaultTableModel());

        if (node instanceof RemoteDeviceCardHolder) {
            RemoteDeviceCardHolder holder = (RemoteDeviceCardHolder) node;
            Card card = holder.getCard();
            if (card instanceof InputCard) {
                Port[] ports = holder.getInputPorts();
                setInputTable(ports);
                if (!(card instanceof OutputCard)) {
                    portTableTabPane.setSelectedIndex(inputTabIndex);
                }


            }
            if (card instanceof OutputCard) {
                Port[] ports = holder.getOutputPorts();
                setOutputTable(ports);
                if (!(card instanceof InputCard)) {
                    portTableTabPane.setSelectedIndex(outputTabIndex);
                }
            }

        } else {
            // Handles nodes whose user object is a card itself rather than a holder, with the same
            // tab rules as the holder branch.
            if (node instanceof InputCard) {
                InputCard card = (InputCard) node;
                Port[] ports = card.getInputPorts();
                setInputTable(ports);

                if (!(node instanceof OutputCard)) {
                    portTableTabPane.setSelectedIndex(inputTabIndex);
                }
            }
            if (node instanceof OutputCard) {
                OutputCard card = (OutputCard) node;
                Port[] ports = card.getOutputPorts();
                setOutputTable(ports);

                if (!(node instanceof InputCard)) {
                    portTableTabPane.setSelectedIndex(outputTabIndex);
                }
            }
        }

    }




    private void setOutputTable(Port[] ports) {
        // A new model is built on every selection, so the table holds no reference to the previous
        // port array.
        outputPortsTable.setModel(new NetworkPortTableModel(ports));
        outputPortsTable.setVisible(true);
        portTableTabPane.setEnabledAt(outputTabIndex, true);
    }


    private void setInputTable(Port[] ports) {
        inputPortsTable.setModel(new NetworkPortTableModel(ports));
        inputPortsTable.setVisible(true);
        portTableTabPane.setEnabledAt(inputTabIndex, true);
    }




    /**
     * Groups one card's ports for a tree node. Both sets are ordered by ID through PortComparator,
     * so getInputPorts and getOutputPorts return ports in ascending ID order, each call in a newly
     * allocated array.
     */
    private static class RemoteDeviceCardHolder {

        private Set inputPorts = new TreeSet( new PortComparator());
        private Set outputPorts = new TreeSet( new PortComparator());
        private AudioCard card;

        public RemoteDeviceCardHolder(AudioCard card){
            // A SplitCard is stored as its parent card, so the node label and the InputCard and
            // OutputCard checks in selectNode use the parent's type and number.
            if(card instanceof SplitCard){
                this.card = ((SplitCard)card).getParentCard();
            }else{
                this.card = card;
            }
        }

        public AudioCard getCard(){
            return card;
        }

        public void addInputPort(RemotePort port){
            inputPorts.add(port);
        }

        public void addOutputPort(Port port){
            outputPorts.add(port);
        }

        public Port[] getInputPorts(){
            Port[] ports = new Port[inputPorts.size()];
            inputPorts.toArray(ports);
            return ports;
        }

        public Port[] getOutputPorts(){
            Port[] ports = new Port[outputPorts.size()];
            outputPorts.toArray(ports);
            return ports;
        }



    }

    private class RackTreeCellRenderer extends DefaultTreeCellRenderer{


        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass sets the default text, icon and selection colours, and the branches
            // below replace icon and text by user object type. The root's String object matches no
            // branch, so it keeps the default rendering.
            JLabel comp = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object obj = node.getUserObject();

            // A node with no user object is drawn as an empty card.
            if (obj == null) {

                comp.setIcon(EMPTY_CARD);
                comp.setText("EmptyCard");

            } else if(obj instanceof RemoteDevice){
                comp.setIcon(RACK);
                StringBuffer rackTextBuffer = new StringBuffer();
                rackTextBuffer.append("Remote I/O Box ");
                IPAddresses ips = ((RemoteDevice)obj).getIPAddresses();
                // Shows both host addresses separated by a slash, e.g. "Remote I/O Box ip: A/B"
                // when port 1 has address A and port 2 has address B.
                rackTextBuffer.append("ip: " + ips.getIPPort1HostAddr() + "/" + ips.getIPPort2HostAddr());
                comp.setText(rackTextBuffer.toString());
            } else if(obj instanceof RemoteDeviceCardHolder){
                RemoteDeviceCardHolder holder = (RemoteDeviceCardHolder)obj;
                AudioCard card = holder.getCard();
                setForCard(comp, card);
            }else if(obj instanceof Rack){
                comp.setIcon(RACK);
                StringBuffer rackTextBuffer = new StringBuffer();
                // A Rack that is not a RemoteIOBox gets the rack icon with empty text.
                if( obj instanceof RemoteIOBox){
                    rackTextBuffer.append("Remote I/O Box ");

                    rackTextBuffer.append("ip: " + ((RemoteIOBox)obj).getIPPort1HostAddr());
                    rackTextBuffer.append("ip: " + ((RemoteIOBox)obj).getIPPort2HostAddr());
                }
                comp.setText(rackTextBuffer.toString());
            }else if(obj instanceof AudioCard){
                AudioCard card = (AudioCard)obj;
                setForCard(comp, card);
            }
            return comp;
        }

        /**
         * Set the label for a give card.
         * @param comp The componenet.
         * @param card The card.
         */
        private void setForCard(JLabel comp, AudioCard card) {
            // Card numbers count from 0 but the label counts from 1, so card number 0 holding an
            // AbstractAESCard renders as "Slot 1: [AES I/O]".
            StringBuffer cardTextBuffer = new StringBuffer();
            cardTextBuffer.append("Slot ");
            cardTextBuffer.append(card.getCardNumber() + 1);

            cardTextBuffer.append(": [");
            // The first matching check wins, so this order decides the label when a card matches
            // more than one type; any card that matches none shows "Unknown" with the generic card
            // icon.
            if((Object)card instanceof AbstractAESCard){
                cardTextBuffer.append("AES I/O");
                comp.setIcon(AES_CARD);
            }else if((Object)card instanceof Remote12MicLine4LineCard){
                cardTextBuffer.append("Mic/Lin I/O");
                comp.setIcon(MIC_CARD);
            } else if((Object)card instanceof AbstractADCCard){
                cardTextBuffer.append("Mic/Line Input");
                comp.setIcon(MIC_CARD);
            }else if(card instanceof InputCard){
                cardTextBuffer.append("Line Input");
                comp.setIcon(LINE_INPUT_CARD);
            }else if((Object)card instanceof DACCard){
                cardTextBuffer.append("Line Output");
                comp.setIcon(LINE_OUTPUT_CARD);
            }else{
                cardTextBuffer.append("Unknown");
                comp.setIcon(CARD);
            }
            cardTextBuffer.append("]");
            comp.setText(cardTextBuffer.toString());
        }
    }

}
