/*
 * Opens an SNMP4J UDP receiver on the loopback trap port, then builds an AwacsModel whose SNMPInfo
 * points both hosts at loopback and feeds it a PSU_ERROR alarm. The command responder queues each
 * received trap, and the test waits up to ten seconds for one. It then checks the community,
 * protocol version and PDU type, and compares the variable bindings with the raised AwacsMessage
 * the view listener captured. If the port cannot be bound, assumeNoException marks the test as
 * skipped instead of failed.
 */
package com.welvevia.zeus.common.model.awacs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeNoException;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * With SNMP enabled, an alarm the core raises goes out as an SNMPv2c trap to the remote host on the
 * trap port 162; here a receiver on 127.0.0.1 takes it (binding port 162 needs root, else skipped).
 */
public class SnmpTrapTest {
    @Test(timeout = 20000)
    public void raisedAlarmArrivesAsATrapWithItsVariables() throws Exception {
        DefaultUdpTransportMapping transport = null;
        try {
            transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/162"));
        } catch (IOException ex) {
            assumeNoException("cannot listen on 127.0.0.1/162", ex);
        }
        BlockingQueue<CommandResponderEvent<?>> traps = new LinkedBlockingQueue<>();
        // try-with-resources closes the Snmp session even when an assertion fails, so the port is
        // released for later runs.
        try (Snmp receiver = new Snmp(transport)) {
            // Traps arrive on SNMP4J's listener thread; the BlockingQueue hands them safely to the
            // test thread.
            receiver.addCommandResponder(traps::add);
            receiver.listen();

            AwacsModel model = new AwacsModel(new SNMPInfo("127.0.0.1", "127.0.0.1"), true);
            byte[] payload = new byte[30];
            // Only the first twelve of 30 bytes are set: id, not cleared, source 0, the seven time
            // bytes and one data word of 1. The remaining ten bytes stay zero.
            System.arraycopy(new byte[]{AwacsData.PSU_ERROR, 0, 0, 30, 15, 9, 24, 12, 7, 20, 0, 1}, 0, payload, 0, 12);
            IncomingMsg msg = new IncomingMsg(47, 47, StreamFactory.getInputStream(new ByteArrayInputStream(payload)));
            msg.setEventType(Apollo.AWACS_ERROR);
            model.processQueueMsg(msg);
            List<AwacsMessage> raised = new ArrayList<>();
            model.addViewListener((type, closure, source) -> raised.add((AwacsMessage) closure));
            // Flushes the event thread so the listener has the raised message before raised.get(0)
            // reads it.
            SwingUtilities.invokeAndWait(() -> { });

            CommandResponderEvent<?> trap = traps.poll(10, TimeUnit.SECONDS);
            assertNotNull("no trap arrived", trap);
            // In SNMPv2c the security name carries the community string.
            assertEquals("Awacs", new String(trap.getSecurityName()));
            assertEquals(SnmpConstants.version2c, trap.getMessageProcessingModel());
            PDU pdu = trap.getPDU();
            assertEquals(PDU.TRAP, pdu.getType());
            // A v2c trap begins with sysUpTime and then snmpTrapOID; the alarm's own values follow
            // from binding index 2.
            assertEquals(SnmpConstants.sysUpTime, pdu.get(0).getOid());
            assertEquals(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.21784.1")), pdu.get(1));
            AwacsMessage alarm = raised.get(0);
            // Expected values in order: category id, desk label, source, description, formatted
            // raise time and 0. Each sits under the trap OID extended with 1 to 6.
            Variable[] values = {new Integer32(alarm.getMessageCategory().getCategoryID()),
                    new OctetString(AudioSystem.getAudioSystem().getDeskLabel()), new OctetString(alarm.getMessageSource()),
                    new OctetString(alarm.getMessageDescription()), new OctetString(alarm.getformattedRaisedTimeStamp()),
                    new Integer32(0)};
            List<VariableBinding> expected = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                expected.add(new VariableBinding(new OID("1.3.6.1.4.1.21784.1." + (i + 1)), values[i]));
            }
            // subList(2, 8) takes exactly six bindings, so the PDU must carry at least eight.
            assertEquals(expected, pdu.getVariableBindings().subList(2, 8));
        }
    }
}
