/*
 * Builds sample Awacs incoming messages for tests. createIncomingMsgs asks getData for a list of
 * ten-value int arrays for a message id and turns each array into one IncomingMsg. Each message
 * stream holds the id, a zero speaker byte, the source id from getSourceId, the current date and
 * time, and the ten values as shorts. Only ids that getData knows yield messages; any other id
 * gives an empty iterator.
 */
package test.com.welvevia.zeus.common.model.awacs;

import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.awacs.AwacsData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AwacsArgsFactory {
   private static final Logger logger =
            Logger.getLogger(AwacsArgsFactory.class);

   /**
    * Private constructor: the class is only used through its static methods.
    */
   private AwacsArgsFactory(){}

   /**
    * Messages come back in the order getData lists the arrays; for example, id 14 gives two
    * messages, the first with 1 and the second with 2 in its second value.
    */
   public static final Iterator createIncomingMsgs(int messageId) {
      List msgs = new ArrayList();
      List data = getData(messageId);
      Iterator iter = data.iterator();
      while (iter.hasNext()) {
         int[] aData = (int[])iter.next();
         msgs.add(createIncomingMsg(messageId,aData));
      }

      return msgs.iterator();
   }

   /**
    * Each message body is 30 bytes: three single bytes, seven date bytes and ten two-byte shorts,
    * so the array must have at least ten entries.
    */
   private static final IncomingMsg createIncomingMsg(int messageId,
                                                      int[] data)  {

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      try {
         dos.writeByte(messageId); //MessageId
         dos.writeByte(0); //speaker
         int sourceId = getSourceId(messageId);
         // An unknown source returns null before the date and values are written.
         if (sourceId < 0) {
            logger.error("unknown source");
            return null;
         }
         dos.writeByte(sourceId);

         writeDate(dos);          //date and time
         // writeShort keeps only the low 16 bits of each int and writes them high byte first.
         for (int i = 0; i< 10; i++) {
            dos.writeShort(data[i]);
         }
      } catch (Exception ex) {
         // On a write failure the trace is printed and the message is still built from whatever
         // bytes were written.
         ex.printStackTrace();
      }

      WelveviaDataInput dis = StreamFactory.getInputStream(
               new ByteArrayInputStream(baos.toByteArray()));
      // The two 47 arguments match the type and subtype that TestAwacsModel passes to
      // createMsgForApollo.
      return new IncomingMsg(47,47,dis);
   }

   /**
    * Maps a message id to one of three AwacsData source constants. Ids 1, 5, 6, 8, 10, 11, 12, 16
    * and 21 give DSP_RACK; ids 2, 3, 13, 14, 17, 22 and 23 give CONTROL_SURFACE; ids 4, 7 and 9
    * give DIG_IO_RACK. Any other id logs a warning and gives -1.
    */
   private static int getSourceId(int messageId) {
      int sourceId = -1;
      switch (messageId) {
      case 1: sourceId = AwacsData.DSP_RACK;  break;
      case 5: sourceId = AwacsData.DSP_RACK;  break;
      case 6: sourceId = AwacsData.DSP_RACK;  break;
      case 8: sourceId = AwacsData.DSP_RACK;  break;
      case 10: sourceId = AwacsData.DSP_RACK;  break;
      case 11: sourceId = AwacsData.DSP_RACK;  break;
      case 12: sourceId = AwacsData.DSP_RACK;  break;
      case 16: sourceId = AwacsData.DSP_RACK;  break;
      case 21: sourceId = AwacsData.DSP_RACK;  break;

      case 2: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 3: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 13: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 14: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 17: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 22: sourceId = AwacsData.CONTROL_SURFACE;  break;
      case 23: sourceId = AwacsData.CONTROL_SURFACE;  break;

      case 7: sourceId = AwacsData.DIG_IO_RACK;  break;
      case 9: sourceId = AwacsData.DIG_IO_RACK;  break;
      case 4: sourceId = AwacsData.DIG_IO_RACK;  break;

      default: logger.warn("do not know about " + messageId);
               sourceId = -1;
      }
      return sourceId;
   }

   /**
    * Ids 3, 13 and 17 have a source but no case here, so, like unknown ids, they end with the
    * empty list and produce no messages.
    */
   private static List getData(int messageId) {
      List msgData = new ArrayList();
      switch (messageId) {
      case 1: msgData = getSyncData(); break;
      case 2: msgData = getPSUData(); break;
      case 4: msgData =  getIOControlSwap(); break;
      case 5: msgData =  getDspCardPos(); break;
      case 6: msgData =  getDspCardPos(); break;
      case 7: msgData =  getDspCardPos(); break;
      case 8: msgData =  getDspCardPos(); break;
      case 9: msgData =  getIODSPCardFail(); break;
      case 10: msgData =  getDspCardPos(); break;
      case 11: msgData =  getDspCardPos(); break;
      case 12: msgData =  getDspCardPos(); break;
      case 14: msgData =  getProcessorStartData(); break;
      case 16: msgData =  getDspCardPos(); break;
      case 21: msgData =  getDspCardPos(); break;
      case 22: msgData =  getPartialMemoryData(); break;
      case 23: msgData =  getNetworkFailData(); break;

      default: logger.warn("do not know about " + messageId);
      }

      return msgData;
   }

   /**
    * Writes seven bytes: second, minute, hour of day, day of month, month, year and a fixed
    * century value of 20.
    */
   private static void writeDate(DataOutputStream dos) throws IOException {
      // put in headers which tells apollo the time of
      // this incoming message
      Calendar cal = GregorianCalendar.getInstance();
      cal.setTime(new Date());

      dos.writeByte(cal.get(Calendar.SECOND));      //secs
      dos.writeByte(cal.get(Calendar.MINUTE));      //mins
      dos.writeByte(cal.get(Calendar.HOUR_OF_DAY)); //hours
      dos.writeByte(cal.get(Calendar.DATE));        //days
      // Calendar months count from zero, so March (2) is written as 3.
      dos.writeByte(cal.get(Calendar.MONTH) + 1);      //months
      // The year is written as its offset from 2000.
      dos.writeByte(cal.get(Calendar.YEAR) - 2000); //years
      dos.writeByte(20);                     //centuries
   }

   /**
    * One message: values 1 and 2 in the first two slots, with the other eight zero.
    */
   private static List getSyncData() {
      List msgData = new ArrayList(); ;
      int[] data = new int[10];
      data[0] =  1;      //sychId
      data[1] =  2;      //bitField;
      msgData.add(data);
      return msgData;
   }

   /**
    * Three messages: two all-zero ones from the same array added twice, then one with 1, 4, 90 and
    * 294 in its first four values.
    */
   private static List getDspCardPos() {
      List msgData = new ArrayList();
      // do delays first
      int[] delayData = new int[10];
      delayData[0] =  0;      //spare
      msgData.add(delayData);
      msgData.add(delayData);

      int[] dspCard = new int[10];
      dspCard[0] =  1;      //rack
      dspCard[1] =  4;      //slot
      dspCard[2] =  90;      //monitor a point
      dspCard[3] =  294;      //monitor b point
      msgData.add(dspCard);
      return msgData;
   }

   /**
    * 21 messages whose first value counts from 0 through 20, with every other value zero.
    */
   private static List getPSUData() {
      List msgData = new ArrayList();
      int[] data;
      for (int i = 0; i < 21; i++) {
         // set all the PSU values
         data = new int[10];
         data[0] = i;
         msgData.add(data);
      }
      return msgData;
   }


   /**
    * Two messages that differ only in the second value, 1 then 2.
    */
   private static List getProcessorStartData() {
      List msgData = new ArrayList();
      int[] primary = new int[10];
      primary[0] = 0;
      primary[1] = 1;
      msgData.add(primary);

      int[] secondary = new int[10];
      secondary[0] = 0;
      secondary[1] = 2;
      msgData.add(secondary);

      return msgData;
   }

   /**
    * Two messages with different leading values: 2, 1, 307 and then 3, 1, 3, 0.
    */
   private static List getPartialMemoryData() {
      List msgData = new ArrayList();
      int[] doData = new int[10];
      doData[0] =  2;    // Awacs
      doData[1] =  1;    // SourceId
      doData[2] =  307;  // start addres
      msgData.add(doData);

      int[] auxData = new int[10];
      auxData[0] =  3;    // HDD
      auxData[1] =  1;    // SourceId
      auxData[2] =  3;    // PartitonId
      auxData[3] =  0;    // start address
      msgData.add(auxData);

      return msgData;
   }

   /**
    * Eleven messages in this order: two from addNodeBoxData, two from addNodePortData, three from
    * addWabHydra, one from addWabNode and three from addSwitchFault. The third value of each group
    * is 1, 2, 4, 3 and 5 in turn.
    */
   private static List getNetworkFailData() {
      List msgData = new ArrayList();
      addNodeBoxData(msgData);
      addNodePortData(msgData);
      addWabHydra(msgData);
      addWabNode(msgData);
      addSwitchFault(msgData);


      return msgData;
   }

   /**
    * Appends two arrays that differ only in the second value, 1 then 2.
    */
   private static void addNodeBoxData(List msgData) {
      int[] nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  1;    // sourceId - Primary
      nodeBoxData[2] =  1;    // isNodeError;
      nodeBoxData[3] =  0;    // nodeId
      nodeBoxData[4] =  1;    // boxFault
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  2;    // sourceId - Secondary
      nodeBoxData[2] =  1;    // isNodeError;
      nodeBoxData[3] =  0;    // nodeId
      nodeBoxData[4] =  1;    // boxFault
      msgData.add(nodeBoxData);

   }

   /**
    * Appends two arrays with third value 2 that differ only in the second value, 1 then 4.
    */
   private static void addNodePortData(List msgData) {
      int[] nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  1;    // sourceId - Primary
      nodeBoxData[2] =  2;    // isNodeError;
      nodeBoxData[3] =  0;    // nodeId
      nodeBoxData[4] =  1;    // nodePortFault
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  4;    // sourceId
      nodeBoxData[2] =  2;    // isNodeError;
      nodeBoxData[3] =  0;    // nodeId
      nodeBoxData[4] =  1;    // nodePortFault
      msgData.add(nodeBoxData);

   }

   /**
    * Appends a single array whose first five values are 0, 2, 3, 3, 1.
    */
   private static void addWabNode(List msgData) {
      int[] nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  2;    // sourceId - Secondary
      nodeBoxData[2] =  3;    // isNodeError;
      nodeBoxData[3] =  3;    // wabNode
      nodeBoxData[4] =  1;    // switchPort
      msgData.add(nodeBoxData);

   }

   /**
    * Appends three arrays with third value 4; the second and third share 4 and 2 in the next two
    * slots and differ only in the second value.
    */
   private static void addWabHydra(List msgData) {
      int[] nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  1;    // sourceId - Primary
      nodeBoxData[2] =  4;    // isNodeError;
      nodeBoxData[3] =  3;    // wabNode
      nodeBoxData[4] =  1;    // switchPort
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  2;    // sourceId - Secondary
      nodeBoxData[2] =  4;    // isNodeError;
      nodeBoxData[3] =  4;    // wabNode
      nodeBoxData[4] =  2;    // switchPort
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  4;    // sourceId
      nodeBoxData[2] =  4;    // isNodeError;
      nodeBoxData[3] =  4;    // wabNode
      nodeBoxData[4] =  2;    // nodePort
      msgData.add(nodeBoxData);

   }

   /**
    * Same three layouts as addWabHydra, except that the third value of each is 5.
    */
   private static void addSwitchFault(List msgData) {
      int[] nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  1;    // sourceId - Primary
      nodeBoxData[2] =  5;    // isNodeError - True
      nodeBoxData[3] =  3;    // wabNode
      nodeBoxData[4] =  1;    // switchPort
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  2;    // sourceId - Secondary
      nodeBoxData[2] =  5;    // isNodeError - True
      nodeBoxData[3] =  4;    // wabNode
      nodeBoxData[4] =  2;    // switchPort
      msgData.add(nodeBoxData);

      nodeBoxData = new int[10];
      nodeBoxData[0] =  0;    // spare
      nodeBoxData[1] =  4;    // sourceId
      nodeBoxData[2] =  5;    // isNodeError - True
      nodeBoxData[3] =  4;    // wabNode
      nodeBoxData[4] =  2;    // nodePort
      msgData.add(nodeBoxData);
   }

   /**
    * Two messages whose first value is 0 then 1, with everything else zero.
    */
   private static List getIOControlSwap() {
      List msgData = new ArrayList();
      //Primary
      int[] data = new int [10];
      data[0] = 0;
      msgData.add(data);

      //Secondary
      int[] secData = new int [10];
      secData[0] = 1;
      msgData.add(secData);

      return msgData;
   }

   /**
    * Nine messages; the log line at the end reports that count.
    */
   private static List getIODSPCardFail() {
      List msgData = new ArrayList();

      //DSP Card Fail
      //TrackData
      int[] trackData1 = new int [10];
      trackData1[0] = 2; //Track audio data
      trackData1[1] = 0; //A Bus
      trackData1[2] = 4; //monitoring DSP
      trackData1[9] = 3; //info primary & secondary
      msgData.add(trackData1);

      int[] trackData2 = new int [10];
      trackData2[0] = 2; //Track audio data
      trackData2[1] = 1; //B Bus
      trackData2[2] = 4; //monitoring DSP
      msgData.add(trackData2);

      //Line In
      int[] firstHalf = new int [10];
      firstHalf[0] = 3; //Linein
      firstHalf[1] = 0; //A Bus
      // Fills slots 3 to 8 with 1, 2, 3, 0, 5, 6: slot 6 is skipped when i is 4 and keeps its
      // zero.
      for (int i = 1; i < 7; i++) {
         if (i == 4) {continue;}
         firstHalf[2+i] = i;
      }
      msgData.add(firstHalf);

      int[] secondHalf = new int [10];
      secondHalf[0] = 3; //Linein
      secondHalf[1] = 0;
      // No skip here, so slots 3 to 8 hold 8 through 13.
      for (int i = 1; i < 7; i++) {
         secondHalf[2+i] = i+7; //8 to 13
      }
      msgData.add(secondHalf);


      int[] mixData = new int [10];
      mixData[0] = 4; //Mix data
      mixData[8] = 0;
      msgData.add(mixData);

      int[] mixData1 = new int [10];
      mixData1[0] = 4; //Mix data
      mixData1[8] = 1;
      msgData.add(mixData1);


      // These two leading-4 arrays set slot 9 instead of slot 8. Both slots start at zero, so
      // vBuss is identical to mixData, all zeros after the leading 4.
      int[] vBuss = new int [10];
      vBuss[0] = 4; //Mix data
      vBuss[9] = 0;
      msgData.add(vBuss);

      int[] vBuss1 = new int [10];
      vBuss1[0] = 4; //Mix data
      vBuss1[9] = 1;
      msgData.add(vBuss1);

      int[] none = new int [10];
      none[0] = 1;
      none[8] = 1;
      none[9] = 3;
      msgData.add(none);

      logger.warn("got " + msgData.size());
      return msgData;
   }


}
