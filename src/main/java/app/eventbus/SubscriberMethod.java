package app.eventbus;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Wrapper around an annotated subscriber method and its subscription parameters.
 *
 */
public final class SubscriberMethod {

    /**
     * Cached description of the method, used for equality.
     */
    public String methodString;

    /**
     * The subscriber method.
     */
    public final Method method;

    /**
     * Thread policy of the subscription.
     */
    public final ThreadMode threadMode;

    /**
     * Event class representation defined per subscriber method.
     */
    public final Class<?> eventType;

    /**
     * Notification priority.
     */
    public final int priority;

    /**
     * Indicates whether method will be notified using sticky mode.
     */
    public final boolean sticky;

    /**
     * Constructor.
     *
     * @param method     event subscription method
     * @param eventType  related method event class
     * @param threadMode subscription thread policy
     * @param priority   notification priority
     * @param sticky     event caching entry
     */
    public SubscriberMethod(
            final Method method,
            final Class<?> eventType,
            final ThreadMode threadMode,
            final int priority,
            final boolean sticky) {
        // methodString stays null until buildMethodString runs.
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Builds {@link #methodString} if it is not built yet.
     *
     * @see #equals(Object)
     */
    public synchronized void buildMethodString() {
        // Built lazily, once. Synchronized so concurrent equals calls build it only once.
        if (methodString == null) {
            final StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            // Example result: "app.Foo#onEvent(app.MyEvent".
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            // Both strings are built before comparing. Methods match when the declaring class, the
            // name and the event type name all match.
            buildMethodString();
            final SubscriberMethod otherSubscriberMethod =
                    (SubscriberMethod) other;
            otherSubscriberMethod.buildMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Method.hashCode depends on the declaring class and the name, so objects that equals
        // treats as equal share a hash.
        return method.hashCode();
    }
}
