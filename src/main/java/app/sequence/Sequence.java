/*
 * Minimal contract for something that hands out an Iterator over its elements.
 */
package app.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Sequence<T> {
    @NotNull
    Iterator<T> iterator();
}
