/*
 * Hides one status view: mode 0 hides the landscape status text shown by AutoplayNextTask, and any
 * other mode hides the top view if visible.
 */
package video.playback

import android.view.View
import io.alsavel.core.utils.ViewUtils

class DelayedStatusTask(private val fragment: VideoPlaybackFragment, private val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                ViewUtils.hide(fragment.landscapeControlsBinding.videoStatus)
            }
            else -> {
                if (fragment.binding.topview.visibility == View.VISIBLE)
                    ViewUtils.hide(fragment.binding.topview)
            }
        }
    }
}
