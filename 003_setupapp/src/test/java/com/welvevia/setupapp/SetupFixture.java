package com.welvevia.setupapp;

import static org.junit.Assert.assertTrue;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;

import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.text.JTextComponent;

/**
 * Runs the setup program's main frame on a temp copy of the sample configuration (the nearest
 * cust1/config.ini above the working directory), as StudioSetup starts it.
 */
public final class SetupFixture
{
    /** Copies the sample config.ini (with heading/item/value edits and a fresh checksum) and points PathIni at it. */
    public static File cust(String... edits) throws Exception
    {
        File sample = null;
        // Walks up from the working directory to the first cust1/config.ini. If none is found,
        // sample stays null and loadText below throws a NullPointerException.
        for (File d = new File("").getAbsoluteFile(); sample == null && d != null; d = d.getParentFile())
        {
            File f = new File(d, "cust1/config.ini");
            sample = f.exists() ? f : null;
        }
        File top = Files.createTempDirectory("setup").toFile();
        File cust = new File(top, "cust1");
        cust.mkdirs();
        IniFile config = new IniFile();
        config.loadText(sample.getPath());
        // Edits come in triples of heading, item and value. A trailing one or two strings throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < edits.length; i += 3)
        {
            config.setValue(edits[i], edits[i + 1], edits[i + 2]);
        }
        // Recomputed after the edits so the copy's stored checksum matches its contents.
        config.setValue("Checksum", "Value", config.getChecksum("Checksum"));
        config.saveText(new File(cust, "config.ini").getPath());
        try (FileWriter w = new FileWriter(new File(top, PathIni.FILENAME)))
        {
            // The default path ends with a separator.
            w.write("[PATH]\nDefault Path=" + cust.getPath() + File.separator + "\n");
        }
        // Every frame opened afterwards reads and writes in this temp copy.
        PathIni.instance().setPathLocation(top.getPath());
        return cust;
    }

    public static SetupMainFrame open()
    {
        SetupMainFrame frame = new SetupMainFrame();
        frame.initialise();
        return frame;
    }

    /** File › Save, then the saved SETUP.INI. */
    public static IniFile save(SetupMainFrame frame, File cust) throws Exception
    {
        frame.saveIniFile();
        // Disposed before the file is read back; the frame is not used after a save.
        frame.dispose();
        IniFile ini = new IniFile();
        assertTrue(ini.loadText(new File(cust, "SETUP.INI").getPath()));
        return ini;
    }

    /** Types text into a field: sets it and fires the key-released listeners the panels use. */
    public static void type(JTextComponent field, String text)
    {
        field.setText(text);
        for (KeyListener l : field.getKeyListeners())
        {
            // The event is null, so a listener that reads its event throws here.
            l.keyReleased(null);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) throws Exception
    {
        // getDeclaredField sees only fields of the object's own class. A field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
