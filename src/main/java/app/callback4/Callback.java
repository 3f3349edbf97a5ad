/*
 * Callback interface with one no-argument method, onFinished, returning nothing.
 */
package app.callback4;

public interface Callback {

    void onFinished();
}
