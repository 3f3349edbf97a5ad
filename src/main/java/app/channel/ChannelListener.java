/*
 * Receives a channel name and its raw event data, and either may be null.
 */
package app.channel;

import org.jetbrains.annotations.Nullable;

public interface ChannelListener {
    void onMessage(@Nullable String channel, @Nullable String data);
}
