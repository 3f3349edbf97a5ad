package app.eventbus;

/**
 * Holds a throwable together with the event and subscriber it relates to.
 *
 */
public final class ExceptionEvent {

    /**
     * Exception that caused an event failure.
     */
    public final Throwable throwable;

    /**
     * Event that was causing the failure.
     */
    public final Object causingEvent;

    /**
     * Subscriber object
     */
    public final Object causingSubscriber;

    /**
     * Constructor.
     */
    public ExceptionEvent(
            final Throwable throwable,
            final Object causingEvent,
            final Object causingSubscriber
        ) {
        // Stored as given with no null checks. Together they describe one failed delivery: its
        // throwable, event and subscriber.
        this.throwable = throwable;
        this.causingEvent = causingEvent;
        this.causingSubscriber = causingSubscriber;
    }
}
