/*
 * Single-method contract for objects that can be told to refresh.
 */
package app.lifecycle;

public interface Refreshable {
    void refresh();
}
