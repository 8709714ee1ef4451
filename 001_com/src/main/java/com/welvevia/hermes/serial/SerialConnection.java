/*
 * Runs a serial link over a primary port and, when configured, a secondary port, each read by its
 * own RcvTask that writes incoming data into one shared PipedOutputStream. The constructor reads
 * the port names and the useSecondary setting. openConnection configures and opens the ports,
 * asking the user to retry or exit on failure, then initActive starts the receivers and makes the
 * primary port active. sendPacket writes to the active port, first flushing packets queued while
 * the link was down or sending was suspended. checkLinkOk inspects a heartbeat from a receiver and
 * either switches the active port or fully reopens the ports through resetLink.
 */
package com.welvevia.hermes.serial;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import com.welvevia.hermes.Connection;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.ConnectionState;
import com.welvevia.hermes.ConnectionType;
import com.welvevia.hermes.IncomingMsgTypes;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.ini.PortsIni;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.ShutDown;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Serial connection using a primary and an optional secondary port.
 */
public class SerialConnection implements Connection {
	
	/**
	 * Supplies the fallback primary port name, the dialog texts and the primary and secondary
	 * labels.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.hermes.serial.SerialRes");
	
	 private static final Logger logger = Logger.getLogger(SerialConnection.class);
	
	/**
	 *  Has a copy of the state of all the types of connection.
	 */
	private ConnectionInfo connectionInfo;
	/**
	 * Pointer to the serial port in use.
	 */
	private SerialPortLocal activeSerialPort;
	/**
	 * Primary serial port.
	 */
	private SerialPortLocal primarySerialPort = new SerialPortLocal();
	/**
	 * Secondary serial port.
	 */
	private SerialPortLocal secondarySerialPort = new SerialPortLocal();
	
	/**
	 * pointer to the activeRcvTask.
	 */
	private RcvTask activeRcvTask;
	/**
	 * the primary RcvTask.
	 */
	private RcvTask primaryRcvTask;
	/**
	 * the secondary RcvTask.
	 */
	private RcvTask secondaryRcvTask;
	
	/**
	 * Received packets are piped to this Outputstream.
	 */
	private PipedOutputStream pos;

	/**
	 *  Name of primary Com Port.
	 */
	private String primaryPortName;
	/**
	 *  Name of secondary Com Port, defaults to COM2.
	 */
	private String secondaryPortName = "COM2";

	/**
	 * Packets are stored here until we can send them, just a simple list. 
	 */
	private List packetQ = new LinkedList();

	/**
	 * Do we need to use the secondary port. Set by System Property useSecondary, defaulted to true. 
	 */
	private boolean useSecondary = true;

	/**
	 *  Whether packet sending is suspended. 
	 */
	private boolean packetSendingSuspended = false;
	/**
	 * Set only by initActive, so isConnected stays false until the receivers have been started
	 * through openConnection.
	 */
	private boolean portReady = false;

	/**
	 * Only creates the receivers and does not start them; openConnection must be called before
	 * anything can be sent.
	 */
	public SerialConnection() {
		String useSec = System.getProperty("useSecondary");
		// With the property absent or exactly "true" the secondary is used; any other value, such
		// as "false" or "yes", turns it off.
		useSecondary  = useSec==null || useSec.equals("true");
		// the queue is synchronized as it is shared between senders
		packetQ = Collections.synchronizedList(packetQ);
		connectionInfo = new ConnectionInfo();
		// in this case only 2 connection types primary and secondary
		connectionInfo.add(ConnectionType.PRIMARY);
		connectionInfo.add(ConnectionType.SECONDARY);
		// resetLink treats INITIAL as a state in which it swaps the active port instead of
		// reopening both ports.
		ConnectionState.changeState(ConnectionState.INITIAL);
		
		try {
			// Create a piped stream
			pos = new PipedOutputStream(); // Stream for pipeline
			if (logger.isInfoEnabled()) { logger.info("Opened OutputStream");	}
		} catch (Exception ex) {
			// Construction goes on after this failure, and pos stays null for the receivers
			// created below.
			logger.fatal("opening stream", ex);
		}
		// Get the port names from PortsIni.
		try {
			// A null name and a lookup exception both fall back to the bundle's COM1 entry.
			primaryPortName = PortsIni.getInstance().getFEPrimary();
			 if (primaryPortName == null) {
				 logger.error("error getting primary portname default to COM1 "); 
				 primaryPortName = res.getString("COM1");		 
		     }
		 } catch (Exception ex) {
			 logger.error("error getting primary portname default to COM1 ", ex);
			 primaryPortName = res.getString("COM1");		 
		 }
		try {
			secondaryPortName = PortsIni.getInstance().getFESecondary();
			 // A missing or empty secondary name turns the secondary off even when the
			 // useSecondary property asked for it, so secondaryRcvTask is then never created.
			 if (secondaryPortName == null || secondaryPortName.length()==0) { 
				 logger.error("error getting secondary portname,  not configuring secondary"); 
				 useSecondary = false;
		     }
		 } catch (Exception ex) {
			 logger.error("error getting secondary portname, not configuring secondary", ex);
			 useSecondary = false;
		 }
		 // create the receivers
		 primaryRcvTask = new RcvTask(primarySerialPort, this, pos);
		 if (useSecondary) {
			 secondaryRcvTask = new RcvTask(secondarySerialPort, this, pos);	
		 }
	}
	
	@Override
	public boolean isConnected() {
		// Needs all three: an active port chosen, initActive finished, and that port still open.
		return activeSerialPort!= null && portReady && activeSerialPort.isOpen();
	}

	@Override
	public PipedOutputStream getOutputStream() {
		return pos;
	}

	@Override
	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
	

	/**
	 * Only sets the flag; sendPacket then queues every packet until reinstatePacketSending is
	 * called.
	 */
	public void suspendPacketSending() {
		if (activeSerialPort != null) {
			logger.warn("Suspending sending on " + activeSerialPort.getDevName());
		} else {
			logger.warn("Suspending sending on null activeSerialPort");
		}
		packetSendingSuspended = true;
	}

	public void reinstatePacketSending() {
		if (activeSerialPort != null) { 
			logger.warn("Reinstating sending on " + activeSerialPort.getDevName());
		} else {
			logger.warn("Reinstating sending on null activeSerialPort");
		}
		// With no active port the flag is cleared but the queue is left for the next sendPacket to
		// flush.
		packetSendingSuspended = false;
		if (activeSerialPort == null) {
			// queued packets stay queued until a port is active
			return;
		}
		try {
			// wait for clear to send
			while (!activeSerialPort.sigCTS()) {}

			// Queued packets go out in arrival order and each is removed only after putData
			// returns, so an IOException leaves the failed packet and all later ones queued.
			if (packetQ.size() > 0) {
				// Iterating a synchronizedList requires holding its lock; meanwhile other threads'
				// add calls wait until the drain ends.
				synchronized(packetQ) {
					ListIterator iter = packetQ.listIterator();
					while (iter.hasNext()) {
						OutgoingPacket qpacket = (OutgoingPacket) iter.next();
						byte[] packet = qpacket.getDataPacket();
						activeSerialPort.putData(packet);
						if (logger.isInfoEnabled()) {
							logger.info("Packet sent (" + packet.length + " bytes) with id " + qpacket.getProtocolID() + " on " + activeSerialPort.getPortName());	
						}
						iter.remove();
					}
				}
			}
		} catch (IOException ex) {
			logger.error("Sending packets from Q", ex);
		}
	}

	
	/**
	 * sends the OutGoingPacket packet on the COMPort if possible, otherwise queues it until it can be sent.
	 * 
	 * @param outPacket
	 */
	public synchronized void sendPacket(OutgoingPacket outPacket) {
		// Queuing happens when sending is suspended or no open port is active. For example, if A
		// and B were queued while disconnected, a later call with C writes A, B, then C.
		if (!packetSendingSuspended && isConnected()) {
			try {
				// wait for clear to send
				while (!activeSerialPort.sigCTS()) {}

				// The backlog is written before outPacket so that packet order is kept.
				if (packetQ.size() > 0) {
					synchronized(packetQ) {
						ListIterator iter = packetQ.listIterator();
						while (iter.hasNext()) {
							OutgoingPacket qpacket = (OutgoingPacket) iter.next();
							byte[] packet = qpacket.getDataPacket();
							activeSerialPort.txDrain();
							activeSerialPort.putData(packet);
							if (logger.isInfoEnabled()) {
								logger.info("Packet sent (" + packet.length + " bytes) with id " + qpacket.getProtocolID() + " on " + activeSerialPort.getPortName());	
							}
							iter.remove();
						}
					}
				}

				byte[] packet = outPacket.getDataPacket();
				activeSerialPort.txDrain();
				activeSerialPort.putData(packet);
				if (logger.isInfoEnabled()) {
					logger.info("Packet sent (" + packet.length + " bytes) with id " + outPacket.getProtocolID() + " on " + activeSerialPort.getPortName());
				}
			} catch (IOException e) {
				// If the failure happened while flushing the backlog, outPacket is appended after
				// the packets still queued, so order is kept for the next attempt.
				logger.error("sending packet, so queuing ", e);
				packetQ.add(outPacket);				
			}
		} else {
			logger.warn("Queuing packet");
			packetQ.add(outPacket);
		}

    }

	
	/**
	 * Sets the com port properties.
	 * @param port
	 * @param portName
	 */

	private void configureComPort(SerialPortLocal port, String portName) {
		// The name and sizes must be set before openConnection, which opens the port by the name
		// held in this config. Bit rate and handshake are passed as the library's numeric codes.
		SerialConfig c = port.getConfig();
		// set the buffer sizes
		c.setTxLen(2048);
		c.setRxLen(1024);
		logger.warn("setting port to " + portName + " txLen: "+ c.getTxLen() + " rxLen: " +  c.getRxLen()); 
		c.setPortName(portName);
		port.setBitRate(11);
		port.setHandshake(2);
	}
	
	/**
	 * Retries until the port opens or the user picks Exit; returns true only for Exit. Option
	 * index 1 is Exit, so closing the dialog without a choice (CLOSED_OPTION) counts as a retry.
	 */
	private boolean openConnection(SerialPortLocal port,  RcvTask task, String connectionType) {
		boolean exit = false;
		while (!exit && !openConnection(port, task)) {
			String portName = "";
			try {
				// The port is closed before the dialog so the next attempt opens it from scratch.
				if (port != null) {
					port.close();
					portName = port.getPortName();
				}
				
				
			} catch (IOException e) {
				// ignored
			}
            Object[] options = {res.getString("Retry"), res.getString("Exit")};
            Object[] msgArgs = { connectionType, portName };
            String message = MessageFormat.format(res.getString("Could_not_open_0"), msgArgs);
            String title = MessageFormat.format(res.getString("_0_Serial_Port_Error"), msgArgs);
            int select = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            if (select == 1) {
            	exit = true;
            }
		}
		return exit;
	}
	
	/**
	 * Opens the desired port, sets the transmit timeout and hardware flow control, and marks the RcvTask port open.
	 * @param serialPort
	 * @param rcvTask
	 * @return true if opened.
	 */
	private boolean openConnection(SerialPortLocal serialPort, RcvTask rcvTask) {
		// Timeout and flow control are set only after open succeeds; the receiver is then told its
		// port is open. On IOException the receiver is marked closed and false is returned.
		boolean success = false;
		try {
			logger.warn("attempting to open " + serialPort.getPortName());
			serialPort.open();
			String portname = new String(serialPort.getPortName());
			logger.warn("Serial port "+portname+" listening to console.");
			// Set the comport timeout. 
			serialPort.setTimeoutTx(2500);
			
			SerialConfig config = serialPort.getConfig();
			config.setHardFlow(true);
			
			int portTimeout = serialPort.getTimeoutTx();
			if (logger.isInfoEnabled()) {
				logger.info("Port timeout = " + String.valueOf(portTimeout) + "ms");
			}
			logger.warn("Setting " + portname + " to open");
			rcvTask.setPortOpen(true);
			success = true;
		} catch (IOException ex) {
			logger.error("error opening port ",ex);
			rcvTask.setPortOpen(false);
		} 
		return success;
	}
	
	public boolean openConnection() {
		boolean secondaryExit = false;
		String connectionType = res.getString("primary");
		logger.warn("configuring " + primaryPortName);
		configureComPort(primarySerialPort, primaryPortName);
		// The secondary is tried only if the user did not choose Exit for the primary.
		boolean primaryExit = openConnection(primarySerialPort, primaryRcvTask, connectionType);
		if (!primaryExit) {
			connectionType = res.getString("secondary");
			if (useSecondary) {
				configureComPort(secondarySerialPort, secondaryPortName);				
			}
			if (useSecondary) {
				secondaryExit = openConnection(secondarySerialPort, secondaryRcvTask, connectionType);
			}
		}
		
		if (primaryExit || secondaryExit) {
			if (logger.isInfoEnabled()) {
				logger.info("user has chosen to exit");	
			}
			// Either Exit choice ends the application here, before any port is made active.
			ShutDown.exit();
		}
		
		// Success means every required port is open: the primary alone when no secondary is used,
		// both otherwise.
		if (!useSecondary && primarySerialPort.isOpen()) {
			initActive();
			return true;
		} else 	if (primarySerialPort.isOpen() && secondarySerialPort.isOpen()) {
			initActive();
			return true;
		} 
		return false;
	}
	
	/**
	 * After it runs the primary is always the active port, the connection info is hard-reset to
	 * PRIMARY, and sendPacket can write.
	 */
	private void initActive() {
		
		// a receiver ends when its port is closed, and a thread starts only once: an ended one is replaced
		if (primaryRcvTask.getState() == Thread.State.TERMINATED) {
			primaryRcvTask = new RcvTask(primarySerialPort, this, pos);
			primaryRcvTask.setPortOpen(true);
		}
		if (useSecondary && secondaryRcvTask.getState() == Thread.State.TERMINATED) {
			secondaryRcvTask = new RcvTask(secondarySerialPort, this, pos);
			secondaryRcvTask.setPortOpen(true);
		}
		// The primary becomes active before the threads start, so a receiver starting up already
		// sees which task is active.
		setActive(primaryRcvTask, primarySerialPort);
		if (!primaryRcvTask.isAlive()) {
			logger.warn("Primary inactive, starting thread");
			primaryRcvTask.start();
			logger.warn("primary alive: "+primaryRcvTask.isAlive()+" active: "+primaryRcvTask.isActive()+" portOpen: "+primaryRcvTask.isPortOpen());
		}
		if (useSecondary && !secondaryRcvTask.isAlive()) {
			logger.warn("Secondary inactive, starting thread");
			secondaryRcvTask.start();
			logger.warn("secondary alive: "+secondaryRcvTask.isAlive()+" active: "+secondaryRcvTask.isActive()+" portOpen: "+secondaryRcvTask.isPortOpen());
		}	
		portReady = true;
		connectionInfo.hardReset(ConnectionType.PRIMARY);

	}
	
	/**
	 * Each receiver is told its port is closed before that port is closed. An exception from the
	 * primary close skips the secondary and is only logged.
	 */
	public void closeConnection() {
		try {
			if (primaryRcvTask!= null) {
				primaryRcvTask.setPortOpen(false);
			}
			primarySerialPort.close();
			if (useSecondary) {
				if (secondaryRcvTask != null) {
					secondaryRcvTask.setPortOpen(false);					
				}
				secondarySerialPort.close();
			}
			logger.warn("ports closed");
		} catch (Exception ex) {
			logger.error("closing port ", ex);
		}
	}
	
	
	/**
	 * Keeps exactly one receiver active: the previous one is switched off before the new one is
	 * switched on. The caller must pass a task and the port it reads.
	 */
	private void setActive(RcvTask task,SerialPortLocal port) {
		// set the previous task inactive, there is just another task of the same type.
		if (activeRcvTask!=null) {			
			activeRcvTask.setActive(false);
		} else {
			logger.warn("Not got an active task");
		}
		activeRcvTask = task;
		activeRcvTask.setActive(true);
		activeSerialPort = port;
	}
	
	public void resetLink() {
		// Outside INITIAL and PC_IS_BOOTING both ports are closed and reopened through
		// openConnection, which makes the primary active again.
		if (!ConnectionState.getCurrentState().equals(ConnectionState.INITIAL) && !ConnectionState.getCurrentState().equals(ConnectionState.PC_IS_BOOTING)) {
			logger.warn("Performing full reset");
			ConnectionState.changeState(ConnectionState.PC_IS_RESETTING);
			try {
				primarySerialPort.close();
				if (useSecondary) {
					secondarySerialPort.close();
				}
			} catch (Exception ex) {
				logger.error("closing port ", ex);
			}
			openConnection();
		} else {	
			// In INITIAL or PC_IS_BOOTING the active port is toggled instead, which needs a port
			// already made active by initActive.
			logger.warn("Switching from " + activeSerialPort.getDevName());
			if (primaryRcvTask.isActive()) {
				setActive(secondaryRcvTask, secondarySerialPort);
				connectionInfo.setActive(ConnectionType.SECONDARY);
			} else {
				setActive(primaryRcvTask, primarySerialPort);
				connectionInfo.setActive(ConnectionType.PRIMARY);
			}		
			logger.warn("Switched to " + activeSerialPort.getDevName());	
		}
	}
	

	
	/**
	 * The message is read from the start of buffer as shorts: a type, a subtype and, for a
	 * heartbeat, a beat kind. Any non-heartbeat message is only logged, and a buffer too short to
	 * read ends in the IOException handler.
	 */
	protected void checkLinkOk(byte[] buffer, int offset, int len, RcvTask currentTask) {
		
		int memoryType,
			memorySubType,
			beatType;
		
		WelveviaDataInput dataIn = StreamFactory.getInputStream(new ByteArrayInputStream(buffer));
		logger.warn("Checking link");
		try {

			memoryType = dataIn.readShort();
			memorySubType = dataIn.readShort();
			
			if (memoryType == IncomingMsgTypes.MISC_DATA && memorySubType == IncomingMsgTypes.PC_EGO_MESSAGE) { // heart beat
				beatType = dataIn.readShort();
				// An announced hotswap moves activity to the receiver that saw the heartbeat; any
				// other beat kind forces a reset.
				if (beatType == IncomingMsgTypes.CORE_HOTSWAP) {
					logger.warn("Normal (announced) core hotswap detected.");
					
					switchLink(currentTask);

				} else {
					logger.warn("Abnormal (unannounced) core hotswap detected, reseting link");
					resetLink();
				}
			} else {
				logger.error("Not the data I was expecting: [" + memoryType + "/" + memorySubType + "] reseting");
			}
		} catch (IOException e) {
			logger.fatal("checking link", e);
		}

	}
	
	/**
	 * The port paired with the new task is chosen from which task was active, not from the new
	 * task. For example, when the primary is active, the new task is given the secondary port.
	 */
	private void switchLink(RcvTask newCurrentTask) {
		logger.warn("Switching link no reset needed");
		if (!newCurrentTask.equals(activeRcvTask)) {
			
			if (activeRcvTask.equals(primaryRcvTask)) {
				setActive(newCurrentTask, secondarySerialPort);
				connectionInfo.setActive(ConnectionType.SECONDARY);
			} else {
				setActive(newCurrentTask, primarySerialPort);
				connectionInfo.setActive(ConnectionType.PRIMARY);
			}
		   logger.warn("Switching to "+activeSerialPort.getDevName());
		   // After a switch the state is set to PC_UPDATE_PENDING, so a later resetLink call
		   // reopens both ports instead of toggling them.
		   ConnectionState.changeState(ConnectionState.PC_UPDATE_PENDING);
		      
		} else {	
			// A heartbeat on the receiver that is already active cannot be switched to, so the
			// link is reset instead.
			logger.warn("Abnormal (unannounced) core hotswap detected, but onto link which is active");
			// we are stuck somehow
			resetLink();
		} 
	}
}
