package events;

/**
 * The EventHandler interface defines a contract for handling events.
 * Classes that implement this interface can be used to respond to events by
 * defining specific actions to be performed when an event occurs.
 */
public interface EventHandler{

    /**
     * The only abstract method, so implementations can be written as lambdas.
     */
    public void onEvent(Event event);

}
