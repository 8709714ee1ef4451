/*
 * Loads a labels file into the Outputs tab through ChangeNamesDia without showing the dialog, then
 * checks the labels and descriptions that a save writes.
 */
package com.welvevia.setupapp.portnames;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.setupapp.OutputsPanel;
import com.welvevia.setupapp.SetupMainFrame;
import com.welvevia.util.inifile.IniFile;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/** Tests of "Change Labels from File" on the Outputs tab. */
public class ChangeNamesDiaTest
{
    @Test(timeout = 120000)
    public void labelsFromFileAreWrittenIntoThePorts() throws Exception
    {
        File cust = cust();
        File labels = new File(cust, "labels.ini");
        try (FileWriter w = new FileWriter(labels))
        {
            // The cases are output 0's seven-character label, output 2 given the label output 4
            // already has, output 4's blank label, and output 200's label.
            w.write("[Output 0]\nUser label=PGMOUTX\nDescription=Programme\n[Output 2]\nUser label=10-03\n"
                    + "[Output 4]\nUser label= \nDescription=Aux\n[Output 200]\nUser label=EMPTY\n");
        }
        SetupMainFrame frame = open();
        OutputsPanel outputs = get(frame, "outputsTab");
        ChangeNamesDia dia = new ChangeNamesDia(ChangeNamesDia.PortType.OUTPUT);
        dia.setCurrent(outputs.getOutputs());
        dia.load(labels);
        dia.apply();
        IniFile ini = save(frame, cust);

        // Expected results: PGMOUTX is cut to PGMOUT and also reaches Output 1 along with its
        // description, output 2 gets 10-02, and output 200's label ends up empty.
        assertEquals("PGMOUT", ini.getValue("Output 0", "User label"));
        assertEquals("PGMOUT", ini.getValue("Output 1", "User label"));
        assertEquals("Programme", ini.getValue("Output 1", "Description"));
        assertEquals("10-02", ini.getValue("Output 2", "User label"));   // 10-03 is output 4's
        assertEquals("10-03", ini.getValue("Output 4", "User label"));
        assertEquals("Aux", ini.getValue("Output 4", "Description"));
        assertEquals("", ini.getValue("Output 200", "User label"));
    }
}
