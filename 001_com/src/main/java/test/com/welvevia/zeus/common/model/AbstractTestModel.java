package test.com.welvevia.zeus.common.model;

import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.model.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.LinkedList;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

/**
 * AbstractTestModel provides support for JUnit type tests which 
 * involves models. A typical pattern would be an extension of this class 
 * can register a listener with a model, then the extending class can cause 
 * the model to do an action which will fire an event back to the 
 * AbstractTestModel. 
 * 
 */
public abstract class AbstractTestModel extends TestCase {
   private static final Logger logger = Logger.getLogger(AbstractTestModel.class);
   private Object lock = new Object();
   private EventManager eventManager = new EventManager();
   /**
    * Static, so every test instance shares one list; setUp clears it before each test.
    */
   private static LinkedList eventList = new LinkedList();
   
   /**
    * Blocks until Apollo notifies the lock, and JUnit builds one instance per test method, so this
    * runs for every test.
    */
   public AbstractTestModel() {
      initComms();
   }
   
   public void setUp() {
      eventList.clear();
   }
   
   public int getNumAvailEvents(){
      return eventList.size();
   }
   
   public EventHolder getFirstEvent() {
      return (EventHolder)eventList.getFirst();
   }
   
   public void addModelListener(BaseModel aModel) {
      aModel.addListener(eventManager);
   }
   
   public void removeModelListener(BaseModel aModel) {
      aModel.removeListener(eventManager);
   }
   
   /**
    * This method will block until something is added to the eventList
    * which should occur in an event handler.
    */
   protected void addLockForTest() {
      
      // Returns at once if an event has already arrived; otherwise waits for EventManager to
      // notify.
      if (eventList.isEmpty()) {
         try{
            synchronized (lock) {
               // Checked again under the lock, as an event fired since the check above has
               // already notified.
               while (eventList.isEmpty()) {
                  lock.wait();
               }
            }
         }catch (Exception ex){
            logger.warn("Error with test lock",ex);
         }
      } 
   }
   
   /**
    * Inits the comms, starts Apollo and waits until it notifies the lock.
    */
   private void initComms() {
      Communicator.instance();
      
      // Holding the lock while starting Apollo means a notify that synchronizes on it cannot land
      // before wait() starts.
      synchronized(lock){
         try{  
            ApolloMgr.instance().startApollo(lock);
            lock.wait();
         } catch(InterruptedException ex){}
      }
   }
   
   /**
    * Creates the header for an incoming message from apollo then writes it to apollo.
    * @param memoryType MemoryType
    * @param memorySubType MemorySubType
    */
   public void createMsgForApollo(int memoryType,int memorySubType,ByteArrayOutputStream  theData) {
      
      // Length byte counts the data plus 4 bytes for the two type shorts; 30 bytes of data gives
      // 34. writeByte keeps only the low 8 bits.
      int msgLength = theData.toByteArray().length + 4;
      
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      PipedOutputStream pos = Communicator.instance().getOutputStream();
      
      try {
         dos.writeByte(msgLength);
         dos.writeShort(memoryType);
         dos.writeShort(memorySubType);
         dos.write(theData.toByteArray());
         pos.write(baos.toByteArray());
      }catch (IOException ex){
         logger.warn("Error writing bytes",ex);
      }finally{
         try{
            // The pipe is closed after each message.
            pos.close();
         }catch(Exception ex){
            logger.warn("Error closing pipe stream",ex);
         }
      }
     
   }
   
   
   /**
    * Private class which handles incoming model events
    */
   private class EventManager implements EventListener {
      public void eventGenerated(EventType eventType,Object closure,Object source) {
         synchronized (lock) {
            // Adding and notifying under the lock means a waiting test wakes only once the event
            // is in the list.
            eventList.add(new EventHolder(eventType,closure));
            lock.notify();
         }
      }
   }
}
