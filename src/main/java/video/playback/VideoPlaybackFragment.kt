/*
 * Plays recorded and live camera video in an ExoPlayer whose media comes from a streaming view
 * model, with separate portrait and landscape control overlays that mirror each other. Startup
 * reads a JSON kick-start extra from the activity intent, hands it to the view model, wires every
 * overlay button to onClick, and exits with an error if the extra is missing or unparsable. The
 * player is built in onResume only when none exists and released in onStop, so each return to the
 * foreground gets a fresh player and a fresh stream callback on the view model. Seeking, pausing
 * and going live all reset the player and ask the view model to reconnect, while numeric error
 * codes from the stream choose between a message, a switch to live, or closing the screen.
 */
package video.playback

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.google.gson.Gson
import app.databinding2.CameraViewBaseBinding
import app.databinding2.VideoPlayerBaseBinding
import app.databinding2.VideoStreamingBinding
import injection.StringHelpers
import io.alsavel.R
import io.alsavel.admin.videoManagement.VideoManagementBaseFragment
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import io.alsavel.core.utils.DateTimePickerListener
import io.alsavel.core.utils.ViewUtils
import java.util.Calendar
import brirotia.dto.BrirotiaVideoKickStartData
import app.log.BugfenderLogger

class VideoPlaybackFragment : VideoManagementBaseFragment(), View.OnClickListener {
    lateinit var binding: VideoStreamingBinding
    lateinit var portraitControlsBinding: CameraViewBaseBinding
    lateinit var landscapeControlsBinding: VideoPlayerBaseBinding
    /**
     * Tracks the landscape overlay: when true the next toggleControls call hides the player
     * controls and top bar, when false it shows them.
     */
    var isControllerHide = false

    var player: ExoPlayer? = null
    var isPause = false
    var timeStamp: Long? = null
    var cameraTitle: String? = null


    val playWhenReady = true
    /**
     * A single listener instance is kept so releasePlayer can remove exactly the one that onResume
     * added.
     */
    val playerEventListener = PlaybackStateListener(this)
    /**
     * Delay in milliseconds before the landscape controls hide themselves after the screen opens
     * in landscape.
     */
    val hideDelay = 3_000L

    /**
     * Shows the loading overlay while the view model reports work in progress and hides it
     * otherwise; hiding is skipped when the overlay is not already visible.
     */
    fun setLoaderVisible(isProcessing: Boolean) {
        if (isProcessing) {
            ViewUtils.show(binding.topview2)
        } else {
            if (binding.topview2.visibility == View.VISIBLE) {
                ViewUtils.hide(binding.topview2)
            }
        }
    }

    override fun getToolbarAction(): String = "no_action"

    override fun getToolbarTitle(): String = ""


    /**
     * Tears down playback: clears queued items, closes the view model's socket with the
     * normal-closure code 1000, then detaches the listener and releases the player. Setting player
     * to null is what lets onResume build a new one later.
     */
    fun releasePlayer() {
        player?.clearMediaItems()

        binding.mViewModel?.webSocket?.close(1000, "Video Ended")

        player?.let { exoPlayer ->
            exoPlayer.removeListener(playerEventListener)
            exoPlayer.release()
        }
        player = null
    }

    /**
     * Maps stream error codes to UI reactions; a code outside 10001 to 10004 is logged and
     * otherwise ignored.
     */
    fun handleErrorCode(code: Int) {
        BugfenderLogger.logRemote(tag, "Handle error code: $code")
        when (code) {
            10001 -> {
                ViewUtils.showMessage(
                    requireActivity(),
                    getString(io.alsavel.R.string.connection_not_established)
                )
            }

            10002 -> {
                ViewUtils.showMessage(
                    requireActivity(),
                    getString(io.alsavel.R.string.something_went_wrong_title)
                )
            }
            // Recorded video is unavailable here, so the current media is dropped and the view
            // model is asked for the live stream instead.
            10003 -> {
                player?.clearMediaItems()
                val context = requireContext()
                val message =
                    getString(io.alsavel.R.string.txt_video_is_not_available_switching_to_live_streaming)
                // A failing toast must not abort the switch to live, so the exception is caught
                // and logged through the string helpers before connectLive runs.
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
                binding.mViewModel?.connectLive()
            }
            // Releases the player before finishing so the socket is closed and the player freed
            // even before onStop runs.
            10004 -> {
                releasePlayer()
                ViewUtils.showMessage(
                    requireActivity(),
                    getString(io.alsavel.R.string.txt_video_session_has_expired)
                )
                requireActivity().finish()
            }
        }
    }

    fun isPortrait(): Boolean =
        requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Seeks by restarting: the player is stopped, cleared and re-prepared so no frames from the
     * old position remain, the icon shows pause, and the view model opens playback at the given
     * epoch milliseconds. Nothing happens when the binding has no view model.
     */
    fun playVideoAt(timeInMilliSeconds: Long) {
        BugfenderLogger.log(tag, "fetch playBackVideo")
        val model = binding.mViewModel
        model?.let { viewModel ->
            this@VideoPlaybackFragment.player?.apply {
                stop()
                clearMediaItems()
                prepare()
            }
            setPlayPauseIcon(R.drawable.ic_pause)
            isPause = false
            viewModel.connectPlayback(timeInMilliSeconds)
        }
    }

    /**
     * Both overlays always carry the same clock text, so either can be shown after a rotation
     * without refreshing it.
     */
    fun setTitleText(txt: String) {
        portraitControlsBinding.clockText.text = txt
        landscapeControlsBinding.clockText.text = txt
    }

    /**
     * Applies the same drawable to both play/pause buttons to keep the two overlays in step.
     */
    fun setPlayPauseIcon(@DrawableRes res: Int) {
        portraitControlsBinding.playPauseButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                res
            )
        )
        landscapeControlsBinding.playPauseButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                res
            )
        )
    }

    /**
     * Used when the screen cannot start playback at all; shows a generic error and closes the host
     * activity.
     */
    fun showErrorAndExit() {
        val context = requireActivity()
        ViewUtils.showMessage(
            context,
            context.getString(io.alsavel.R.string.something_went_wrong_title)
        )
        requireActivity().finish()
    }

    /**
     * Only the landscape overlay auto-hides, so in portrait this does nothing. Example: with
     * isControllerHide false the controls are shown and the flag becomes true; the next call hides
     * them and sets it back to false.
     */
    fun toggleControls() {
        if (isPortrait()) {
            return
        }
        // The landscape root may still be gone after a rotation, so it is made visible before its
        // child controls are toggled.
        if (landscapeControlsBinding.rootLayout.visibility == View.GONE)
            ViewUtils.show(landscapeControlsBinding.rootLayout)

        if (isControllerHide) {
            ViewUtils.hide(landscapeControlsBinding.playerControls)
            ViewUtils.hide(landscapeControlsBinding.topBar)
        } else {
            ViewUtils.show(landscapeControlsBinding.playerControls)
            ViewUtils.show(landscapeControlsBinding.topBar)
        }
        isControllerHide = !isControllerHide
    }

    /**
     * Every button in both overlays routes here, with each action matched by its portrait and
     * landscape ids together.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.imgPlayPause || id == R.id.land_imgPlayPause) {
            val model = binding.mViewModel
            model?.let { viewModel ->
                viewModel.isConnected = !viewModel.isConnected
                if (viewModel.isConnected) {
                    setPlayPauseIcon(R.drawable.ic_play_video)
                    isPause = true
                    viewModel.disconnect()
                } else {
                    setPlayPauseIcon(R.drawable.ic_pause)
                    isPause = false
                    viewModel.connectPlayback(viewModel.playbackTime)
                }
            }
        } else if (id == R.id.txtTimeClock || id == R.id.land_txtTimeClock) {
            val dateFormat = AppUtils.dateFormat
            val context = requireActivity()
            // Runs after the user picks a date: the chosen moment in milliseconds is played and
            // also formatted with the app date format for the clock text.
            val calendarCallback = object : AppUtils.CalendarCallback {
                override fun onCalendarSet(selectedCalendarDate: Calendar) {
                    val selectedUnixTimestamp = selectedCalendarDate.timeInMillis
                    playVideoAt(selectedUnixTimestamp)
                    val selectedDateTime = dateFormat.format(
                        Calendar.getInstance().apply {
                            timeInMillis = selectedUnixTimestamp
                        }.time
                    )
                    setTitleText(selectedDateTime)
                }
            }

            // The picker opens on the current date and cannot be dismissed by tapping outside.
            val calendar = Calendar.getInstance()
            val dialog = DatePickerDialog(
                context,
                DateTimePickerListener(context, calendarCallback, calendar),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            )
            dialog.setCancelable(false)
            dialog.show()
            // Button colours are set after show() because the dialog's buttons do not exist before
            // it is shown, and getButton would return null.
            val color = ContextCompat.getColor(context, io.alsavel.R.color.colorAccent)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                color
            )

            val negativeColor = ContextCompat.getColor(context, io.alsavel.R.color.light_text_color)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                negativeColor
            )
        } else if (id == R.id.img10secForward || id == R.id.land_img10secForward) {
            val model = binding.mViewModel
            model?.let {
                this@VideoPlaybackFragment.player?.let {
                    // The current media item carries its own start time in its metadata extras
                    // under TIME_STAMP; skipping works from that value rather than from the
                    // player's position.
                    val currentItem: MediaItem? = it.currentMediaItem
                    currentItem?.mediaMetadata?.let { metadata ->
                        val timestampInMilliSeconds = metadata.extras?.getLong("TIME_STAMP")
                        if (timestampInMilliSeconds != null) {
                            // Example: an item stamped 50,000 ms restarts playback at 60,000 ms.
                            playVideoAt(timestampInMilliSeconds + 10_000L)
                        } else {
                            handleErrorCode(10002)
                        }
                    }
                }
            }
        } else if (id == R.id.img10SecBackward || id == R.id.land_img10SecBackward) {
            val model = binding.mViewModel
            model?.let {
                this@VideoPlaybackFragment.player?.let {
                    val currentItem: MediaItem? = it.currentMediaItem
                    currentItem?.mediaMetadata?.let { metadata ->
                        val timestampInMilliSeconds = metadata.extras?.getLong("TIME_STAMP")

                        if (timestampInMilliSeconds != null) {
                            // Example: an item stamped 50,000 ms restarts playback at 40,000 ms;
                            // no lower bound is applied.
                            playVideoAt(timestampInMilliSeconds - 10_000L)
                        } else {
                            handleErrorCode(10002)
                        }
                    }
                }
            }
        } else if (id == R.id.layoutVideoFrame) {
            // Tapping the video area shows or hides the landscape controls.
            toggleControls()
        } else if (id == R.id.txtLivePlaybackStatus || id == R.id.land_txtLivePlaybackStatus) {
            val model = binding.mViewModel
            // Going live is skipped when the session is already live, so repeated taps do not
            // restart the stream.
            if (model != null && !model.isLiveSession) {
                BugfenderLogger.log(tag, "goLive()")
                binding.mViewModel?.also { model ->
                    player?.apply {
                        stop()
                        clearMediaItems()
                        prepare()
                    }
                    setPlayPauseIcon(R.drawable.ic_pause)
                    isPause = false
                    model.connectLive()
                }
            }
        } else if (id == R.id.imgBack || id == R.id.land_imgBack) {
            requireActivity().finish()
        } else if (id == R.id.imgChangeOrientation || id == R.id.land_imgChangeOrientation) {
            // Requesting the other orientation triggers a configuration change, which
            // onConfigurationChanged answers by swapping the overlays.
            if (isPortrait())
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        } else if ((id == R.id.land_txtCameraTitle || id == R.id.txtCameraTitle) && cameraTitle != null) {
            val context = requireContext()
            // The property is copied to a local so the null check holds for the toast even though
            // cameraTitle is a mutable field.
            val title = cameraTitle
            if (title != null) {
                try {
                    Toast.makeText(context, title, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", title, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
            }
        }
    }

    /**
     * Keeps exactly one overlay visible for the new orientation; landscape also hides the system
     * bars for full-screen playback and portrait restores them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                BugfenderLogger.log("VideoStreamingFragment", "onConfigurationChanged = LANDSCAPE")
                portraitControlsBinding.root.visibility = View.GONE
                landscapeControlsBinding.rootLayout.visibility = View.VISIBLE
                AppUtils.SystemUtils.hideSystemBars(requireActivity())
            }
            else -> {
                AppUtils.SystemUtils.showSystemBars(requireActivity())
                BugfenderLogger.log("VideoStreamingFragment", "onConfigurationChanged = PORTRAIT")
                portraitControlsBinding.root.visibility = View.VISIBLE
                landscapeControlsBinding.rootLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates the main layout, binds the shared streaming view model with its observers, then
     * attaches both control overlays onto the root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_streaming, container, false)
        if (binding.mViewModel == null) {
            // The view model is obtained through the activity, so it outlives this fragment's view
            // and is shared with anything else using the same activity.
            val viewModel = (activity as AppCompatActivity)
                .obtainViewModel(VideoStreamingViewModel::class.java)
            viewModel.isLoading.observe(viewLifecycleOwner) {
                it?.let { isProcessing ->
                    setLoaderVisible(isProcessing)
                }
            }

            // Each non-null error message from the view model is shown as a long toast; null
            // messages are ignored.
            val textMessageObserver = Observer<String?> { msg ->
                msg?.let {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                }
            }
            viewModel.errorMessage.observe(viewLifecycleOwner, textMessageObserver)
            viewModel.accessResult.observe(viewLifecycleOwner) {
                // consume() yields the pending value only once, so the policy dialog is not shown
                // again when the observer re-delivers the same event. An empty value or a detached
                // fragment shows nothing.
                it.consume()?.apply {
                    val policyUrl = this
                    if (context != null && !TextUtils.isEmpty(policyUrl)) {
                        PolicyManager.showErrorDialog(
                            requireContext(), policyUrl
                        )
                    }
                }
            }



            binding.setViewModel(viewModel)
        }

        // Both overlays are attached to the root immediately; their visibility is decided later in
        // onViewCreated and onConfigurationChanged.
        portraitControlsBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_portrait_video_overlay,
            binding.root as ViewGroup,
            true
        )
        landscapeControlsBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.layout_landscape_video_overlay,
            binding.root as ViewGroup,
            true
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (player == null) {
            // Builds the player only when none exists, i.e. on first resume or after onStop
            // released it.
            val exoPlayer = ExoPlayer.Builder(requireContext()).build()
            binding.videoView.player = exoPlayer
            // Clearing the size constraints lets track selection pick any stream resolution
            // instead of limiting it to the display or view size.
            exoPlayer.trackSelectionParameters =
                exoPlayer.trackSelectionParameters.buildUpon().clearVideoSizeConstraints().clearViewportSizeConstraints().build()
            exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
            exoPlayer.playWhenReady = playWhenReady
            exoPlayer.prepare()
            exoPlayer.addListener(playerEventListener)
            // The stream callback adapter receives a main-looper handler along with the player and
            // is installed as the view model's listener, so a new player always replaces the one
            // from a previous resume.
            val handler = Handler(Looper.getMainLooper())

            binding.mViewModel?.also { model ->
                val listener = StreamCallbackAdapter(this, exoPlayer, handler)
                model.listener = listener
            }
            this.player = exoPlayer
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing here means playback stops whenever the screen is no longer visible; onResume
        // rebuilds it.
        releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen needs the kick-start JSON from the launching intent; without it the activity
        // exits immediately.
        val streamingInfo = requireActivity().intent.getStringExtra("INTENT_BRIROTIA_CAMERA_KICKSTART_INFO")
        streamingInfo?.let { kickStart ->
            val data = try {
                Gson().fromJson(kickStart, BrirotiaVideoKickStartData::class.java)
            } catch (ex: Exception) {
                BugfenderLogger.logRemote("VideoStreamingFragment", "onViewCreated : exception: " + ex.message)
                showErrorAndExit()
                return
            }
            val model = binding.mViewModel
            if (data != null) {
                // The parsed data is stored on the view model before requesting access, as
                // requestQuickAccess is called only after mKickStartData is set.
                model?.mKickStartData = data
                model?.requestQuickAccess()
                cameraTitle = data.camInfo.name
                portraitControlsBinding.cameraTitle.text = cameraTitle
                landscapeControlsBinding.cameraTitle.text = cameraTitle

                binding.viewVideo.playPauseButton.setOnClickListener(this)
                binding.videoContainer.setOnClickListener(this)
                portraitControlsBinding.playPauseButton.setOnClickListener(this)
                portraitControlsBinding.clockText.setOnClickListener(this)
                portraitControlsBinding.forwardButton.setOnClickListener(this)
                portraitControlsBinding.rewindButton.setOnClickListener(this)
                portraitControlsBinding.livePlaybackStatus.setOnClickListener(this)
                portraitControlsBinding.backButton.setOnClickListener(this)
                portraitControlsBinding.orientationButton.setOnClickListener(this)
                portraitControlsBinding.cameraTitle.setOnClickListener(this)

                landscapeControlsBinding.playPauseButton.setOnClickListener(this)
                landscapeControlsBinding.clockText.setOnClickListener(this)
                landscapeControlsBinding.forwardButtonTen.setOnClickListener(this)
                landscapeControlsBinding.backButtonTen.setOnClickListener(this)
                landscapeControlsBinding.liveStatus.setOnClickListener(this)
                landscapeControlsBinding.backButton.setOnClickListener(this)
                landscapeControlsBinding.rotateButton.setOnClickListener(this)
                landscapeControlsBinding.cameraTitle.setOnClickListener(this)

                // Startup sets up the overlay for the current orientation, since
                // onConfigurationChanged only fires on later changes.
                if (isPortrait()) {
                    AppUtils.SystemUtils.showSystemBars(requireActivity())
                    ViewUtils.show(portraitControlsBinding.root)
                } else {
                    AppUtils.SystemUtils.hideSystemBars(requireActivity())
                    ViewUtils.show(landscapeControlsBinding.rootLayout)
                    // In landscape the immediate toggle shows the controls and the delayed one
                    // hides them again after hideDelay, so the controls appear briefly on open.
                    landscapeControlsBinding.rootLayout.postDelayed(
                        { this@VideoPlaybackFragment.toggleControls() },
                        hideDelay
                    )
                    toggleControls()
                }
            } else {
                showErrorAndExit()
            }
        } ?: run {
            showErrorAndExit()
        }
    }
}
