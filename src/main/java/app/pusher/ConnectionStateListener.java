/*
 * Listener for connection state changes and for errors, which carry no details.
 */
package app.pusher;

public interface ConnectionStateListener {

    void onStateChange(ConnectionStateChange newState);

    void onError();
}
