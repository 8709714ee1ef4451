/*
 * One-shot converter that rewrites every entry of a fixed input directory into a fixed output
 * directory under the same name. It reads each file's header of five UTF strings and two shorts
 * and keeps the rest as an opaque blob. The output keeps the five strings, puts three zero shorts
 * before the two original shorts, then writes a long checksum of the decompressed blob, then the
 * original blob. Each file's IOException is logged, and the loop moves on to the next file.
 */
package test.com.welvevia.zeus.common.model.mem;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class ConvertFEV2ToNewFEV2 {
    private static final Logger logger = Logger.getLogger(ConvertFEV2ToNewFEV2.class);
    private static final String MEM_DIR = "C:\\oldMem\\";
    private static final String NEW_DIR = "C:\\convertedMemories\\";

    public ConvertFEV2ToNewFEV2() {
        File memDir = new File(MEM_DIR);
        // The directory must exist: otherwise listFiles returns null and reading its length
        // throws. Subdirectories are handed to convertFile too, where opening them fails and is
        // logged.
        File[] memFiles = memDir.listFiles();
        for (int i = 0; i < memFiles.length; i++) {
            convertFile(memFiles[i]);
        }
    }

    private void convertFile(File memFile) {
        try {
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(memFile)));
            String memType = dis.readUTF();
            String frontEndVer = dis.readUTF();
            String deskType = dis.readUTF();
            String deskId = dis.readUTF();
            String deskLabel = dis.readUTF();
            // readShort is signed, so values above 32767 come back negative. writeShort writes the
            // same 16 bits back out, so these fields round-trip unchanged.
            int memNum = dis.readShort();
            int memVer = dis.readShort();
            // available() on this buffered file stream is taken as the count of bytes left in the
            // file, so the whole remainder is read as one blob.
            int rem = dis.available();
            byte[] memData = new byte[rem];
            dis.readFully(memData, 0, rem);
            dis.close();

            // The decompressed bytes are used only to compute the checksum. The bytes written out
            // are the still-compressed memData.
            byte[] decompressedData = WelveviaDLL.decompress(memData, memData.length, true);
            CheckSumHelper myHelper = new CheckSumHelper();

            String outfile = NEW_DIR + memFile.getName();
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outfile)));
            dos.writeUTF(memType);
            dos.writeUTF(frontEndVer);
            dos.writeUTF(deskType);
            dos.writeUTF(deskId);
            dos.writeUTF(deskLabel);
            // The three zero shorts sit between the header strings and memNum and memVer, so a
            // reader of the new layout must skip six bytes there.
            dos.writeShort(0);
            dos.writeShort(0);
            dos.writeShort(0);
            dos.writeShort(memNum);
            dos.writeShort(memVer);
            // new data
            dos.writeLong(myHelper.getCheckSum(decompressedData));
            dos.write(memData);
            dos.close();
        } catch (IOException ex) {
            logger.error("cannot convert " + memFile.getName(),
                    ex);
        }
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new ConvertFEV2ToNewFEV2();
    }
}
