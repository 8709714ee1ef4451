/*
 * Rewrites each memory file in a fixed directory in place with a new version number. For every
 * .mem or .MEM file, convertFile renames it to a .cbak backup and reads the MemoryHeader and
 * compressed body from that backup. It decompresses the body and replaces the second int with
 * MEM_NUM. It then recomputes the header checksum over the new uncompressed bytes, recompresses,
 * and writes header plus body under the original name. An IOException in one file is printed and
 * the loop moves on; other exceptions end the whole run in the constructor's catch.
 */
package test.com.welvevia;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;

public class Upgrade11To12 {
    /**
     * Used twice: as the second int inside the decompressed data and as the version given to the
     * header.
     */
    private static final int MEM_NUM = 201;
    
    private File memDir;

    public Upgrade11To12() {
        try {
            memDir = new File("C:\\memories");
            // If the directory is missing, listFiles returns null and the resulting exception is
            // printed by the catch below.
            File[] files = memDir.listFiles();
            System.out.println("files " + files.length);
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                System.out.println("checking " + file.getName());
                // Only memory files are converted; directories and other files, earlier backups
                // included, are left alone.
                if (!file.isDirectory() && (file.getName().endsWith(".mem") || file.getName().endsWith(".MEM"))) {
                    convertFile(file);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void convertFile(File file) {
        System.out.println("convert " + file.getPath());
        // rename it
        File backupFile = new File(file.getPath() + ".cbak");
        // A failed rename skips the file untouched; after success the backup holds the only copy
        // of the old data, and the original name is free for the rewritten file.
        boolean result = file.renameTo(backupFile);
        if (!result) {
            System.out.println("renaming failed for " + file.getPath());
            return;
        }

        // strip out header, leave only compressed data.

        try {
            //read existing file and output in new format
            WelveviaDataInput dis =
                    new WelveviaDataInputStream(new BufferedInputStream(
                            new FileInputStream(backupFile)));

            MemoryHeader memHeader = new MemoryHeader();
            memHeader.readMemoryHeader(dis);

            // Everything left after the header is taken as the compressed block.
            int numBytes = dis.availableBytes();
            byte[] compdata = new byte[numBytes];

            dis.readFully(compdata);
            dis.close();

            //decompress it
            System.out.println("decomp " + compdata.length);
            byte[] decomp =
                    WelveviaDLL.decompress(compdata, compdata.length, false);

            System.out.println("decomp");
            DataInputStream in =
                    new DataInputStream(new BufferedInputStream(
                            new ByteArrayInputStream(decomp)));

            // read header off
            int nValidator = in.readInt();
            // The decompressed data starts with two ints; only the second is replaced, the first
            // is written back unchanged.
            int savedHeaderVersion = in.readInt();
            // The stream wraps an in-memory array, so this is the exact remainder: a 100-byte
            // decompressed block leaves 92 bytes after the two ints.
            int remConverted = in.available();
            byte[] remData = new byte[remConverted];
            System.out.println(nValidator + " savedHeaderVersion:"
                    + savedHeaderVersion + " changing to " + 12);
            in.readFully(remData, 0, remConverted);
            in.close();
            
            ByteArrayOutputStream bin = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bin);
            
            //modify header
            dos.writeInt(nValidator);
            // The rebuilt data keeps its length, e.g. 4 + 4 + 92 = 100 bytes for the example
            // above.
            dos.writeInt(MEM_NUM);

            //write to the stream
            dos.write(remData);

            // calculate checksum
            CheckSumHelper checksumHelper = new CheckSumHelper();
            // The checksum covers the uncompressed new bytes, computed before compression, and is
            // stored in the header that is written out below.
            long checksum = checksumHelper.getCheckSum(bin.toByteArray());
            memHeader.setCheckSum(checksum);

            // now compress and change memory header
            System.out.println("now compress");
            byte[] compressed =
                    WelveviaDLL.compress(bin.toByteArray(), false);
            FileOutputStream fos =
                    new FileOutputStream(new File(file.getPath()));
            WelveviaDataOutput memdos = new WelveviaDataOutputStream(fos);

            // The header is moved to the new version only after its checksum is set, then written
            // ahead of the compressed body.
            memHeader.setToCurrentVersion(MEM_NUM, "2.2.0.1");
            memHeader.writeMemoryHeader(memdos);
            memdos.write(compressed);
            
            fos.close();
            memdos.close();

        } catch (IOException ex) {
            // On failure the .cbak backup stays in place with the old data.
            System.out.println("cannot convert " + file.getName() + " " + ex.getMessage());
        }
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new Upgrade11To12();
    }

}
