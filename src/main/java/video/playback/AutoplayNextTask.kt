/*
 * Shows an autoplaying-next message on the portrait and landscape status views and hides each one
 * second later. When restartStream is true and a view model is bound, it also fetches playback
 * times from the model's playbackTime to the end of that day. StreamCallbackAdapter runs it on the
 * UI thread from onStreamStalled.
 */
package video.playback

import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import streaming.PlaybackTimeCallback
import java.util.Calendar

class AutoplayNextTask(private val fragment: VideoPlaybackFragment, private val restartStream: Boolean) :
    Runnable {
    override fun run() {
        ViewUtils.show(fragment.portraitControlsBinding.videoStatusText)
        fragment.portraitControlsBinding.videoStatusText.text =
            fragment.getString(R.string.txt_autoplaying_next_video)
        fragment.portraitControlsBinding.videoStatusText.postDelayed(
            // the portrait text is hidden again 1000 ms later, as the landscape one below
            { ViewUtils.hide(fragment.portraitControlsBinding.videoStatusText) }, 1000
        )

        ViewUtils.show(fragment.landscapeControlsBinding.videoStatus)
        fragment.landscapeControlsBinding.videoStatus.text =
            fragment.getString(R.string.txt_autoplaying_next_video)
        // Mode 0 makes DelayedStatusTask hide this landscape view when it runs.
        fragment.landscapeControlsBinding.videoStatus.postDelayed(DelayedStatusTask(fragment, 0), 1000)

        if (restartStream) {
            fragment.binding.mViewModel?.let { model ->

                val startTime = model.playbackTime
                // Last second of the same day
                val calendar = Calendar.getInstance()
                // Fields are set in the default time zone and milliseconds are kept, so a start at
                // 14:30:10.250 gives an end at 23:59:59.250 the same day.
                calendar.timeInMillis = startTime
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                val endTime = calendar.timeInMillis
                val customerUuid = model.mKickStartData.customerUuid
                val cameraId = model.mKickStartData.camInfo.brirotiaCameraId
                model.isLoading.value = true
                model.videoManagementRepository.fetchPlaybackTimes(customerUuid, cameraId, startTime, endTime, PlaybackTimeCallback(model))
            }
        }
    }
}
