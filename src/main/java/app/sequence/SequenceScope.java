/*
 * Receiver for coroutine-based sequence builders. RestrictsSuspension limits suspending calls in
 * its extension lambdas to this scope's own members. yieldValue emits one element, and yieldAll
 * emits every element of an iterator. Each suspends through the given continuation.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.RestrictsSuspension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictsSuspension
public abstract class SequenceScope<T> {
    @Nullable
    public abstract Object yieldAll(@NotNull Iterator<? extends T> it, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    public abstract Object yieldValue(T t, @NotNull Continuation<? super Unit> continuation);
}
