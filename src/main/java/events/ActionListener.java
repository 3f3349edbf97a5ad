package events;

/**
 * This interface defines a listener for events that can also be started.
 * By extending the EventHandler interface, it provides a standard
 * way for handling events in the application.
 */
public interface ActionListener extends EventHandler{

    /**
     * Redeclared from EventHandler; implementers still provide a single onEvent.
     */
    @Override
    void onEvent(Event e);

    void onStart();

}
