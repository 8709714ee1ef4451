/*
 * Holds one received event type and its closure, as recorded by AbstractTestModel's listener; both
 * are set once and have no setters.
 */
package test.com.welvevia.zeus.common.model;

import com.welvevia.util.event.EventType;

public class EventHolder {

    private EventType eventType;
    private Object closure;

    public EventHolder(EventType eventType,Object closure){
     this.eventType = eventType;
     this.closure = closure;
    }

    public EventType getEventType(){
      return eventType;
    }
    public Object getClosure(){
      return closure;
    }

}
