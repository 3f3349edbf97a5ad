package app.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

/**
 * Posts events on the looper of a handler, limiting the time spent per message.
 *
 */
public final class HandlerPoster extends Handler {

    /**
     * The event bus.
     */
    public final EventBus eventBus;

    /**
     * Max milliseconds spent dispatching before the handler reschedules itself.
     */
    public final int maxMillisInsideHandler;

    /**
     * Posting queue.
     */
    public final PostQueue queue;

    /**
     * Indicates whether poster is actively running.
     */
    public boolean handlerActive;

    /**
     * Constructor.
     */
    public HandlerPoster(final EventBus bus, final Looper looper) {
        super(looper);
        eventBus = bus;
        // Each handler message may spend a dispatch budget of 10 ms before yielding the looper.
        maxMillisInsideHandler = 10;
        queue = new PostQueue();
    }

    /**
     * Enqueues an event for posting and starts the handler if it is idle.
     *
     * @param event        the event
     * @param subscription optional subscription
     */
    public void enqueue(
            final Object event,
            final Subscription subscription
    ) {
        // Obtained before taking this lock, since the pool has its own lock.
        final PendingPost pendingPost = PendingPost.obtain(event,
                subscription);
        synchronized (this) {
            queue.enqueue(pendingPost);
            // Only one message is in flight at a time. handlerActive stays true until the queue
            // drains.
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    // sendMessage returns false when the looper is exiting.
                    throw new EventBusException(
                            "Could not send handler message"
                    );
                }
            }
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        boolean rescheduled = false;
        boolean drained = false;
        try {
            final long started = SystemClock.uptimeMillis();
            for (; ; ) {
                PendingPost next = queue.poll();
                if (next == null) {
                    // This second poll runs under the same lock enqueue uses, so a post added
                    // after the first poll is not skipped.
                    synchronized (this) {
                        next = queue.poll();
                        if (next == null) {
                            handlerActive = false;
                            drained = true;
                            return;
                        }
                    }
                }

                eventBus.dispatch(next);

                // Example: if dispatching started at 0 ms and the check runs at 12 ms, the 10 ms
                // budget is exceeded and the rest waits for the next message.
                if (SystemClock.uptimeMillis() - started >= maxMillisInsideHandler) {
                    // Reschedule to continue with the rest of the queue
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException(
                                "Could not send handler message"
                        );
                    }

                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a follow-up message was sent. A drained queue clears it under
            // the lock; an exception clears it here.
            if (!drained) {
                handlerActive = rescheduled;
            }
        }
    }

}
