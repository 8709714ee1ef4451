/*
 * JUnit tests that register the first N of 100 pooled counting listeners with an EventNotifier,
 * fire once, and check how many listeners ran through a static counter. Registration takes no
 * event type, and each fire passes a brand-new DefaultEventType, so the tests expect every
 * registered listener to be called whatever the type. Removal tests add four listeners, remove
 * some, and expect four minus the number removed, not going below zero.
 */
package test.com.welvevia.util.event;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.util.ArrayList;

import junit.framework.TestCase;

public class TestEventNotifier extends TestCase {

	private static int counter;

	private ArrayList listenerList = new ArrayList(100);
	private EventNotifier notifier;

	public TestEventNotifier(String name) {
		super(name);
	}

	public void setUp(){
		// Reset because the counter is static and would otherwise carry counts from earlier tests.
		counter = 0;
		notifier = new EventNotifier(
				false);
		listenerList.clear();
        for(int index = 0; index < 100; index++){
        	listenerList.add(new Listener());
        }
	}

	public void testOneListener(){
		addListener(1);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 1);
	}

	public void testTwoListeners(){
		int listeners = 2;

		addListener(listeners);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, listeners);
	}

	public void testThreeListeners(){
		addListener(3);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 3);
	}

	/**
	 * Uses the whole pool; a larger count would make addListener throw IndexOutOfBoundsException.
	 */
	public void testManyListeners(){
		int listeners = 100;

		addListener(listeners);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, listeners);
	}

	public void testRemoveOneListener(){
		addListener(4);
		removeListener(1);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 3);
	}

	public void testRemoveTwoListener(){
		addListener(4);
		removeListener(2);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 2);
	}

	public void testRemoveThreeListener(){
		addListener(4);
		removeListener(3);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 1);
	}

	public void testRemoveFourListener(){
		addListener(4);
		removeListener(4);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 0);
	}

	/**
	 * Removes indexes 0 to 4, where index 4 was never added; the test expects that extra removal
	 * to pass quietly and leave the count at 0.
	 */
	public void testRemoveFiveListener(){
		addListener(4);
		removeListener(5);

		notifier.fireEventChanged(new DefaultEventType());
		assertEquals(counter, 0);
	}

	/**
	 * Registers pool entries 0 to num-1, so removals by the other helper always hit the
	 * earliest-added listeners.
	 */
	private void addListener(int num){
		for(int index = 0; index < num; index++){
			notifier.addListener((EventListener)listenerList.get(index));
        }
	}

	private void removeListener(int num){
		for(int index = 0; index < num; index++){
			notifier.removeListener((EventListener)listenerList.get(index));
        }
	}

	private static class Listener implements EventListener{

		public void eventGenerated(EventType event, Object source, Object closure) {
			counter++;
		}

	}
}
