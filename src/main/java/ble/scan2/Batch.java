/*
 * Holds a growable list of items of one type under an optional integer id; the no-argument
 * constructor leaves the id null.
 */
package ble.scan2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Batch<T> {
    public final Integer id;
    @NotNull
    public final ArrayList<T> items;

    public Batch() {
        this(null);
    }

    public Batch(@Nullable Integer id) {
        this.id = id;
        items = new ArrayList<>();
    }
}
