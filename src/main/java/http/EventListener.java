/*
 * Offers NONE, a shared listener that overrides nothing, and a factory that creates a listener
 * from a given Call.
 */
package http;

import org.jetbrains.annotations.NotNull;

public abstract class EventListener {
    @NotNull
    public static final EventListener NONE = new EventListener() {};

    public interface Factory {
        @NotNull
        EventListener create(@NotNull Call call);
    }
}
