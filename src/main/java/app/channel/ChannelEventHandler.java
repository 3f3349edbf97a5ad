/*
 * Forwards each Pusher subscription event to a ChannelListener as a pair of channel name and raw
 * data string.
 */
package app.channel;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

public final class ChannelEventHandler implements SubscriptionEventListener {
    public final ChannelListener listener;

    public ChannelEventHandler(ChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(PusherEvent channelEvent) {
        // A null listener is accepted at construction, and every event is then ignored.
        if (listener != null) {
            String channel = channelEvent.getChannelName();
            String data = channelEvent.getData();
            String event = channelEvent.getEventName();
            listener.onMessage(channel, data);
        }
    }
}
