/*
 * Builds a compressed opt lists file from a lists ini file in the byte layout the front end reads,
 * then wraps its parts as incoming messages. getSendingData writes a fixed header (checksum,
 * 32-byte name, 32-byte network name, two list counts), then every input and output list
 * descriptor, then every port item. writeListDesc and writeListItems both skip the last list under
 * each heading. The stream is compressed into a ListFileData, and getHeaderMsg and getDataMsg then
 * turn its header and each numbered data packet into an IncomingMsg that can be fed to a receiver.
 */
package test.com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.ini.ListsPath;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.opt.lists.ListFileData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Class to provide common methods use for tests.<br>
 */
public class ListModelUtil {
    private static final Logger logger = Logger.getLogger(ListModelUtil.class);

    /**
     * Builds data that simulates what would be sent from the Core to the front end when the opt correction lists are
     * received.
     *
     * @param filename name of the lists ini file, without extension
     * @return the compressed list file data
     */
    public static ListFileData getSendingData(String filename) {
        // Holds the uncompressed record; everything written here is compressed in one go after the
        // try block.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Any failure is only logged; the bytes written up to that point are still compressed and
        // returned, so a bad ini file yields a short record rather than an exception.
        try {
            IniFile listIni = new IniFile();

            // whatever settings are in the ini file will be sent
            String path = ListsPath.getListsPath() + File.separator + filename + ".ini";
            listIni.loadText(path);
            String listName = listIni.getValue("MISC", "Name");
            // The checksum goes first as an 8-byte long, ahead of the two 32-byte null-padded
            // strings.
            dos.writeLong(listIni.getLongValue("MISC", "Checksum"));
            dos.writeBytes(OutgoingPacket.padNullString(listName, 32));

            dos.writeBytes(OutgoingPacket.padNullString(listIni.getValue("MISC", "Network config"),
                    32));//network name

            String listInputHeading = "INPUT LISTS";
            String listOutputHeading = "OUTPUT LISTS";

            //write number of lists, leaving out the no list that the ini file holds last
            int numInputLists = listIni.getIntValue(listInputHeading, "Num lists");
            // Counts exclude the trailing no list, e.g. "Num lists" of 2 writes 1; writeByte keeps
            // only the low 8 bits of the value.
            dos.writeByte(numInputLists - 1);

            int numOutputLists = listIni.getIntValue(listOutputHeading, "Num lists");
            dos.writeByte(numOutputLists - 1);

            //write lists structures
            writeListDesc(dos, listIni, listInputHeading, numInputLists);
            writeListDesc(dos, listIni, listOutputHeading, numOutputLists);

            //write input and output items
            writeListItems(dos, listIni, listInputHeading, numInputLists);
            writeListItems(dos, listIni, listOutputHeading, numOutputLists);
        } catch (Exception ex) {
            logger.error("could not convert file to data ", ex);
        }

        byte[] compressedData = WelveviaDLL.compress(baos.toByteArray(), false);

        return new ListFileData(compressedData, true);
    }

    /**
     * Each descriptor is a 7-byte null-padded name followed by a 2-byte source count, 9 bytes per
     * list, for lists 0 to numLists - 2 in order.
     */
    private static void writeListDesc(DataOutputStream dos, IniFile listIni, String listHeading, int numLists)
            throws IOException, IniFileException {
        for (int listIndex = 0; listIndex < numLists - 1; ++listIndex) {//don't process last list
            String listName = listIni.getValue(listHeading, "List name " + listIndex);
            dos.writeBytes(OutgoingPacket.padNullString(listName, 7));
            dos.writeShort(listIni.getIntValue(listHeading, "List num sources " + listIndex));
        }
    }

    /**
     * Writes three shorts (6 bytes) per source; portIndex keeps counting across lists under one
     * heading, so a first list of 3 sources gives ports 32, 33, 34 and the next list starts at 35.
     * It restarts at 0 on each call, so output ports number from 32 again.
     */
    private static void writeListItems(DataOutputStream dos, IniFile listIni, String listHeading, int numLists)
            throws IOException, IniFileException {
        int portIndex = 0;
        for (int listIndex = 0; listIndex < numLists - 1; ++listIndex) {//don't process last list
            int numPorts = listIni.getIntValue(listHeading, "List num sources " + listIndex);
            for (int portCount = 0; portCount < numPorts; ++portCount) {
                dos.writeShort(0);
                dos.writeShort(portIndex + 32); // ports are offset by 32
                dos.writeShort(0);
                ++portIndex;
            }
        }
    }

    /**
     * Serializes the file header into a byte array and wraps it as message id 80; the test in this
     * package calls prepareToSend on the ListFileData before this.
     */
    public static IncomingMsg getHeaderMsg(ListFileData fileData) throws IOException {
        ByteArrayOutputStream headerbaos = new ByteArrayOutputStream();
        DataOutputStream headerdos = new DataOutputStream(headerbaos);
        fileData.getFileHeader().siphonData(headerdos);
        // Closing the data stream flushes it, so toByteArray below sees every header byte.
        headerdos.close();
        headerbaos.close();
        WelveviaDataInput headerdis = StreamFactory.getInputStream(new ByteArrayInputStream(headerbaos.toByteArray()));
        return new IncomingMsg(80, 80, headerdis);
    }

    /**
     * Same as getHeaderMsg but for one data packet, wrapped as id 81; packetNum is used from 0 up
     * to getTotalPackets() - 1.
     */
    public static IncomingMsg getDataMsg(ListFileData fileData, int packetNum) throws IOException {
        ByteArrayOutputStream databaos = new ByteArrayOutputStream();
        DataOutputStream datados = new DataOutputStream(databaos);
        fileData.getDataPacket(packetNum).siphonData(datados);
        datados.close();
        databaos.close();
        WelveviaDataInput datadis = StreamFactory.getInputStream(new ByteArrayInputStream(databaos.toByteArray()));
        return new IncomingMsg(81, 81, datadis);
    }
}
