/*
 * Console check that builds one synthetic incoming message from hand-written bytes and feeds it
 * into an AwacsModel made for fixed local and remote hosts. It prints every event the model sends
 * to its listener. All the work runs from the constructor: build the message, create the model,
 * register the listener, then push the message through eventGenerated. main first sets up log4j's
 * basic console logging.
 */
package test.com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.awacs.AwacsData;
import com.welvevia.zeus.common.model.awacs.AwacsModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.BasicConfigurator;

public class TestSnmpAwacs {
    private EventListener eventManager = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure,
                                   Object source) {
            // Prints the closure's toString and the source's class name. The source must be
            // non-null.
            System.out.println("received event " + closure + " from " +
                               source.getClass().getName());
        }
    };

    public TestSnmpAwacs() {
        sendAwacsMsg();
    }

    private void sendAwacsMsg() {
        IncomingMsg msg = createIncomingMsg();
        AwacsModel model =
            new AwacsModel(new SNMPInfo("192.168.0.20", "desk-host.example"));
        // The listener is registered before the message is pushed, so events the model raises
        // while handling it reach the printer.
        model.addListener(eventManager);
        model.eventGenerated(new DefaultEventType(), msg, this);
    }

    private IncomingMsg createIncomingMsg() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Payload layout: three single bytes (4, 0 and the DIG_IO_RACK constant), then seven
            // date bytes, then ten zero shorts. That is 3 + 7 + 20 = 30 bytes in all.
            dos.writeByte(4);
            dos.writeByte(0);
            dos.writeByte(AwacsData.DIG_IO_RACK);
            writeDate(dos);
            for (int i = 0; i < 10; i++) {
                dos.writeShort(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The collected bytes are wrapped as a WelveviaDataInput that IncomingMsg reads from.
        WelveviaDataInput dis =
            StreamFactory.getInputStream(new ByteArrayInputStream(
                baos.toByteArray()));
        return new IncomingMsg(47, 47, dis);
    }

    private void writeDate(DataOutputStream dos) throws IOException {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        // Writes the current time as seven bytes: second, minute, hour, day of month, month, year
        // offset, and a final constant 20. writeByte keeps only the low 8 bits, and every field
        // written here fits in that.
        dos.writeByte(cal.get(Calendar.SECOND)); // secs
        dos.writeByte(cal.get(Calendar.MINUTE)); // mins
        dos.writeByte(cal.get(Calendar.HOUR_OF_DAY)); // hrs
        dos.writeByte(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so March comes back as 2 and is written as 3.
        dos.writeByte(cal.get(Calendar.MONTH) + 1); // calendar month 0 ind
        // A year of 2000 + n is written as n. Years from 2256 on would wrap in the single byte.
        dos.writeByte(cal.get(Calendar.YEAR) - 2000); // yrs from 2000
        dos.writeByte(20);
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new TestSnmpAwacs();
    }
}
