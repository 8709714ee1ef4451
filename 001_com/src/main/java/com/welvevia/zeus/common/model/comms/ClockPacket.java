/*
 * Serializes the local current time as seven single bytes under protocol ID 44.
 */
package com.welvevia.zeus.common.model.comms;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ClockPacket extends OutgoingPacket
{
    public int getProtocolID()
    {
        return 44;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
        Calendar cal = new GregorianCalendar();

        dos.writeByte(cal.get(Calendar.SECOND));
        dos.writeByte(cal.get(Calendar.MINUTE));
        dos.writeByte(cal.get(Calendar.HOUR_OF_DAY));
        dos.writeByte(cal.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from zero, so adding 1 sends 1 to 12.
        dos.writeByte(cal.get(Calendar.MONTH) + 1);
        // The year goes as two bytes: the last two decimal digits first, then the hundreds part.
        dos.writeByte(cal.get(Calendar.YEAR) % 100);
        dos.writeByte(cal.get(Calendar.YEAR) / 100);
    }
}
