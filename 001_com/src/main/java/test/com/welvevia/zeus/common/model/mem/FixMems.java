/*
 * Batch tool over a fixed directory of memory files. The constructor visits each non-directory
 * whose name ends in "mem" or "MEM" and calls seeFaderLevel on it, which loads the file and prints
 * per-output fader and surround levels. convertFilesForBBCOB follows a different path. It loads a
 * file into the version-202 object model and copies each group master's fader level into the
 * surround level of spill legs 358 to 389. It then resets the four mains' spill legs according to
 * each main's surround flag and writes the model back over the same file.
 */
package test.com.welvevia.zeus.common.model.mem;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.converters.mem.BinToXmlMemv202;
import com.welvevia.babbage.converters.mem.XmlToBinv202;
import com.welvevia.babbage.readers.mem.version200.Desk_state_memory;
import com.welvevia.babbage.readers.mem.version202.OutputStateMem;
import com.welvevia.babbage.readers.mem.version202.Output_state_memory;
import com.welvevia.babbage.readers.mem.version202.State_Memory;
import com.welvevia.util.BitSetFactory;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;

public class FixMems {
    private static final int MAIN_1_LFE = 396;
    private static final int MAIN_2_LFE = 400;
    private static final int MAIN_3_LFE = 404;
    private static final int MAIN_4_LFE = 408;

    /**
     * Output paths of the four mains, one per main, from 390 to 393.
     */
    private static final int MAIN_1 = 390;
    private static final int MAIN_2 = 391;
    private static final int MAIN_3 = 392;
    private static final int MAIN_4 = 393;

    /**
     * Each main owns four consecutive spill legs, inclusive at both ends: 394 to 397, 398 to 401,
     * 402 to 405 and 406 to 409. The four ranges neither overlap nor leave gaps.
     */
    private static final int MAIN_1_SPILL_START = 394;
    private static final int MAIN_1_SPILL_END = 397;
    private static final int MAIN_2_SPILL_START = 398;
    private static final int MAIN_2_SPILL_END = 401;
    private static final int MAIN_3_SPILL_START = 402;
    private static final int MAIN_3_SPILL_END = 405;
    private static final int MAIN_4_SPILL_START = 406;
    private static final int MAIN_4_SPILL_END = 409;


    public FixMems() {
        File  memDir = new File("c:\\alpha_203\\cust1\\memories");
        try {

            File[] memFiles = memDir.listFiles();

            for (int i = 0; i < memFiles.length; i++) {

                File memFile = memFiles[i];

                // Directories are skipped. The suffix test is case-sensitive, so a name ending in
                // "Mem" is not checked.
                if (memFile.isDirectory()) {
                    continue;
                }

                if (memFile.getName().endsWith("mem") || memFile.getName().endsWith("MEM")) {
                    System.out.println("checking " + memFile.getName());
                    seeFaderLevel(memFile);
                }
            }

            System.out.println("finished");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read-only: the file is parsed through the binary-to-XML converter, and each output index is
     * printed with its fader and surround level. Nothing is written back.
     */
    private void seeFaderLevel(File memFile) throws IOException, ConversionException {
        BinToXmlMemv202 binToXml = new BinToXmlMemv202();
        binToXml.loadFileToXML(memFile);

        State_Memory stateMem = (State_Memory) binToXml.getMarshalledFile();

        OutputStateMem outputStateMem = stateMem.getOutputStateMem();

        for (int i = 0; i < outputStateMem.getOutput_state_memoryCount(); i++){
            Output_state_memory mem = outputStateMem.getOutput_state_memory(i);
            System.out.println(i+ " faderLevel " + mem.getFader_level() + " surroundLevel " + mem.getSurround_level());
        }


    }

    private int getGroupMasterPath(int spillLeg) {
        // Maps every four spill legs to one group master using integer division. For example, 358
        // to 361 map to 350, 362 to 365 map to 351, and 386 to 389 map to 357, so the 32 legs
        // share 8 masters.
        int groupMasterPath =(spillLeg - 358) / 4 + 350;
        return groupMasterPath;
    }

    private void convertFilesForBBCOB(File memFile) throws IOException, ConversionException {
        BinToXmlMemv202 binToXml = new BinToXmlMemv202();
        binToXml.loadFileToXML(memFile);

        State_Memory stateMem = (State_Memory) binToXml.getMarshalledFile();

        OutputStateMem outputStateMem = stateMem.getOutputStateMem();

        // Covers the 32 group spill legs, 358 to 389 inclusive. Each leg's surround level becomes
        // its group master's fader level.
        for (int i = 358; i <= 389; i++){
            Output_state_memory groupSpill = outputStateMem.getOutput_state_memory(i);
            int groupMasterPath = getGroupMasterPath(i);
            Output_state_memory groupMaster = outputStateMem.getOutput_state_memory(groupMasterPath);

            groupSpill.setSurround_level(groupMaster.getFader_level());

        }

        // The mains' spill legs (394 to 409) lie outside 358 to 389, so running this after the
        // loop above changes no values the loop set.
        initSpilledMains(stateMem, outputStateMem);

        // The headers captured at load time are passed back so the rewritten file keeps them.
        // toBinary targets the input file itself, overwriting it in place.
        XmlToBinv202 xml = new XmlToBinv202(stateMem, binToXml.getCoreMemoyHeader(), binToXml.getMemoryHeader());

        xml.toBinary(memFile);

    }

    private boolean isMainInSurroundMode(int mainValue) {
        // A main counts as surround when bit 2 is set in the BitSet that BitSetFactory builds from
        // the stored value.
        BitSet mainSet = BitSetFactory.getBitSet(mainValue);
        return mainSet.get(2);
    }

    private void initSpilledMains(State_Memory stateMem, OutputStateMem outputStateMem) {
         Desk_state_memory deskMem = stateMem.getDesk_state_memory();

         // Each main's own surround flag decides how its four spill legs are reset in processMain.
         processMain(isMainInSurroundMode(deskMem.getMain_1_surround()),
                     MAIN_1,
                     MAIN_1_SPILL_START,
                     MAIN_1_SPILL_END,
                     outputStateMem);
        processMain(isMainInSurroundMode(deskMem.getMain_2_surround()),
                       MAIN_2,
                       MAIN_2_SPILL_START,
                       MAIN_2_SPILL_END,
                       outputStateMem);
        processMain(isMainInSurroundMode(deskMem.getMain_3_surround()),
                              MAIN_3,
                              MAIN_3_SPILL_START,
                              MAIN_3_SPILL_END,
                              outputStateMem);
        processMain(isMainInSurroundMode(deskMem.getMain_4_surround()),
                              MAIN_4,
                              MAIN_4_SPILL_START,
                              MAIN_4_SPILL_END,
                              outputStateMem);

    }

    /**
     * Both branches copy the main's fader level into the surround level of every leg in the
     * inclusive range. In surround mode, every leg's fader level and position are set to 0.
     * Otherwise, all legs are set to -1000 and then only the first leg is put back to 0. For main
     * 1 that means 394 ends at 0 and 395 to 397 end at -1000.
     */
    private void processMain(boolean isSurround, int mainPath, int spillStart, int spillEnd, OutputStateMem outputStateMem) {
        if (isSurround) {
            Output_state_memory masterMem = outputStateMem.getOutput_state_memory(mainPath);
            int faderLevel = masterMem.getFader_level();
            masterMem.getInsert_source();
            for (int i = spillStart; i <= spillEnd; i++) {
                Output_state_memory outputMem = outputStateMem.getOutput_state_memory(i);
                outputMem.setSurround_level(faderLevel);
                outputMem.setFader_level(0);
                outputMem.setFader_position(0);
            }
        }
        else {
            Output_state_memory masterMem = outputStateMem.getOutput_state_memory(mainPath);
            int faderLevel = masterMem.getFader_level();
            for (int i = spillStart; i <= spillEnd; i++) {
                Output_state_memory outputMem = outputStateMem.getOutput_state_memory(i);
                outputMem.setSurround_level(faderLevel);
                outputMem.setFader_level(-1000);
                outputMem.setFader_position(-1000);
            }
            // This must come after the loop, or the loop's -1000 would overwrite the first leg's
            // 0.
            Output_state_memory lrOutputMem = outputStateMem.getOutput_state_memory(spillStart);
            lrOutputMem.setFader_level(0);
            lrOutputMem.setFader_position(0);

        }
    }

    public static void main(String[] args) {
        new FixMems();
    }
}
