package Serialio;

import static com.fazecast.jSerialComm.SerialPort.*;

import java.io.IOException;

/**
 * Replaces the Serialio library's SerialPortLocal: a local serial port, driven through jSerialComm.
 * The configured port name is the device to open (8 data bits, 1 stop bit, no parity).
 */
public class SerialPortLocal extends SerialPort {
    private final SerialConfig config = new SerialConfig(this);
    private com.fazecast.jSerialComm.SerialPort port;
    /** Pseudo-terminals (/dev/pts/N) have no modem lines, so nothing ever raises their CTS. */
    private boolean noModemLines;
    private int timeoutTx = 0;

    public SerialConfig getConfig() {
        return config;
    }

    public String getPortName() {
        return config.getPortName();
    }

    /** The system device path (links resolved) once opened, else the configured name. */
    public String getDevName() {
        return port != null ? port.getSystemPortPath() : config.getPortName();
    }

    public void open() throws IOException {
        try {
            port = getCommPort(config.getPortName());
        } catch (RuntimeException ex) {
            throw new IOException("No serial device " + config.getPortName(), ex);
        }
        noModemLines = port.getSystemPortPath().startsWith("/dev/pts/");
        if (!port.openPort(0, config.getTxLen(), config.getRxLen())) {
            throw new IOException("Cannot open " + config.getPortName() + " (error " + port.getLastErrorCode() + ")");
        }
        apply();
    }

    /** Puts the configuration on the open port; reads wait at most 100 ms so a closed port is noticed. */
    void apply() {
        if (isOpen()) {
            int hs = config.getHardFlow() ? SerialConfig.HS_CTSRTS : config.handshake;
            port.setComPortParameters(SerialConfig.BIT_RATES[config.bitRate], 8, ONE_STOP_BIT, NO_PARITY);
            port.setFlowControl(hs == SerialConfig.HS_CTSRTS ? FLOW_CONTROL_CTS_ENABLED | FLOW_CONTROL_RTS_ENABLED
                    : hs == SerialConfig.HS_DSRDTR ? FLOW_CONTROL_DSR_ENABLED | FLOW_CONTROL_DTR_ENABLED
                    : hs == SerialConfig.HS_XONXOFF ? FLOW_CONTROL_XONXOFF_IN_ENABLED | FLOW_CONTROL_XONXOFF_OUT_ENABLED
                    : FLOW_CONTROL_DISABLED);
            port.setComPortTimeouts(TIMEOUT_READ_BLOCKING | TIMEOUT_WRITE_BLOCKING, 100, timeoutTx);
        }
    }

    public boolean isOpen() {
        return port != null && port.isOpen();
    }

    public void close() throws IOException {
        if (port != null && port.isOpen() && !port.closePort()) {
            throw new IOException("Cannot close " + getDevName());
        }
    }

    /** Bit rate as a Serialio code (11 = 115200). */
    public void setBitRate(int bitRate) {
        config.bitRate = bitRate;
        apply();
    }

    /** Handshake as a Serialio code (0 none, 1 XON/XOFF, 2 CTS/RTS, 3 DSR/DTR). */
    public void setHandshake(int handshake) {
        config.handshake = handshake;
        apply();
    }

    public int getTimeoutTx() {
        return timeoutTx;
    }

    /** Transmit time-out in ms (0 waits for ever). */
    public void setTimeoutTx(int timeoutTx) {
        this.timeoutTx = timeoutTx;
        apply();
    }

    /** Clear to send: the CTS line, or true on a device without modem lines. */
    public boolean sigCTS() {
        return noModemLines || port.getCTS();
    }

    /** Waits until the bytes already written have left the port. */
    public void txDrain() throws IOException {
        while (port.bytesAwaitingWrite() > 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                throw new IOException("interrupted draining " + getDevName(), ex);
            }
        }
    }

    public void putData(byte[] data) throws IOException {
        int sent = port.writeBytes(data, data.length);
        if (sent != data.length) {
            throw new IOException("Transmit failed on " + getDevName() + ": " + sent + " of " + data.length + " bytes sent");
        }
    }

    /** Reads until buf is full. */
    public int getDataFillBuf(byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            n += read(buf, n, buf.length - n);
        }
        return n;
    }

    /** Reads up to len bytes, waiting at most 100 ms; fails once the port is closed. */
    int read(byte[] buf, int off, int len) throws IOException {
        int n = port.isOpen() ? port.readBytes(buf, len, off) : -1;
        if (n < 0) {
            throw new IOException("Port " + getDevName() + " closed");
        }
        return n;
    }
}
