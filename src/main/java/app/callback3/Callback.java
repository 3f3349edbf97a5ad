/*
 * Receives a ChannelEvent result through its single onResult method.
 */
package app.callback3;

import messages.ChannelEvent;

public interface Callback {
    void onResult(ChannelEvent channelEvent);
}
