package Serialio;

/**
 * Replaces the Serialio library's SerialConfig: the settings of one {@link SerialPortLocal}.
 * Bit rates and handshakes take Serialio's codes; a change made while the port is open is applied
 * to it at once.
 */
public class SerialConfig {
    /** Bit rates by Serialio code (BR_110 = 0 ... BR_115200 = 11 ... BR_460800 = 13). */
    static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800};
    /** Serialio handshake codes. */
    static final int HS_NONE = 0, HS_XONXOFF = 1, HS_CTSRTS = 2, HS_DSRDTR = 3;

    private final SerialPortLocal port;
    private String portName;
    int bitRate = 7; // BR_9600
    int handshake = HS_NONE;
    private boolean hardFlow;
    private int txLen = 4096;
    private int rxLen = 4096;

    SerialConfig(SerialPortLocal port) {
        this.port = port;
    }

    public String getPortName() {
        return portName;
    }

    /** The device to open, e.g. /dev/ttyS0 or a pseudo-terminal's path or link. */
    public void setPortName(String portName) {
        this.portName = portName;
    }

    public boolean getHardFlow() {
        return hardFlow;
    }

    /** Hardware (RTS/CTS) flow control, as handshake HS_CTSRTS. */
    public void setHardFlow(boolean hardFlow) {
        this.hardFlow = hardFlow;
        port.apply();
    }

    public int getTxLen() {
        return txLen;
    }

    /** Size of the device's send queue, used when the port opens. */
    public void setTxLen(int txLen) {
        this.txLen = txLen;
    }

    public int getRxLen() {
        return rxLen;
    }

    /** Size of the device's receive queue, used when the port opens. */
    public void setRxLen(int rxLen) {
        this.rxLen = rxLen;
    }
}
