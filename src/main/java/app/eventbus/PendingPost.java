package app.eventbus;

import java.util.ArrayList;

/**
 * Pending event delivery, linked to the next one in a queue.
 *
 */
public final class PendingPost {

    /**
     * Event subscription entry.
     */
    public Subscription subscription;

    /**
     * The event.
     */
    public Object event;

    /**
     * Pointer to the next pending post.
     */
    public PendingPost next;

    /**
     * Pool of reusable pending posts.
     */
    public static final ArrayList<PendingPost> pool =
            new ArrayList<PendingPost>();

    /**
     * Constructor.
     *
     * @param event        the event object
     * @param subscription the subscription struct
     */
    public PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    /**
     * Takes a pending post from the pool or creates a new one.
     *
     * @param event        the event object
     * @param subscription the subscription struct
     * @return an event delivery
     */
    public static PendingPost obtain(
            final Object event,
            final Subscription subscription
    ) {
        // The pool is a static list shared across threads, so every access locks on it.
        synchronized (pool) {
            final int size = pool.size();
            if (size > 0) {
                // Removes from the end of the list, so no elements shift.
                final PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                // Cleared so a reused post does not keep its old queue link.
                pendingPost.next = null;
                return pendingPost;
            }
        }
        // Created outside the lock when the pool is empty.
        return new PendingPost(event, subscription);
    }
}
