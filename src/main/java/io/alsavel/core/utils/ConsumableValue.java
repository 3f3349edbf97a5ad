/*
 * Wraps a value that can be taken once: the first consume() returns it, and every later call
 * returns null.
 */
package io.alsavel.core.utils;

import org.jetbrains.annotations.Nullable;

public final class ConsumableValue<T> {
    public final T value;
    public boolean consumed;

    public ConsumableValue(T value) {
        this.value = value;
    }

    @Nullable
    public T consume() {
        T consumed = null;
        if (this.consumed) {
            return consumed;
        }
        this.consumed = true;
        consumed = value;
        return consumed;
    }
}
