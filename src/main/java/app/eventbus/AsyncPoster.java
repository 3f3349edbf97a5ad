package app.eventbus;

import java.util.logging.Level;

/**
 * Posts events in background.
 *
 */
public final class AsyncPoster implements Runnable {

    /**
     * The event bus.
     */
    public final EventBus eventBus;

    /**
     * Posting queue.
     */
    public final PostQueue queue;

    /**
     * Constructor.
     */
    public AsyncPoster(final EventBus bus) {
        eventBus = bus;
        queue = new PostQueue();
    }


    @Override
    public void run() {
        try {
            for (;;) {
                /*
                 * Await event to post asynchronously. Blocks
                 * for max 1000 milliseconds.
                 */
                PendingPost pendingPost;
                // Waits at most one second for work. Locking on queue pairs with the notifyAll in
                // PostQueue.enqueue.
                synchronized (queue) {
                    if (queue.head == null) {
                        queue.wait(1000);
                    }
                    pendingPost = queue.poll();
                }
                if (pendingPost == null) {
                    // While this poster's lock is held, the last poll and clearing running happen
                    // as one step.
                    synchronized (this) {
                        /*
                         * poll() above may have timed out shortly before
                         * enqueue() has put a new PendingPost so one more
                         * poll() is necessary.
                         */
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            running = false;
                            return;
                        }
                    }
                }
                /*
                 * Dispatch the event asynchronously.
                 */
                eventBus.dispatch(pendingPost);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop, and posts still queued stay in the queue.
            eventBus.logger.logWithThrowable(
                    Level.WARNING,
                    Thread.currentThread().getName() + " was interruppted",
                    e
            );
        } finally {
            // Cleared on every exit, including exceptions thrown by dispatch.
            running = false;
        }
    }

    /**
     * Indicates whether poster is running
     */
    public volatile boolean running;
}
