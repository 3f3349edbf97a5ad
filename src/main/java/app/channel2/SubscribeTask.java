/*
 * Queued work that sends one channel's subscribe request only while the connection is CONNECTED.
 * On success it posts the request to the connection's own dispatcher and marks the channel
 * SUBSCRIBE_SENT. If the payload fails authorization, it drops the channel from the manager, marks
 * it FAILED and notifies its listener.
 */
package app.channel2;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.channel.ChannelState;
import com.pusher.client.connection.ConnectionState;

import transport.ChannelSubscriptionService;
import transport.SubscriptionRequest;

public final class SubscribeTask implements Runnable {
    public final Channel channel;
    public final ChannelManager channelManager;

    public SubscribeTask(final ChannelManager channelManager, final Channel channel) {
        this.channelManager = channelManager;
        this.channel = channel;
    }

    @Override
    public final void run() {
        String value;
        // The state is read when the task runs, not when it was queued, so a disconnect in between
        // skips the subscription silently.
        if (((ChannelSubscriptionService) this.channelManager.connection).state == ConnectionState.CONNECTED) {
            try {
                value = this.channel.getSubscribeData();
                final ChannelSubscriptionService you = (ChannelSubscriptionService) this.channelManager.connection;
                final SubscriptionRequest subscriptionRequest = new SubscriptionRequest(you, value);
                you.dispatcher.postToEventQueue(subscriptionRequest);
                // Set after posting, so this state means the request is queued, not confirmed.
                this.channel.setState(ChannelState.SUBSCRIBE_SENT);
            } catch (AuthorizationFailureException ex) {
                final ChannelManager manager = this.channelManager;
                value = this.channel.getName();
                manager.channels.remove(value);
                this.channel.setState(ChannelState.FAILED);
                // With no listener there is nobody to notify, so the failure is recorded only in
                // the channel state.
                if (this.channel.getListener() != null) {
                    final AuthFailureTask authFailureTask = new AuthFailureTask(this.channel, ex);
                    manager.dispatcher.postToEventQueue(authFailureTask);
                }
            }
        }
    }
}
