/*
 * Rewrites each file of a fixed directory into an output directory under the same name. It drops
 * the three leading UTF strings and the second short. The new header holds two fixed strings, the
 * memory number, a chunk count, the chunk length 170 and the true data length. After the header
 * comes the data, zero-padded up to whole chunks.
 */
package test.com.welvevia.zeus.common.model.mem;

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

public class ConvertMem {
    private static final Logger logger = Logger.getLogger(ConvertMem.class);
    private static final String MEM_DIR = "C:\\memories";
    private static final String NEW_DIR = "C:\\convertedMemories\\";
    private static final int MEM_BR_CHUNK_LEN = 170;

    public ConvertMem() {
        File memDir = new File(MEM_DIR);
        File[] memFiles = memDir.listFiles();
        for (int i = 0; i < memFiles.length; i++) {
            convertFile(memFiles[i]);
        }
    }

    private void convertFile(File memFile) {
        try {
            DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(memFile)));
            dis.readUTF();
            dis.readUTF();
            dis.readUTF();
            int memNum = dis.readShort();
            // The second header short is read only to move past it and is not carried over.
            dis.readShort();
            int rem = dis.available();
            // The chunk count rounds up. For example, 400 bytes gives 2 whole chunks with 60 left
            // over, so 3 chunks and a 510-byte buffer. 340 bytes gives exactly 2 chunks with no
            // padding, and 0 bytes gives 0 chunks.
            int numChunks = rem / MEM_BR_CHUNK_LEN;
            if (rem % MEM_BR_CHUNK_LEN > 0) {
                numChunks++;
            }
            byte[] memData = new byte[numChunks * MEM_BR_CHUNK_LEN];
            // Only rem bytes are filled. The padding after them stays zero because new Java arrays
            // start zeroed.
            dis.readFully(memData, 0, rem);
            String outfile = NEW_DIR + memFile.getName();
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outfile)));
            dos.writeUTF("a100mem");
            dos.writeUTF("0.0.1");
            dos.writeShort(memNum);
            dos.writeShort(numChunks);
            dos.writeShort(MEM_BR_CHUNK_LEN);
            // The unpadded length is stored so a reader can cut the padding off the last chunk.
            dos.writeInt(rem);
            dos.write(memData);
            dis.close();
            dos.close();
        } catch (IOException ex) {
            logger.error("cannot convert " + memFile.getName(),
                    ex);
        }
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new ConvertMem();
    }
}
