package Serialio;

/**
 * Replaces the Serialio library's SerialPort type: the port type the receive task is handed; the
 * work is done by {@link SerialPortLocal}.
 */
public abstract class SerialPort {
}
