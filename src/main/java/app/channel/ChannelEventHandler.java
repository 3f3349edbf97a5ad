package app.channel;

import events.Event;
import events.EventHandler;

/**
 * Forwards channel events to a listener, passing only the channel name and the data.
 */
public final class ChannelEventHandler implements EventHandler {
    public final ChannelListener listener;

    public ChannelEventHandler(ChannelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onEvent(Event channelEvent) {
        // Without a listener, events are dropped without reading their data.
        if (listener != null) {
            // Each value must be a String or absent; another type throws ClassCastException, and a
            // missing key gives null.
            String channel = (String) channelEvent.data.get("channel");
            String data = (String) channelEvent.data.get("data");
            String event = (String) channelEvent.data.get("event");
            listener.onMessage(channel, data);
        }
    }
}
