package com.welvevia.hermes.unittest;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.util.PathIni;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test access to what the front end sends the core: points frontend.ini at the "unitTest"
 * connection (before Communicator first loads) and reads back the packets it recorded.
 */
public final class UnitTestCore {
    private UnitTestCore() {
    }

    /**
     * Makes the Communicator send to the unit-test connection and empties its record.
     */
    public static UnitTestConnection connect() throws Exception {
        // The temporary directory is not deleted here.
        File top = Files.createTempDirectory("core").toFile();
        File cust = new File(top, PathIni.CUST_DIR);
        cust.mkdir();
        // path.ini points Default Path at the cust folder, where frontend.ini selects the unitTest
        // connection type.
        Files.write(new File(top, PathIni.FILENAME).toPath(),
                ("[PATH]\nDefault Path=" + cust.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(cust, FrontEndIni.FILENAME).toPath(),
                "[CONNECTION]\nconnection type=unitTest\n".getBytes(StandardCharsets.UTF_8));
        // This must happen before Communicator first loads, since that is when the connection type
        // is read.
        PathIni.instance().setPathLocation(top.getPath());
        Communicator.instance();
        // Closing empties the packets recorded earlier, for example by other tests in the same
        // JVM.
        UnitTestConnection.instance().closeConnection();
        return UnitTestConnection.instance();
    }

    /**
     * The frames sent so far (header, protocol id, data), oldest first.
     */
    public static List<byte[]> sent() {
        List<byte[]> frames = new ArrayList<byte[]>();
        // Read after sending has finished; sending while iterating can throw
        // ConcurrentModificationException.
        for (Iterator iter = UnitTestConnection.instance().getPacketIterator(); iter.hasNext(); ) {
            frames.add(((OutgoingPacket) iter.next()).getDataPacket());
        }
        return frames;
    }
}
