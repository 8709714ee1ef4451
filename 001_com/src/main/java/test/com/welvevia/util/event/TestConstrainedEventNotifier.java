/*
 * JUnit tests that register counting listeners with a ConstrainedEventNotifier under particular
 * event types, fire one type, and check how many listeners were called. setUp resets the shared
 * counter, builds a fresh notifier and refills a pool of 100 listeners. The private helpers then
 * add or remove the first N pool entries for a given type. Each test expects the count to equal
 * the listeners registered under the fired type only. Because the counter is static and shared by
 * every Listener, it must be reset before each test or counts would carry over.
 */
package test.com.welvevia.util.event;

import com.welvevia.util.event.ConstrainedEventNotifier;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.util.ArrayList;

import junit.framework.TestCase;

public class TestConstrainedEventNotifier extends TestCase {

	/**
	 * Incremented once per delivery by every Listener instance, so it totals calls across all
	 * listeners.
	 */
	private static int counter;

	private ConstrainedEventNotifier notifier;
	/**
	 * Pool of listeners reused by index; the helpers take entries 0 to num-1, so a num above the
	 * pool size would throw IndexOutOfBoundsException.
	 */
	private ArrayList listenerList = new ArrayList(100);
	/**
	 * Three separate static instances, so every test registers and fires against the same type
	 * objects.
	 */
	private static final EventType EVENT1 = new DefaultEventType();
	private static final EventType EVENT2 = new DefaultEventType();
	private static final EventType EVENT3 = new DefaultEventType();

	public TestConstrainedEventNotifier(String name) {
		super(name);
	}

	public void setUp(){
		// Reset here because the static counter would otherwise keep counts from earlier tests.
		counter = 0;
		notifier = new ConstrainedEventNotifier(
				false);
		// Cleared before refilling so the list holds exactly 100 new listeners at indexes 0 to 99.
		listenerList.clear();
        for(int index = 0; index < 100; index++){
        	listenerList.add(new Listener());
        }
	}

	public void testOneEventTypeOneListener(){
		addListener(1, EVENT1);

		// Source and closure are passed as null; the listeners ignore them.
		notifier.fireEventChanged(EVENT1, null, null);
		assertEquals(counter, 1);
	}

	public void testOneEventTypeTwoListener(){
		addListener(2, EVENT1);

		notifier.fireEventChanged(EVENT1, null, null);
		assertEquals(counter, 2);
	}

	public void testOneEventTypeThreeListener(){
		addListener(3, EVENT1);

		notifier.fireEventChanged(EVENT1, null, null);
		assertEquals(counter, 3);
	}

	/**
	 * Listener 0 is registered under both EVENT1 and EVENT2, yet firing EVENT1 must count only 1,
	 * so one fire reaches a listener once.
	 */
	public void testTwoEventTypeOneListener(){
		addListener(1, EVENT1);
		addListener(1, EVENT2);

		notifier.fireEventChanged(EVENT1, null, null);
		assertEquals(counter, 1);
	}

	public void testTwoEventTypeTwoListener(){
		addListener(2, EVENT1);
		addListener(2, EVENT2);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 2);
	}

	/**
	 * Listeners 0 to 2 each hold two registrations; firing EVENT2 expects 3, one call per
	 * listener.
	 */
	public void testTwoEventTypeThreeListener(){
		addListener(3, EVENT1);
		addListener(3, EVENT2);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 3);
	}

	public void testThreeEventTypeOneListener(){
		addListener(1, EVENT1);
		addListener(1, EVENT2);
		addListener(1, EVENT3);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 1);
	}

	public void testThreeEventTypeTwoListener(){
		addListener(2, EVENT1);
		addListener(2, EVENT2);
		addListener(2, EVENT3);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 2);
	}

	public void testThreeEventTypeThreeListener(){
		addListener(3, EVENT1);
		addListener(3, EVENT2);
		addListener(3, EVENT3);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 3);
	}

	/**
	 * Listener 0 loses only its EVENT2 registration, so firing EVENT1 still reaches it and the
	 * count is 1.
	 */
	public void testThreeEventTypeOneListenerRemoveOne(){
		addListener(1, EVENT1);
		addListener(1, EVENT2);
		addListener(1, EVENT3);
		removeListener(1, EVENT2);

		notifier.fireEventChanged(EVENT1, null, null);
		assertEquals(counter, 1);
	}

	/**
	 * After removal from EVENT2, firing EVENT2 must reach nobody even though listener 0 is still
	 * registered under EVENT1 and EVENT3.
	 */
	public void testThreeEventTypeOneListenerRemoveOneFire(){
		addListener(1, EVENT1);
		addListener(1, EVENT2);
		addListener(1, EVENT3);
		removeListener(1,EVENT2);

		notifier.fireEventChanged(EVENT2, null, null);
		assertEquals(counter, 0);
	}

	/**
	 * Calls with different types reuse the same listener objects, so one listener can be
	 * registered under several types.
	 */
	private void addListener(int num, EventType type){
		for(int index = 0; index < num; index++){
			notifier.addListener((EventListener)listenerList.get(index), type);
        }
	}

	private void removeListener(int num, EventType type){
		for(int index = 0; index < num; index++){
			notifier.removeListener((EventListener)listenerList.get(index), type);
        }
	}

	private static class Listener implements EventListener{

		/**
		 * Ignores all arguments and only bumps the shared counter.
		 */
		public void eventGenerated(EventType event, Object source, Object closure) {
			counter++;
		}

	}
}
