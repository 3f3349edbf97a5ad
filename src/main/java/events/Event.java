package events;

import java.util.Map;

/**
 * The Event class represents an event (fired) in an
 * application. It encapsulates data associated with an event.
 */
public final class Event{
    /**
     * The map is stored as given, not copied. toString throws NullPointerException when data is
     * null.
     */
    public final Map<String, Object> data;
    public Event(Map<String, Object> data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        return data.toString();
    }
}
