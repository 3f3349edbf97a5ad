package app.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches state used while looking up subscriber methods.
 *
 */
public final class FindStateCache {

    /**
     * Method cache.
     */
    public static final ConcurrentHashMap methodCache =
            new ConcurrentHashMap();

    /**
     * Pool dispenser for FindState objects.
     */
    public static final FindState[] statePool = new FindState[4];

    /**
     * State of a subscriber method lookup.
     */
    public static final class FindState {

        /**
         * Found subscriber methods.
         */
        public final ArrayList<SubscriberMethod> subscriberMethods =
                new ArrayList<SubscriberMethod>();

        /**
         * Methods found per event type.
         */
        public final HashMap<Class, Object> anyMethodByEventType =
                new HashMap<Class, Object>();

        /**
         * Declaring class per method key.
         */
        public final HashMap<String, Class> subscriberClassByMethodKey =
                new HashMap<String, Class>();

        /**
         * Helps method construction string.
         */
        public final StringBuilder methodKeyBuilder = new StringBuilder(128);

        /**
         * Subscriber class reference.
         */
        public Class<?> subscriberClass;

        /**
         * Whether superclasses are skipped.
         */
        public boolean skipSuperClasses;

        /**
         * Records the declaring class of the method under its key. Returns false
         * when a subclass method with the same key was recorded before.
         */
        public final boolean checkAdd(Method method, Class<?> eventType) {
            final StringBuilder methodKeyBuilder = this.methodKeyBuilder;
            // The builder is shared across calls, so it is reset before each new key.
            methodKeyBuilder.setLength(0);
            methodKeyBuilder.append(method.getName());
            // The key is the name plus the event type, for example "onEvent>app.MyEvent". It
            // ignores the declaring class.
            methodKeyBuilder.append('>').append(eventType.getName());

            final String methodKey = methodKeyBuilder.toString();
            Class<?> methodClass = method.getDeclaringClass();
            Class<?> methodClassOld = subscriberClassByMethodKey.put(methodKey,
                    methodClass);
            // Example: if Child is recorded first and Base comes second,
            // Child.isAssignableFrom(Base) is false. Child is kept and Base's method is rejected
            // as overridden.
            if (methodClassOld != null && !methodClassOld.isAssignableFrom(methodClass)) {
                // Keep the previously recorded subclass
                subscriberClassByMethodKey.put(methodKey, methodClassOld);
                return false;
            }
            // Reached when the key is new, or the new class is the same as or a subclass of the
            // recorded one.
            return true;
        }
    }
}
