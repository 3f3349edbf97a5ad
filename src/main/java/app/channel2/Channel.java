/*
 * Contract for a subscribable channel: it supplies subscribe and unsubscribe payloads, binds event
 * handlers, holds a listener and a state, and orders itself against other channels.
 */
package app.channel2;

import com.pusher.client.channel.ChannelState;

import events.ActionListener;
import app.channel.ChannelEventHandler;

public interface Channel extends Comparable<Channel> {

    String getName();

    boolean isPrivate();

    String getSubscribeData();

    void trigger(String eventName, String data);

    void bind(String eventName, ChannelEventHandler eventListener);

    String getUnsubscribeData();

    ActionListener getListener();

    void setState(ChannelState channelState);
}
