/*
 * Lazily creates one single-threaded scheduler and one single-threaded event queue per hub, both
 * running on daemon threads, and runs every queued task while holding the class-wide LOCK. Both
 * accessors synchronize on the hub, so racing first calls still create each executor only once.
 */
package app.dispatch3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import app.channel2.ChannelManager;
import app.subscription.ChannelSubscriptionService;

public final class ExecutorHub {

    public final static Object LOCK = new Object();

    public ScheduledExecutorService timers;
    public ExecutorService eventQueue;

    public ChannelSubscriptionService listener;
    public ChannelManager connection;

    public final synchronized ScheduledExecutorService getTimers() {
        if (timers == null) {
            timers = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("timers"));
        }
        return timers;
    }

    public final synchronized void postToEventQueue(final Runnable runnable) {
        if (eventQueue == null) {
            eventQueue = Executors.newSingleThreadExecutor(new NamedThreadFactory("eventQueue"));
        }

        // Wrapping makes queued tasks run one at a time with respect to any other code that
        // synchronizes on LOCK, not only with respect to each other.
        eventQueue.execute(new SynchronizedRunnable(runnable));
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        public final String name;

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // Daemon threads do not keep the JVM alive once all other threads have finished.
            t.setDaemon(true);
            t.setName("pusher-java-client " + name);
            return t;
        }
    }

    public static final class SynchronizedRunnable implements Runnable {

        public final Runnable runnable;

        public SynchronizedRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            synchronized (LOCK) {
                runnable.run();
            }
        }
    }
}
