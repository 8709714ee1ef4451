/*
 * JUnit test that checks the Awacs model raises an event when Apollo receives a message. It
 * registers the shared listener on the model and pushes a hand-built message through
 * createMsgForApollo. It then blocks in addLockForTest until an event arrives and checks what was
 * recorded.
 */
package test.com.welvevia.zeus.common.model;

import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.zeus.common.model.awacs.AwacsModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import junit.framework.Assert;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * This class tests the Awacs Data Model
 */
public class TestAwacsModel extends AbstractTestModel {
   private static final Logger logger = Logger.getLogger(TestAwacsModel.class);
   private Object lock = new Object();
   private AwacsModel model = new AwacsModel(new SNMPInfo());
   
   public TestAwacsModel(){
      BasicConfigurator.configure();
   }
   
   public void setUp() {
      super.setUp();
   }
   
   /**
    * Builds a 30-byte payload: message id, clear flag and source id, then seven fixed date bytes,
    * then ten zero shorts; createMsgForApollo puts a length byte of 34 and the two type shorts in
    * front of it.
    */
   private ByteArrayOutputStream msgData(){
      final byte messageid = 2;
      final boolean clearflag = false;
      final byte sourceid = 1;
      final byte seconds = 2;  
      final byte minutes = 3;   
      final byte hours = 4;     
      final byte day = 5;
      final byte month = 6;
      final byte year = 7;
      final byte century = 8;
      
      ByteArrayOutputStream baos = new ByteArrayOutputStream();    
      DataOutputStream dos = new DataOutputStream(baos);
      try {
         dos.writeByte(messageid);
         dos.writeBoolean(clearflag);
         dos.writeByte(sourceid);
         dos.writeByte(seconds);       
         dos.writeByte(minutes);      
         dos.writeByte(hours);        
         dos.writeByte(day);            
         dos.writeByte(month);        
         dos.writeByte(year);         
         dos.writeByte(century);
         for(int index = 0;index < 10;index++) {
            dos.writeShort(0);     
         } 
      }catch(IOException ex){}
      return baos;   
      
   }
   
   public void testEventGenerated()
    {
      
        // The listener has to be on the model before the message is sent, or the event could fire
        // with nothing recording it.
        this.addModelListener(model);
        this.createMsgForApollo(47,47,msgData());     
        this.addLockForTest();     
        
        // Exactly one event is expected; setUp clears the shared list, so events from earlier
        // tests don't count.
        Assert.assertEquals(1,getNumAvailEvents());
        EventHolder eventInfo = getFirstEvent();
        
        Assert.assertEquals(AwacsModel.RAISED_MESSAGE,eventInfo.getEventType());
      
    }
    
   }
