/*
 * Single-method sink that accepts one event for storage.
 */
package app.event.cache;

import lh.d_2;

public interface Store {
    void store(d_2 event);
}
