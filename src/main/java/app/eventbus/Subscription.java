/*
 * Subscription entry tying one subscriber object to one SubscriberMethod, with a volatile active
 * flag that starts true.
 */
package app.eventbus;

/**
 * Pairs a subscriber object with one of its subscriber methods.
 *
 */
public final class Subscription {

    /**
     * The subscriber object.
     */
    public final Object subscriber;

    /**
     * Subscriber method instance.
     */
    public final SubscriberMethod subscriberMethod;

    /**
     * Whether the subscription is active.
     */
    public volatile boolean active;

    /**
     * Constructor.
     */
    public Subscription(
            final Object subscriber,
            final SubscriberMethod subscriberMethod) {
        super();
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof Subscription) {
            final Subscription otherSubscription = (Subscription) other;
            // Subscribers match by identity, methods by SubscriberMethod.equals, which compares
            // strings built from declaring class, method name and event type.
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.
                    subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Reads methodString directly, so it relies on buildMethodString having run first, as
        // SubscriberMethod.equals does for both sides.
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
