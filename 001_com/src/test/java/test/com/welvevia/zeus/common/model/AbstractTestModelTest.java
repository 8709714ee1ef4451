package test.com.welvevia.zeus.common.model;

import static org.junit.Assert.assertFalse;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.util.event.EventListener;
import com.welvevia.zeus.common.model.awacs.AwacsModel;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The wait of the junit.framework model tests for their model's event.
 */
public class AbstractTestModelTest {
    /**
     * The event lands after addLockForTest has found no event and before it waits: it is held at
     * the lock while the model fires.
     */
    @Test
    public void eventBeforeTheWaitIsNotLost() throws Exception {
        UnitTestCore.connect();
        AbstractTestModel test = new AbstractTestModel() { };
        test.setUp();
        Field lock = AbstractTestModel.class.getDeclaredField("lock");
        Field eventManager = AbstractTestModel.class.getDeclaredField("eventManager");
        lock.setAccessible(true);
        eventManager.setAccessible(true);
        Thread waiter = new Thread(test::addLockForTest);
        synchronized (lock.get(test)) {
            waiter.start();
            while (waiter.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            ((EventListener) eventManager.get(test)).eventGenerated(AwacsModel.RAISED_MESSAGE, null, null);
        }
        waiter.join(5000);
        boolean waiting = waiter.isAlive();
        waiter.interrupt();
        assertFalse(waiting);
    }
}
