/*
 * Queued work that posts one channel's unsubscribe payload on the connection's dispatcher and
 * marks the channel UNSUBSCRIBED. Unlike SubscribeTask, it does not check the connection state
 * first.
 */
package app.channel2;

import com.pusher.client.channel.ChannelState;

import connection.ConnectionHolder;
import transport.ChannelSubscriptionService;
import transport.SubscriptionRequest;

public final class UnsubscribeTask implements Runnable {
    public final Channel channel;
    public final ChannelManager channelManager;

    public UnsubscribeTask(final ChannelManager channelManager, final Channel channel) {
        this.channelManager = channelManager;
        this.channel = channel;
    }

    @Override
    public final void run() {
        final ConnectionHolder connection = this.channelManager.connection;
        final Channel current = this.channel;
        final String unsubscribeData = current.getUnsubscribeData();
        final ChannelSubscriptionService service = (ChannelSubscriptionService) connection;
        final SubscriptionRequest subscriptionRequest = new SubscriptionRequest(service, unsubscribeData);
        service.dispatcher.postToEventQueue(subscriptionRequest);
        // Set right after queueing, without waiting for any reply, so the state reflects the
        // request rather than a confirmed result.
        current.setState(ChannelState.UNSUBSCRIBED);
    }
}
