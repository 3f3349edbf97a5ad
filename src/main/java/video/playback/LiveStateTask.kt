/*
 * Switches the live badge between its live and go-live looks in both the portrait and landscape
 * control layouts, so either orientation shows the same state. StreamCallbackAdapter runs it on
 * the UI thread from onLiveChanged and passes the live flag as visible. Each branch sets the
 * background, text, text colour and controls visibility, so the badge never keeps part of the
 * other state's look.
 */
package video.playback

import androidx.core.content.ContextCompat
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

class LiveStateTask(private val fragment: VideoPlaybackFragment, private val visible: Boolean) :
    Runnable {
    override fun run() {
        // While live, the badge uses the live background with white text, and the playback
        // controls are hidden in both layouts.
        if (visible) {
            fragment.portraitControlsBinding.livePlaybackStatus.background = ContextCompat.getDrawable(
                fragment.requireActivity(),
                R.drawable.live_rounded_corner_bg
            )
            fragment.portraitControlsBinding.livePlaybackStatus.text = fragment.getString(R.string.txtLive)
            fragment.portraitControlsBinding.livePlaybackStatus.setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.only_white))
            ViewUtils.hide(fragment.portraitControlsBinding.playbackControls)

            // The landscape layout gets the same changes under its own view names, liveStatus and
            // playbackControls.
            fragment.landscapeControlsBinding.liveStatus.background = ContextCompat.getDrawable(
                fragment.requireActivity(),
                R.drawable.live_rounded_corner_bg
            )
            fragment.landscapeControlsBinding.liveStatus.text = fragment.getString(R.string.txtLive)
            fragment.landscapeControlsBinding.liveStatus.setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.only_white))
            ViewUtils.hide(fragment.landscapeControlsBinding.playbackControls)
        }
        else {
            // When not live, the badge reads go-live on the playback background in black, and the
            // playback controls are shown again.
            fragment.portraitControlsBinding.livePlaybackStatus.background = ContextCompat.getDrawable(
                fragment.requireActivity(),
                R.drawable.playback_rounded_corner_bg
            )
            fragment.portraitControlsBinding.livePlaybackStatus.text = fragment.getString(R.string.txtGoLive)
            fragment.portraitControlsBinding.livePlaybackStatus.setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.only_black))
            ViewUtils.show(fragment.portraitControlsBinding.playbackControls)

            fragment.landscapeControlsBinding.liveStatus.background = ContextCompat.getDrawable(
                fragment.requireActivity(),
                R.drawable.playback_rounded_corner_bg
            )
            fragment.landscapeControlsBinding.liveStatus.text = fragment.getString(R.string.txtGoLive)
            fragment.landscapeControlsBinding.liveStatus.setTextColor(ContextCompat.getColor(fragment.requireActivity(), R.color.only_black))
            ViewUtils.show(fragment.landscapeControlsBinding.playbackControls)
        }
    }
}
