package video.playback

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.idleUntil
import application.tap
import application.FakeAndroidKeyStore
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import brirotia.dto.BrirotiaVideoKickStartData
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.videoManagement.VideoStreamingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendRedirect
import server.StandInServer
import server.State
import java.time.Duration
import java.time.Instant

/**
 * The camera view, started as the access log's row starts it, plays the camera's recording from the
 * stand-in's stream, then the live stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class VideoPlaybackScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After fun stop() { System.clearProperty(BackendRedirect.PROPERTY); server.stop() }

    // the Front Entrance event (2026-12-01T08:02:11Z)
    private val eventTime = Instant.parse("2026-12-01T08:02:11Z").toEpochMilli()

    /** The camera view, as the access log's row of the Front Entrance event starts it. */
    private fun open(): ActivityController<VideoStreamingActivity> {
        val camera = BrirotiaCamInfo("cam-101", "site-1", "ca0e0000-0000-4000-8000-000000000101", "Front Entrance Camera")
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext(), "io.alsavel.admin.videoManagement.VideoStreamingActivity")
            .putExtra("INTENT_BRIROTIA_CAMERA_KICKSTART_INFO", Gson().toJson(BrirotiaVideoKickStartData(State.CUSTOMER, camera, 30, eventTime)))
        return Robolectric.buildActivity(VideoStreamingActivity::class.java, intent).setup()
    }

    private fun fragment(controller: ActivityController<VideoStreamingActivity>) =
        controller.get().supportFragmentManager.findFragmentById(R.id.frame_container) as VideoPlaybackFragment

    @Test
    fun playbackPlaysTheCamerasRecordingThenGoesLive() {
        val started = System.currentTimeMillis() / 1000 * 1000
        val controller = open()
        val fragment = fragment(controller)
        val model = fragment.binding.mViewModel!!
        // the time of every chunk the player is given
        val given = LinkedHashSet<Long>()
        fragment.player!!.addListener(object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                for (i in 0 until timeline.windowCount) given += timeline.getWindow(i, Timeline.Window()).mediaItem.mediaMetadata.extras!!.getLong("TIME_STAMP")
            }
        })
        // the rotate button turns the screen while the recording plays: the same screen shows the landscape
        // overlay and plays on (a new one would start again from the event's time)
        idleUntil { given.size >= 3 }
        tap(fragment.portraitControlsBinding.orientationButton)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertSame(fragment, fragment(controller))
        assertTrue(fragment.landscapeControlsBinding.rotateButton.isShown && !fragment.portraitControlsBinding.root.isShown)
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.isLiveSession && given.any { it >= started }) break
            Thread.sleep(10)
        }
        // the playback stream of the camera, with the issued token, from the start time plus the camera's offset
        assertTrue(model.playbackStreamingUrl, model.playbackStreamingUrl.matches(Regex(".*/channels/cam-101/playback\\?org_id=org-\\w+&token=video-.+")))
        // the recording's seconds from there to the end of the camera's minute, one chunk each, in order
        assertEquals((30L until 60L).map { eventTime + it * 1000 }, given.filter { it < started })
        // past the recording (no later one that day) the view goes live and plays the live stream
        assertEquals(fragment.getString(R.string.txt_video_is_not_available_switching_to_live_streaming), ShadowToast.getTextOfLatestToast())
        assertEquals(fragment.getString(R.string.txtLive), fragment.portraitControlsBinding.livePlaybackStatus.text.toString())
        assertTrue(given.any { it >= started })
        controller.pause().stop().destroy()
    }

    @Test
    fun leavingAsTheRecordingEndsClosesQuietly() {
        val controller = open()
        val model = fragment(controller).binding.mViewModel!!
        // past the recording the view asks for the day's later recordings; the user leaves as the answer comes
        var asked = false
        var left = false
        model.isLoading.observeForever { loading ->
            if (loading && model.lastTimestamp != null) asked = true
            else if (asked && !loading && !left) { left = true; controller.pause().stop().destroy() }
        }
        // no later recording: the view would go live, but it is gone; the app must not crash (on Android an
        // exception that reaches the thread's handler ends the app)
        val crashes = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            idleUntil { left && model.playbackTime == 0L }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertTrue(left && model.playbackTime == 0L)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    @Config(qualifiers = "+land")
    fun inLandscapeATapOnTheVideoShowsTheHiddenBars() {
        val controller = open()
        val fragment = fragment(controller)
        val bars = fragment.landscapeControlsBinding
        assertTrue(bars.backButton.isShown && bars.rotateButton.isShown && bars.liveStatus.isShown)
        // the bars go after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fragment.hideDelay))
        assertFalse(bars.backButton.isShown || bars.rotateButton.isShown || bars.liveStatus.isShown)
        // a tap on the video brings them back
        tap(fragment.binding.videoContainer)
        assertTrue(bars.backButton.isShown && bars.rotateButton.isShown && bars.liveStatus.isShown)
        controller.pause().stop().destroy()
    }
}
