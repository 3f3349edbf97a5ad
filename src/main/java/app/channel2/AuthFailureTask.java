/*
 * Queued task that tells a channel's listener to stop after subscription authorization for that
 * channel has failed.
 */
package app.channel2;

import com.pusher.client.AuthorizationFailureException;

import events.CloseListener;

public final class AuthFailureTask implements Runnable {
    public final Channel channel;
    public final Exception exception;

    public AuthFailureTask(final Channel channel, final AuthorizationFailureException exception) {
        this.channel = channel;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // The listener must be a CloseListener; any other ActionListener type throws
        // ClassCastException here.
        final CloseListener listener = (CloseListener) this.channel.getListener();
        this.exception.getMessage();
        listener.onStop();
    }
}
