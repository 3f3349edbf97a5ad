/*
 * A Callback whose onResult ignores every event, for callers that need no result.
 */
package app.callback3;

import messages.ChannelEvent;

public final class NoOpCallback implements Callback {
    @Override
    public final void onResult(final ChannelEvent channelEvent) {

    }
}
