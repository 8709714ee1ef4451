/*
 * Loads a four-input SDI box from a generated device ini and gives it node 3. It then drives an
 * SDIPatchController with decoder 1 and input port 2 selected. Patch is pressed as a button found
 * in the patch panel, and Remove is sent as an action command straight to the controller. The
 * frames the unit-test core recorded are then compared byte for byte. The patch frame must be
 * second to last and the remove frame last, so the two actions have to run in this order.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import static org.junit.Assert.assertArrayEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Dolby-E decoder patching on the IO card's SDI page: with decoder B of a box and one of its pre
 * decoder ports selected, Patch sends the box's node, the decoder index and the port (0x9A), and
 * Remove sends the same decoder with no port (0x40).
 */
public class SDIPatchControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search by action command rather than by text. Returns the first match, or null
     * if none is found.
     */
    private static AbstractButton button(Container parent, String command) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, command) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void patchAndRemoveSendTheDecoderPatch() throws Exception {
        // Connects the unit-test core so that frames the controller sends are recorded and can be
        // read back through UnitTestCore.sent.
        UnitTestCore.connect();
        StringBuilder ini = new StringBuilder("[DEVICE]\nversion=1.2\nname=SDI1\nip port1=127.0.0.6\n"
                + "ip port2=127.0.0.7\nEquipment Type=0\ninput port count=4\noutput port count=0\n"
                + "Box Type=Custom\nBox Flavour=SDI\nBox Number=1\nDecoders Avail=1,1\n");
        // Builds four input ports. Association alternates 0 and 1, and Pair id i ^ 1 pairs port 0
        // with 1 and port 2 with 3. Each pair shares a label, so ports 2 and 3 are both SDI1A2.
        for (int i = 0; i < 4; i++) {
            ini.append("[Input Port ").append(i).append("]\nsource number=").append(i).append("\nAssociation=")
                    .append(i % 2).append("\nUser Label=SDI1A").append(i / 2 + 1).append("\nShort Label=SDI1A")
                    .append(i / 2 + 1).append("\nType=1\nslot=0\nPair id=").append(i ^ 1).append("\nDescription=\n");
        }
        // The file is named after the box's first IP address, with each octet padded to three
        // digits.
        File file = tmp.newFile("127000000006.ini");
        Files.write(file.toPath(), ini.toString().getBytes(StandardCharsets.UTF_8));
        RemoteSDIDevice box = new RemoteSDIDevice(NetworkUtils.convertIP("127.0.0.6"),
                NetworkUtils.convertIP("127.0.0.7"), "SDI1");
        box.loadFile(file);
        // Node 3 appears as the fourth byte of both expected frames.
        box.setNodeId(3);

        PatchPanel patchPanel = new PatchPanel();
        SDIPatchController controller = new SDIPatchController(patchPanel,
                new OwnerBtnPanel(null, OwnerBtnPanel.TITLE_BUILD_SDI));
        // Decoder 1 appears as the fifth byte of both expected frames.
        controller.selectDecoders(box, Arrays.asList(box.getDecoder(1)));
        // Port 2 becomes the last byte of the patch frame.
        controller.selectPort((AssignableSetupEntity) box.getAllInputPorts().get(2));
        button(patchPanel, "makePatch").doClick();
        // Only the command string is set here; the event source is the test itself.
        controller.actionPerformed(new java.awt.event.ActionEvent(this, 0, "removePatch"));

        List<byte[]> sent = UnitTestCore.sent();
        // Only the last two frames are checked, so anything sent earlier does not affect the
        // result. The patch frame ends node 3, decoder 1, port 2, and the remove frame ends with
        // 0x40 in place of the port.
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0x9A, 0, 3, 1, 2}, sent.get(sent.size() - 2));
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0x9A, 0, 3, 1, 0x40}, sent.get(sent.size() - 1));
    }
}
