/*
 * Builds an SDI box through RiobModel setters, using the flavour and decoder count that
 * BoxChoiceData gives for one box type, and saves it. A fresh model then loads the written file
 * and is checked field by field, and so is the device registered in RemoteAudioSystem. PathIni is
 * pointed at a temporary customer folder first, so the box file lands in NetworkPath's folder.
 */
package com.welvevia.zeus.common.model.network.confriob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.network.NetworkBoxConfiguration.BoxFlavour;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.PathIni;
import com.welvevia.util.network.NetworkUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An I/O box made the way the Configure I/O Box card does it after its wizard (name, two
 * addresses, SDI box number, type, flavour, decoders, an edited port label) is saved to its box
 * file and loaded back into a new model and the remote audio system.
 */
public class RiobModelTest {
    /**
     * Each run gets a fresh folder, so no box file from another run is present.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void boxFileRoundTrip() throws Exception {
        File cust = tmp.newFolder(PathIni.CUST_DIR);
        Files.write(new File(tmp.getRoot(), PathIni.FILENAME).toPath(),
                ("[PATH]\nDefault Path=" + cust.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(cust, "frontend.ini").toPath(),
                "[CONNECTION]\nconnection type=serial\n".getBytes(StandardCharsets.UTF_8));
        PathIni.instance().setPathLocation(tmp.getRoot().getPath());

        // The same string keys the flavour and the maximum decoder count in BoxChoiceData, and it
        // is the preconfigured type added to the box.
        String boxType = "VI56-- (4 Input SDI)";
        RiobModel created = new RiobModel();
        created.setName("SDI1");
        created.setIp(NetworkUtils.convertIP("127.0.0.6"), NetworkUtils.convertIP("127.0.0.7"));
        created.setBoxFlavour(BoxChoiceData.instance().getBoxFlavour(boxType));
        created.setBoxCharacter("C");
        created.setMaxDecoders(BoxChoiceData.instance().getMaxDecoders(boxType));
        created.addPreconfigured(boxType);
        created.getRemoteMicBox().setDecoderPresent(1, true); // decoder table: tick row 1
        created.addSDIDecoderCard(2);
        created.getInputPort(0).setUserLabel("CAM1");
        created.saveFile();

        File boxFile = new File(NetworkPath.getNetworkPath(), "127000000006.ini");
        assertTrue(boxFile.exists());
        RiobModel loaded = new RiobModel();
        loaded.loadFile(boxFile);
        assertEquals("SDI1", loaded.getName());
        assertEquals("127.0.0.7", NetworkUtils.getHostAddress(loaded.getIPPort2()));
        assertEquals(BoxFlavour.SDI, loaded.getRemoteMicBox().getBoxFlavour());
        assertEquals(boxType, loaded.getRemoteMicBox().getBoxType());
        assertEquals("C", loaded.getRemoteMicBox().getBoxCharacter());
        // 8 is the maximum decoder count that BoxChoiceData gave for this type at creation.
        assertEquals(8, loaded.getRemoteMicBox().getMaxDecoders());
        assertTrue(loaded.getRemoteMicBox().isDecoderPresent(1));
        assertFalse(loaded.getRemoteMicBox().isDecoderPresent(0));
        assertEquals(created.getNumInputPorts(), loaded.getNumInputPorts());
        assertEquals("CAM1", loaded.getInputPort(0).getUserLabel());

        // The device is looked up by its second address; the cast throws a ClassCastException if
        // the registered device is not an SDI one.
        RemoteSDIDevice device = (RemoteSDIDevice) RemoteAudioSystem.instance().getRemoteDevice(
                NetworkUtils.convertIP("127.0.0.7"));
        assertEquals("C", device.getBoxCharacter());
        assertTrue(device.getDecoder(1).isPresent());
    }
}
