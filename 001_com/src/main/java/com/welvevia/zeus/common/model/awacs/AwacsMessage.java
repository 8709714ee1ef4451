/*
 * Serves as the base type for AWACS status messages. A subclass constructor supplies the category,
 * and this class keeps the ID, source, raised and cleared times, the read, cleared and log-only
 * flags, and up to ten data values. Summary and source text come from AwacsUtility, and the
 * description comes from the subclass. The same state feeds three outputs: a fixed-width log line
 * from toString, six SNMP trap variables from getSnmpVars, and message identity through equals and
 * hashCode, which look only at ID, source and data.
 */
package com.welvevia.zeus.common.model.awacs;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.welvevia.system.audio.common.AudioSystem;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>Title: AwacsMessage</p>
 */
public abstract class AwacsMessage {
    static Logger logger = Logger.getLogger(AwacsMessage.class);
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    private int messageID;
    private int messageSourceID;

    /**
     * This field is null here, and subclass constructors assign it (AnalogueFail sets
     * ERROR_MESSAGE); getSnmpVars, toString and trapEnabled all dereference it.
     */
    Category messageCategory;
    private Calendar messageRaisedTimeStamp;
    private Calendar messageClearedTimeStamp;

    private boolean messageCleared = false;
    private boolean messageRead = false;
    private boolean logOnly = false;

    /**
     * The array is fixed at ten entries, so shorter input leaves the remaining entries at zero,
     * and all ten take part in equals, hashCode and toString.
     */
    short[] messageData = new short[10];
    /**
     * df formats display timestamps in the default locale, while dflog gives the log line a full
     * date and a long time in the UK locale, whatever the machine's settings.
     */
    private static final DateFormat df = DateFormat.getDateTimeInstance();
    private static final DateFormat dflog = DateFormat.getDateTimeInstance(DateFormat.FULL,
            DateFormat.LONG,
            Locale.UK);

    public AwacsMessage(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        this.messageID = id;
        this.messageCleared = clearflag;
        this.messageSourceID = sourceID;
        this.messageRaisedTimeStamp = time;

        // The values are copied rather than the caller's array kept, so later changes to that
        // array do not alter this message; data must be non-null and at most ten long, or
        // arraycopy throws.
        System.arraycopy(data, 0, messageData, 0, data.length);

        // The data string is built only when INFO logging is on, so the string concatenation is
        // skipped otherwise.
        if (logger.isInfoEnabled()) {
            String dataStr = "";
            for (int index = 0; index < data.length; index++) {
                dataStr += " " + data[index];
            }
            logger.info("create message " + id + " cleared: " + clearflag + " source: " + sourceID + " data: " + dataStr);
        }

    }

    public final int getMessageID() {
        return messageID;
    }

    public final String getMessageSource() {
        return AwacsUtility.getSource(messageSourceID);
    }

    public final int getMessageSourceID() {
        return messageSourceID;
    }

    public final String getMessageSummary() {
        return AwacsUtility.getSummary(messageID);
    }

    public abstract String getMessageDescription();

    public final Calendar getmessageRaisedTimeStamp() {
        return messageRaisedTimeStamp;
    }

    /**
     * A null timestamp formats as an empty string instead of throwing, so getSnmpVars then sends
     * an empty time.
     */
    public final String getformattedRaisedTimeStamp() {
        if (messageRaisedTimeStamp == null) {
            return "";
        }
        return df.format(messageRaisedTimeStamp.getTime());
    }

    public final Calendar getmessageClearedTimeStamp() {
        return messageClearedTimeStamp;
    }

    public final String getformattedClearedTimeStamp() {
        if (messageClearedTimeStamp == null) {
            return "";
        }
        return df.format(messageClearedTimeStamp.getTime());
    }

    public final void setmessageClearedTimeStamp(Calendar clearedtime) {
        messageClearedTimeStamp = clearedtime;
    }

    public final boolean isMessageCleared() {
        return messageCleared;
    }

    /**
     * Setting the flag does not set the cleared timestamp; that is set separately through
     * setmessageClearedTimeStamp, and toString omits the time while it is still null.
     */
    public final void setCleared(boolean b) {
        this.messageCleared = b;
    }

    public final boolean isRead() {
        return messageRead;
    }

    public final void setRead(boolean b) {
        this.messageRead = b;
    }

    public final boolean isLogOnly() {
        return logOnly;
    }

    protected final void setLogOnly(boolean b) {
        this.logOnly = b;
    }

    public final Category getMessageCategory() {
        return messageCategory;
    }

    /**
     * Checks if the given AwacsMessage is equivalent to this one
     *
     * @return true if equal else false
     */
    public boolean equals(Object other) {
        // Cleared state, read state, timestamps and category are all ignored, so a raise and its
        // later clear with the same ID, source and data compare equal.
        boolean egal = true;

        if (other instanceof AwacsMessage) {
            AwacsMessage msg = (AwacsMessage) other;
            egal &= (this.messageID == msg.getMessageID());
            egal &= (this.messageSourceID == msg.getMessageSourceID());

            // This loop reads the other message's array directly; both arrays have ten entries, so
            // the index stays in range.
            for (int index = 0; index < this.messageData.length; index++) {
                egal &= (this.messageData[index] == msg.messageData[index]);
            }
        } else {
            egal = false;
        }
        return egal;
    }

    /**
     * Returns the hashcode of this message
     *
     * @return the hashcode for this message
     */
    public int hashCode() {
        // The hash uses the same fields as equals, so equal messages get equal hashes; starting
        // from 17, each field is folded in as 37 * result + value.
        int result = 17;
        result = 37 * result + this.messageID;
        result = 37 * result + this.messageSourceID;

        for (int index = 0; index < this.messageData.length; index++) {
            result = 37 * result + this.messageData[index];
        }
        return result;
    }

    /**
     * Gets the SNMP var values i.e. the parameters sent along with the trap
     *
     * @return SnmpVar[] an array containing the parameters
     */
    public SnmpVar[] getSnmpVars() {
        // The variables go in a fixed order: category ID, desk label, source, description, raised
        // time, then 1 if cleared or 0 if not.
        SnmpVar[] var_values = new SnmpVar[6];

        var_values[0] = new SnmpInt(getMessageCategory().getCategoryID());
        var_values[1] = new SnmpString(AudioSystem.getAudioSystem().getDeskLabel());

        // message source
        var_values[2] = new SnmpString(getMessageSource());

        // message description
        var_values[3] = new SnmpString(getMessageDescription());

        // set the timestamp
        var_values[4] = new SnmpString(getformattedRaisedTimeStamp());

        // if the message is cleared
        int isCleared = isMessageCleared() ? 1 : 0;
        var_values[5] = new SnmpInt(isCleared);

        return var_values;
    }

    /**
     * Returns a string representation of this message
     *
     * @return the string version of this message
     */
    public String toString() {
        StringBuffer strMessage = new StringBuffer();


        // An active message shows its raised time followed by seven spaces, the width of the "
        // CLEAR" marker, so the columns after it line up with those of cleared entries.
        if (!isMessageCleared()) {
            appendTimestamp(messageRaisedTimeStamp, strMessage);


            strMessage.append("       ");
        } else {

            // A cleared message with no cleared time gets no timestamp at all, so that line starts
            // directly with the marker.
            if (messageClearedTimeStamp != null) {
                appendTimestamp(messageClearedTimeStamp, strMessage);
            }

            strMessage.append("  CLEAR");
        }


        strMessage.append(" " + getMessageCategory().getCategoryName());
        // This pads the category column so that name plus spaces fill 19 characters: a 5-character
        // name gets 14 spaces, and a name of 19 or more gets none; the summary and source columns
        // below do the same at 32 and 17.
        for (int i = 19; i > getMessageCategory().getCategoryName().length(); i--) {
            strMessage.append(' ');
        }

        strMessage.append(" " + getMessageSummary());
        for (int i = 32; i > getMessageSummary().length(); i--) {
            strMessage.append(' ');
        }

        strMessage.append(" " + getMessageSource());
        for (int i = 17; i > getMessageSource().length(); i--) {
            strMessage.append(' ');
        }

        // All ten data values follow, each with a trailing space, zeros included.
        for (int i = 0; i < messageData.length; i++) {
            strMessage.append(messageData[i] + " ");
        }
        return strMessage.toString();
    }

    /**
     * Appends the UK-formatted time and then the total offset from GMT, zone plus daylight saving,
     * as hours:minutes.
     */
    private static void appendTimestamp(Calendar timestamp, StringBuffer strMessage) {
        strMessage.append(dflog.format(timestamp.getTime()));

        int zoneOffset = timestamp.get(Calendar.ZONE_OFFSET);
        int dstOffset = timestamp.get(Calendar.DST_OFFSET);

        // Offsets are in milliseconds; for example, 19800000 ms gives 5.5 hours, which is hour 5
        // and minute 30, printed as (GMT+5:30).
        double gmtOffsetDouble = ((zoneOffset + dstOffset) / 1000.0 / 60.0 / 60.0);
        int gmtOffsetHour = (int) gmtOffsetDouble;
        // The cast truncates toward zero and the minutes take the absolute value, so -12600000 ms
        // prints (GMT-3:30); minutes are not zero-padded, so a one-hour offset prints (GMT+1:0).
        int gmtOffsetMin = (int) Math.abs((gmtOffsetDouble - (gmtOffsetHour)) * 60.0);

        strMessage.append(" (GMT");
        if (gmtOffsetHour >= 0) {
            strMessage.append("+");
        }
        strMessage.append(gmtOffsetHour);
        strMessage.append(":");
        strMessage.append(gmtOffsetMin);
        strMessage.append(")");
    }

    /**
     * A trap is wanted only for messages that are not log-only and whose category ID is no greater
     * than that of WARNING_MESSAGE.
     */
    public boolean trapEnabled() {
        return !isLogOnly() && getMessageCategory().getCategoryID() <= Category.WARNING_MESSAGE.getCategoryID();
    }

}
