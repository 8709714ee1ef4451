package com.welvevia.zeus.common.model.opt.serialinterface;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.serial.BaudRate;
import com.welvevia.system.audio.common.serial.WelveviaHub;
import com.welvevia.system.audio.common.serial.DataBits;
import com.welvevia.system.audio.common.serial.ExternalLabel;
import com.welvevia.system.audio.common.serial.FlowControl;
import com.welvevia.system.audio.common.serial.Parity;
import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.system.audio.common.serial.SerialPort;
import com.welvevia.system.audio.common.serial.SerialSettings;
import com.welvevia.system.audio.common.serial.StopBits;
import com.welvevia.system.routers.nexus.NexusIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileIOOperator;
import com.welvevia.util.inifile.IniFileItemException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.serial.LabelRefPacket;
import com.welvevia.zeus.common.data.serial.RouterLabelAssocPacket;
import com.welvevia.zeus.common.data.serial.SerialIntLabelAssignPacket;
import com.welvevia.zeus.common.data.serial.SerialInterfaceAssignPacket;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *  A <code>SerialPortModel</code> is a class that controls the model
 *  of a list of <code>SerialInterface</code> objects and <code>ExternalLabel</code>
 *  objects to/from Apollo.<br>
 *  It sends and receive packets and manipulates the list of SerialInterface objects
 *  and ExternalLabel objects.
 *  It also loads/saves the ExternalLabel userReference text to the <code>NexusIni</code> file
 *  via the file transfer manager.<br>
 */
public class SerialPortModel extends BaseModel  implements IniFileIOOperator {

    /**
     * Serial interfaces are indexed by port number, external labels by label number 0 to 255; both
     * lists are filled once in init.
     */
    private static final Logger logger = Logger.getLogger(SerialPortModel.class);

    public static final EventType SERIAL_INT_UPDATED = new DefaultEventType();
    //Indicates that the external labels has been updated (possibly in Desk or Other Client).
    public static final EventType EXT_LABEL_UPDATED  = new DefaultEventType();
    //This is fired when a connection is made or broken in the ExternalLabel object.
    public static final EventType EXT_LABEL_ASSOC_UPDATED =  new DefaultEventType();
    //This is fired when the SerialInterface user label has been changed in Desk or other client.
    public static final EventType SERIAL_INT_NAME_CHANGED = new DefaultEventType();
    //Fired when a IP Router HeartBeat has been received.
    public static final EventType SERIAL_INT_HB = new DefaultEventType();

    /** Ports List */
    private ArrayList serialPorts = null;

    /** Interface list*/
    private ArrayList interfaceList = null;

    /** External User Labels List */
    private ArrayList routerLabel = null;

    private static final int MAX_ROUTER_LABELS = 256;

    /** Boolean indicating whether init() has completed. */
    private boolean init = false;

    public SerialPortModel() {
        super("Serial Port Model");
        init();
        start();
    }

    /**
     *  Register listeners for any events declared above.
     */
    @Override
    protected void registerListeners() {
        ApolloMgr.instance().addListener(this, Apollo.EXTERNAL_INPUT_STATUS);
    }

    /**
     * Logic owned by this object to update itself.
     * sets up objects
     *
     * @param msg the message from the desk
     */
    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // serial interface status
        if(msg.getMemorySubType() == 123) {
            processSerialInterfaceMsg(msg);
        }
        else
            // external input reference
            if(msg.getMemorySubType() == 124) {
                processExternalInputReference(msg);
            }
            else
                // router label association
                if(msg.getMemorySubType() == 125) {
                    processExternalLabelAssociation(msg);
                }
                else
                    // router heartbeat
                    if(msg.getMemorySubType() == 126) {
                        processRouterHeartBeat(msg);
                    }
    }

    /*
     * Port Number : SHORT
     * Hub         : BYTE
     * Function    : BYTE
     * Name        : 6 * BYTE
     * BaudRate    : INTEGER
     * NumDataBits : BYTE
     * Stopbits    : BYTE
     * Parity      : BYTE
     * Flow control: BYTE
    */
    private void processSerialInterfaceMsg(IncomingMsg msg){
        // Fields are read strictly in the documented order; a short message throws and is only
        // logged, leaving the model unchanged.
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            int serialPort 	= dataInputStream.readShort();
            int hubId       = dataInputStream.readByte();
            int function    = dataInputStream.readByte();
            byte[] userLabel = new byte[6];
            for (int j = 0; j < 6; j++) {
                userLabel[j] = dataInputStream.readByte();
            }
            // The six name bytes use the platform charset and keep any padding bytes in the
            // string.
            String interfaceName = new String(userLabel);
            int baudRate       = dataInputStream.readInt();
            int numBits    = dataInputStream.readByte();
            int stopBits   = dataInputStream.readByte();
            int parity     = dataInputStream.readByte();
            int flowControl = dataInputStream.readByte();

            if(logger.isInfoEnabled()) {
                logger.info("Received " + serialPort + " " +
                        hubId + " " +
                        function + " " +
                        interfaceName);
            }

            // The port number must be below the interface count; otherwise only a warning is
            // logged.
            updateSerialInterface(serialPort,hubId,function,interfaceName,baudRate,numBits,stopBits,parity,flowControl);

        }
        catch(Exception ex) {
            logger.warn("Exception: ",ex);
        }

    }

    private void processExternalInputReference(IncomingMsg msg){
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            //Label number: SHORT (0 to 255)
            int labelId = dataInputStream.readShort();
            //Serial port: SHORT (0 to 7)
            int serialPort = dataInputStream.readShort();
            //User label: 4 * BYTE
            byte[] userLabel = new byte[4];
            for (int j = 0; j < userLabel.length; j++) {
                userLabel[j] = dataInputStream.readByte();
            }
            // The four label bytes use the platform charset; padding stays in the text compared in
            // updateExternalLabel.
            String label = new String(userLabel);
            updateExternalLabel(labelId, serialPort, label);
        }
        catch(Exception ex) {
            logger.warn("Exception: ",ex);
        }
    }

    private void processExternalLabelAssociation(IncomingMsg msg){
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            //Label number: SHORT (0 to 255)
            int labelId = dataInputStream.readShort();
            //Node number: SHORT
            int node   = dataInputStream.readUnsignedShort();
            //Source number: SHORT
            int source = dataInputStream.readUnsignedShort();
            updateLabelAssociation(labelId,node,source);
        }
        catch(Exception ex) {
            logger.warn("Exception: ",ex);
        }
    }

    private void processRouterHeartBeat(IncomingMsg msg){
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            //Serial port: BYTE (0 to 7)
            int serialPort = dataInputStream.readByte();
            //Second byte is skipped
            dataInputStream.readByte();
            // A negative port from a signed byte would throw in get and end up in the catch.
            if(serialPort < interfaceList.size()) {
                SerialInterface serInt = (SerialInterface)interfaceList.get(serialPort);
                fireEventChanged(SERIAL_INT_HB,serInt);
            }
        }
        catch (Exception ex) {
            logger.warn("Exception: ",ex);
        }
    }

    /**
     * Turn off listeners
     */
    @Override
    protected void unregisterListeners() {
       ApolloMgr.instance().removeListener(this, Apollo.EXTERNAL_INPUT_STATUS);
    }

    /*
     * For each column field in the row update the Serial port object in
     * the list of ports.
     */
    private void updateSerialInterface(int serialPort, int hubId, int function, String interfaceName, int baudRate,
                                int numBits, int stopBits, int parity, int flowControl ) {
        // Every field is applied before the two events fire, so listeners see a fully updated
        // interface.
        if(serialPort < interfaceList.size()) {
            SerialInterface serInt = (SerialInterface)interfaceList.get(serialPort);
            serInt.setHub(WelveviaHub.getHub(hubId));
            serInt.setInterfaceName(interfaceName);
            serInt.setFunction(SerialFunction.getFunction(function));
            SerialSettings settings = serInt.getPortSettings();
            settings.setBaudRate(BaudRate.getBaudRate(baudRate));
            settings.setDataBits(DataBits.getDataBits(numBits));
            settings.setStopBits(StopBits.getStopBits(stopBits));
            settings.setParity(Parity.getParity(parity));
            settings.setFlowControl(FlowControl.getFlowControl(flowControl));
            fireEventChanged(SERIAL_INT_UPDATED,serInt);
            fireEventChanged(SERIAL_INT_NAME_CHANGED,serInt);
        }
        else {
            logger.warn("Invalid Serial port number : " + serialPort);
        }
    }

    /*
     * Update the external label with the reference received from server.
     */
    private void updateExternalLabel( int labelId, int serialPort,String label) {
        boolean changed = true;
        // A negative label id passes this check and throws in get; only ids of 256 or more are
        // warned about.
        if(labelId < MAX_ROUTER_LABELS) {
            ExternalLabel externalLabel = (ExternalLabel)routerLabel.get(labelId);
            changed = !label.equals(externalLabel.getLabelID()) ||
                      !getSerialInterfaceAtRow(serialPort).equals(externalLabel.getInterface());
            if(changed) {
                externalLabel.setLabelText(label);
                externalLabel.setInterface(getSerialInterfaceAtRow(serialPort));
                fireEventChanged(EXT_LABEL_UPDATED,externalLabel);
            }
         }
        else {
           logger.warn("Invalid label number : " + labelId);
        }
    }

    private void updateLabelAssociation( int labelId, int node,int source)  {
        boolean changed = true;
        if(labelId < MAX_ROUTER_LABELS) {
            ExternalLabel externalLabel = (ExternalLabel)routerLabel.get(labelId);
            // The old entity is unlinked first so it never keeps pointing to this label after
            // reassignment.
            AssignableSetupEntity ase = externalLabel.getAssignableSetupEntity();
            if(ase != null) {
                ase.setExternalLabel(null);
            }
            // source 1408 clears the association
            if(source == MiscValues.UNATTACH) {
                // Clearing reports a change only if an entity was assigned before.
                changed = externalLabel.getAssignableSetupEntity() != null;
                externalLabel.setAssignableSetupEntity(null);
            }
            else {
                PortKey key = new PortKey(source,new Integer(node));
                AssignableSetupEntity newAse = getAse(key);
                // An unknown port key leaves the label with its old entity, which has already been
                // unlinked, and still fires events since changed stays true.
                if(newAse != null) {
                    changed = externalLabel.getAssignableSetupEntity() == null ||
                              !ase.equals(newAse);
                    newAse.setExternalLabel(externalLabel);
                    externalLabel.setAssignableSetupEntity(newAse);
                }
            }
            if(changed) {
                fireEventChanged(EXT_LABEL_UPDATED,externalLabel);
                // The association event carries no data, so listeners must rescan the labels.
                fireEventChanged(EXT_LABEL_ASSOC_UPDATED,null);
            }
        }
        else {
            logger.warn("Invalid label number : " + labelId);
        }
    }

    /**
     *  <code>setSerialIntField</code> writes a single field change associated with a single serial
     *  interface row (its serial port number).
     *  @param serialPort row number
     *  @param fieldId field the interface belongs to
     *  @param value value to apply to current field
     */
    public void setSerialIntField(int serialPort, int fieldId, int value) {
       if(logger.isInfoEnabled()) {
           logger.info("Serial Port No " + serialPort);
           logger.info("Field " + fieldId);
           logger.info("Value " + value);
       }
       // Nothing is changed locally; the model updates only when the echo arrives in
       // processQueueMsg.
       Communicator.instance().sendPacket(new SerialInterfaceAssignPacket(serialPort,fieldId,value));
    }

    public void setSerialIntName(int serialPort, String value){
         if(logger.isInfoEnabled()) {
             logger.info("Serial Port No " + serialPort);
             logger.info("Value " + value);
         }
         Communicator.instance().sendPacket(new SerialIntLabelAssignPacket(serialPort,value));
    }

    public void setExternalLabelReference(int labelId,int serialPort, String label) {
        if(logger.isInfoEnabled()) {
            logger.info("Label Number " + labelId);
            logger.info("Serial Port No " + serialPort);
            logger.info("Label Text " + label);
        }
        Communicator.instance().sendPacket(new LabelRefPacket(labelId,serialPort,label));
    }

    public void setRouterLabelAssociation(int labelId,int node,int source)  {
        if(logger.isInfoEnabled()) {
            logger.info("Label Number " + labelId);
            logger.info("Node No " + node);
            logger.info("Source No " + source);
        }
        Communicator.instance().sendPacket(new RouterLabelAssocPacket(labelId,node,source));
    }

    /**
     * On startup load serial interface data and set up referenes.
     */
    @SuppressWarnings("unchecked")
    private void init(){
        // Guards against rebuilding the lists and reloading the ini if init runs again.
        if (init){
            return;
        }
        serialPorts = SerialPort.getDeskSerialPorts();
        interfaceList = new ArrayList();
        for(int i = 0; i < serialPorts.size(); i ++) {
            SerialPort serial = (SerialPort)serialPorts.get(i);
            SerialInterface function = new SerialInterface(serial);
            // add at the port number requires ports to arrive in ascending order with no gaps,
            // else add throws IndexOutOfBoundsException.
            interfaceList.add(serial.getPortNumber(),function);
        }
        //Now create the External User Labels list
        routerLabel = new ArrayList();
        // All 256 labels exist from start-up, so label lookups below 256 never miss.
        routerLabel.ensureCapacity(MAX_ROUTER_LABELS);
        for(int i = 0; i < MAX_ROUTER_LABELS; i ++) {
            ExternalLabel label = new ExternalLabel(i);
            // Starts with an empty reference so labels missing from the ini keep a non-null value.
            label.setUserRef("");
            routerLabel.add(i,label);
        }
        // Needs routerLabel filled first, since load reads every entry by index.
        loadUserReference();
        init = true;
    }

    private void loadUserReference(){
        try {
            IniFile nexusIni = NexusIni.instance().getIniFile();
            nexusIni.loadText(NexusIni.instance().getFullname());
            load(nexusIni);
        }
        catch(Exception ex) {
            logger.warn(ex);
        }
    }

    private void saveUserReference() {
        try {
            IniFile nexusIni = save();
            nexusIni.saveText(NexusIni.instance().getFullname());
        }
        catch(Exception ex) {
            logger.warn(ex);
        }
    }

    /**
     * get the ASE
     *
     * @param key the key
     *
     * @return the ASE otherwise null
     */
    private AssignableSetupEntity getAse(PortKey key) {
        return AudioSystem.getAudioSystem().getInputPort(key);
    }

    public SerialInterface getSerialInterfaceAtRow( int row){
        // Rows 8 and above map to NO_INTERFACE, matching the 0 to 7 port range of the messages.
        if(row >= 8) {
            return SerialInterface.NO_INTERFACE;
        }
        return (SerialInterface)interfaceList.get(row);
    }

    public ExternalLabel getExternalLabelAtRow( int row){
        return (ExternalLabel)routerLabel.get(row);
    }

    public int getSerialInterfaceSize() {
        return interfaceList.size();
    }

    public int getExternalLabelSize() {
        return routerLabel.size();
    }

    public ArrayList getInterfaceList() {
        return interfaceList;
    }
    /**
     * Load the external user labels
     *
     * @param ini the iniFile
     * @throws com.welvevia.util.inifile.IniFileException
     * @throws com.welvevia.util.inifile.IniFileItemException
     * @throws com.welvevia.util.inifile.IniFileHeadingException
     */
    @Override
    public void load(IniFile ini) throws IniFileException, IniFileItemException, IniFileHeadingException {
        for(int i = 0; i < MAX_ROUTER_LABELS; i ++) {
            ExternalLabel label = (ExternalLabel)routerLabel.get(i);
            // Keys run from "Nexus Label 0" to "Nexus Label 255" under the heading "USER REF",
            // matching save.
            String userRef = ini.getValue("USER REF","Nexus Label " + i);
            label.setUserRef(userRef);
            // One event fires per label, so a load fires 256 events.
            fireEventChanged(EXT_LABEL_UPDATED,label);
        }
    }


    /**
     * Save the external user labels
     *
     * @return the iniFile updated
     * @throws com.welvevia.util.inifile.IniFileException
     * @throws com.welvevia.util.inifile.IniFileItemException
     * @throws com.welvevia.util.inifile.IniFileHeadingException
     * @throws java.io.IOException
     */
    @Override
    public IniFile save() throws IniFileException, IniFileItemException, IniFileHeadingException, IOException {
        // A fresh file is built, so only the user reference entries are written by
        // saveUserReference.
        IniFile nexusIni = new IniFile();
        for(int i = 0; i < MAX_ROUTER_LABELS; i ++) {
            ExternalLabel label = (ExternalLabel)routerLabel.get(i);
            nexusIni.setValue("USER REF", "Nexus Label " + i,label.getUserRef());
        }
        return nexusIni;
    }

    public EventListener getFileXferListener() {
        return fileXferListener;
    }

    /**
     * Registered with the flash file transfer so option loads and saves re-read or write the Nexus
     * ini.
     */
    private EventListener fileXferListener =  new EventListener(){
           public void eventGenerated(EventType eventType, Object closure, Object data) {
               if(eventType == FlashFileModel.OPTION_LOAD) {
                   loadUserReference();
               } else if(eventType == FlashFileModel.OPTION_SAVE) {
                   saveUserReference();
               }
           }
       };

}
