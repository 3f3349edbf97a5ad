package video.playback

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import brirotia.dto.BrirotiaVideoKickStartData
import brirotia.dto.StreamResponse
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.videoManagement.VideoStreamingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/** J37: the camera view, started as the access log starts it, fetches its stream token and feeds a received chunk to its player. */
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

    @Test
    fun playbackRequestsTheStreamAndHandsAChunkToThePlayer() {
        val camera = BrirotiaCamInfo("cam-101", "site-1", "ca0e0000-0000-4000-8000-000000000101", "Front Entrance Camera")
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext(), "io.alsavel.admin.videoManagement.VideoStreamingActivity")
            .putExtra("INTENT_BRIROTIA_CAMERA_KICKSTART_INFO", Gson().toJson(BrirotiaVideoKickStartData(State.CUSTOMER, camera, 30, 1_000_000L)))
        val activity = Robolectric.buildActivity(VideoStreamingActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as VideoPlaybackFragment
        val model = fragment.binding.mViewModel!!
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.isLoading.value == false) break
            Thread.sleep(10)
        }
        // the playback stream of the camera, from the start time plus the camera's offset, with the issued token
        assertTrue(model.playbackStreamingUrl, model.playbackStreamingUrl.matches(Regex(".*/channels/cam-101/playback\\?org_id=org-\\w+&token=video-.+")))
        assertEquals(1_030_000L, model.playbackTime)

        val chunk = Gson().fromJson("""{"timestamp":1030000,"previous_timestamp":1029000,"next_timestamp":1031000,"data":"AAAAAQ==","is_last_chunk":false}""", StreamResponse::class.java)
        model.listener!!.onMessageReceived(chunk.decodeData()!!.toByteArray(), chunk, false)
        shadowOf(Looper.getMainLooper()).idle()
        val player = fragment.player!!
        assertEquals(1, player.mediaItemCount)
        assertEquals(1_030_000L, player.getMediaItemAt(0).mediaMetadata.extras!!.getLong("TIME_STAMP"))
    }
}
