/*
 * Tracks known channels and, each time the connection reports CONNECTED, queues one SubscribeTask
 * per tracked channel on the shared executor hub, so subscriptions are restored after a reconnect.
 * Other state changes and errors are ignored.
 */
package app.channel2;

import com.google.gson.Gson;
import com.pusher.client.connection.ConnectionState;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import connection.ConnectionHolder;
import app.pusher.ConnectionStateChange;
import app.pusher.ConnectionStateListener;
import app.dispatch3.ExecutorHub;

public final class ChannelManager implements ConnectionStateListener {
    public static final Gson gson = new Gson();
    /**
     * Raw map of tracked channels; SubscribeTask removes entries by channel name after
     * authorization fails.
     */
    public final ConcurrentHashMap channels = new ConcurrentHashMap<>();
    public final ExecutorHub dispatcher;
    /**
     * Assigned from outside after construction; SubscribeTask and UnsubscribeTask dereference it,
     * so it must be set before either runs.
     */
    public ConnectionHolder connection;

    public ChannelManager(final ExecutorHub dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onStateChange(final ConnectionStateChange connectionStateChange) {
        if (connectionStateChange.currentState == ConnectionState.CONNECTED) {
            // Re-subscribe every known channel once the connection is up
            final Iterator iterator = this.channels.values().iterator();
            while (iterator.hasNext()) {
                this.dispatcher.postToEventQueue(new SubscribeTask(this, (Channel) iterator.next()));
            }
        }
    }

    @Override
    public final void onError() {

    }
}
