/*
 * Edits the Inputs and Outputs port tables of a setup frame, saves to the customer folder, and
 * checks both the written ini sections and a newly opened frame. A second test builds a ZETA rack
 * config by hand and checks which slot the port descriptors are tied to.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.system.audio.common.cards.CardID;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;

import java.io.File;

import org.junit.Test;

/** Tests of the Inputs and Outputs tabs: port table edits, with the stereo pairing and label rules. */
public class PortsSetupTest
{
    /**
     * Fails after two minutes instead of hanging while the frame opens and saves.
     */
    @Test(timeout = 120000)
    public void portTableEditsAreSavedAndLoaded() throws Exception
    {
        File cust = cust();
        SetupMainFrame frame = open();
        DefaultIOView in = get(get(frame, "inputsTab"), "inputsView");
        in.setValueAt("MIC1", 0, DefaultIOView.ULABEL);
        in.setValueAt("Presenter", 0, DefaultIOView.DESC);
        in.setValueAt(Boolean.FALSE, 1, DefaultIOView.PAIR);   // ports 2+3 split into rows 1 and 2
        in.setValueAt(Boolean.FALSE, 3, DefaultIOView.PAIR);   // ports 4+5 split into rows 3 and 4
        in.setValueAt(Boolean.TRUE, 4, DefaultIOView.PAIR);    // paired again from the right half
        in.setValueAt("MIC1", 5, DefaultIOView.ULABEL);        // refused: not unique
        DefaultIOView out = get(get(frame, "outputsTab"), "outputsView");
        out.setValueAt("PGM", 0, DefaultIOView.ULABEL);
        IniFile ini = save(frame, cust);

        assertEquals("MIC1", ini.getValue("Input 1", "User label"));
        assertEquals("Presenter", ini.getValue("Input 1", "Description"));
        assertEquals("2", ini.getValue("Input 2", "Association"));
        assertEquals("3", ini.getValue("Input 3", "Association"));
        assertEquals("10-02+", ini.getValue("Input 3", "User label"));
        assertEquals("1", ini.getValue("Input 5", "Association"));
        assertEquals("10-03", ini.getValue("Input 5", "User label"));
        assertEquals("10-04", ini.getValue("Input 6", "User label"));
        assertEquals("PGM", ini.getValue("Output 1", "User label"));

        // A second frame reads the saved files, so these checks do not rest on the first frame's
        // in-memory edits.
        IODesc[] ports = ((InputsPanel) get(open(), "inputsTab")).getInputs().getDescs();
        assertEquals("MIC1", ports[0].getUserLabel());
        // Index 2 is Input 3, the row split off at row 1.
        assertEquals(ConsoleConstants.MONO_LEFT, ports[2].getAssociation());
    }

    @Test
    public void zetaCardsInSlots11To14StartAtTheFirstPortTheConfigGives() throws Exception
    {
        // Slot 11 gets ADCMicLine16, slot 12 gets DACLine16 and the rest get 0; every slot's A
        // input and output start at port 96.
        IniFile config = new IniFile();
        for (int slot = 11; slot <= 20; slot++)
        {
            int card = slot == 11 ? CardID.ADCMicLine16.getID() : slot == 12 ? CardID.DACLine16.getID() : 0;
            config.setValue("ZETA MAIN RACK", "SLOT " + slot, card);
            config.setValue("ZETA MAIN RACK", "SLOT " + slot + " A INPUT FIRST", 96);
            config.setValue("ZETA MAIN RACK", "SLOT " + slot + " A OUTPUT FIRST", 96);
        }
        // The desk type is global, so it is restored in finally for the tests that follow.
        DeskType before = DeskType.getCurrentDeskType();
        DeskType.setDeskType(DeskType.ZETA);
        try
        {
            // Port 96 is the first port configured for slot 11.
            assertEquals(11, new IODoc(config, ConsoleConstants.INPUTS).getDescs()[96].getCard());
            // 111 is 96 + 15, still within slot 12's range counted from its configured first port.
            assertEquals(12, new IODoc(config, ConsoleConstants.OUTPUTS).getDescs()[111].getCard());
        }
        finally
        {
            DeskType.setDeskType(before);
        }
    }
}
