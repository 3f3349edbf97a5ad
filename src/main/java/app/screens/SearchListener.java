/*
 * Runs a UI task on the settings screen when a channel message equals the screen's event key,
 * ignoring letter case.
 */
package app.screens;

import app.adapters.RunnableDispatcher;
import app.channel.ChannelListener;

import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/** Channel listener that runs a UI task on the settings screen when a matching message arrives. */
public final class SearchListener implements ChannelListener {

    public final SettingFragment fragment;

    public SearchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(@Nullable String message, @Nullable String searchFilters) {
        // A message with null search filters is dropped even if it matches; the filter value is
        // otherwise unused.
        if (searchFilters == null) {
            return;
        }

        // The activity check comes first so requireActivity below cannot throw; the
        // case-insensitive match means "Refresh" matches "refresh".
        if (fragment.getActivity() != null
                && message != null
                && StringsKt.equals(message, fragment.getEventKey(), true)) {
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // otherwise.
            fragment.requireActivity().runOnUiThread(
                    new RunnableDispatcher(6, fragment));
        }
    }
}
