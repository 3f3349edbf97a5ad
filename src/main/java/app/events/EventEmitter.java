/*
 * Adds two ways to send a FlowEvent to an event source: tryEmit, which reports success as a
 * boolean, and emit, a suspending function that Java sees with a trailing Continuation.
 */
package app.events;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventEmitter extends EventFlowSource {

    boolean tryEmit(@NotNull FlowEvent data);

    @Nullable
    Object emit(@NotNull FlowEvent data, @NotNull Continuation<? super Unit> continuation);
}
