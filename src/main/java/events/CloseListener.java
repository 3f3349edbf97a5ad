package events;

/**
 * The CloseListener interface extends the ActionListener
 * interface, providing an additional method for handling the
 * stopping of an action or process.
 */
public interface CloseListener extends ActionListener {

    @Override
    void onEvent(Event e);

    /**
     * Implementers must provide onEvent, onStart and onStop, since all three are abstract.
     */
    void onStop();
}
