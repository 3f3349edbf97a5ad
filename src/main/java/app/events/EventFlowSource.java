/*
 * Exposes a raw MutableSharedFlow that callers can both collect from and emit into.
 */
package app.events;

import kotlinx.coroutines.flow.MutableSharedFlow;

import org.jetbrains.annotations.NotNull;

public interface EventFlowSource {
    @NotNull
    MutableSharedFlow getEvents();
}
