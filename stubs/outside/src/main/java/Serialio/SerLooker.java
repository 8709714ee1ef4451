package Serialio;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Replaces the Serialio library's SerLooker: scans the bytes arriving on a port for a marker.
 * Bytes are taken one at a time, so whatever follows the marker stays in the port.
 */
public class SerLooker {
    private final SerialPortLocal port;
    private final byte[] buf;

    public SerLooker(SerialPortLocal port, int bufSize) {
        this.port = port;
        this.buf = new byte[bufSize];
    }

    /**
     * Sends send (if not empty), then reads until the marker lookFor has arrived.
     *
     * @return true when found, false when timeout ms passed first
     * @throws IOException when the port fails or closes
     */
    public boolean waitFor(String send, String lookFor, int timeout) throws IOException {
        if (send.length() > 0) {
            port.putData(send.getBytes(StandardCharsets.ISO_8859_1));
        }
        byte[] marker = lookFor.getBytes(StandardCharsets.ISO_8859_1);
        long end = System.currentTimeMillis() + timeout;
        int n = 0;
        while (System.currentTimeMillis() < end) {
            if (port.read(buf, n, 1) == 0) {
                continue;
            }
            if (++n >= marker.length && Arrays.equals(buf, n - marker.length, n, marker, 0, marker.length)) {
                return true;
            }
            if (n == buf.length) { // keep the tail that may begin the marker
                System.arraycopy(buf, n - marker.length + 1, buf, 0, marker.length - 1);
                n = marker.length - 1;
            }
        }
        return false;
    }
}
