package addkey

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The Settings tab's "add key manually" row opens the add-key screen; a refused code, after the
 * screen was paused once, leaves the button usable again; the code typed into its field and
 * submitted is redeemed through the mobile-keys SDK, the screen says so and closes, and the key
 * chain tab lists the new key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class RedeemKeyTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun typedCodeIsRedeemedAndListed() {
        val main = MainStartO()
        try {
            val activity = main.start()
            main.click(main.tab(activity, R.id.settings_tab), R.id.add_key_manually_container)
            main.controller.pause().stop()
            val host = main.follow(activity)
            val screen = main.hosted<RenleTroFragment>(host)
            val before = SdkManager.getInstance().getMobileKeys().listMobileKeys().size

            val button = screen.fragmentRenleTroBinding.buttonWithLineBinding.button
            // a refused code after the screen was paused once (phone locked): the button takes taps
            // again once the refusal is in
            main.followed.pause().resume()
            screen.fragmentRenleTroBinding.activationCodeLayout.editText!!.setText("AB12-CD34")
            tap(button)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(button.isEnabled && button.isClickable)
            assertEquals(before, SdkManager.getInstance().getMobileKeys().listMobileKeys().size)

            screen.fragmentRenleTroBinding.activationCodeLayout.editText!!.setText("AB12CD34EF56GH78")
            tap(button)
            main.idleUntil { host.isFinishing }

            assertTrue(host.isFinishing)
            assertEquals(screen.getString(R.string.code_redeemed_success), ShadowToast.getTextOfLatestToast())
            main.controller.restart().resume()
            val keyChain = main.tab(activity, R.id.key_chain_tab)
            assertEquals(before + 1, keyChain.requireView().findViewById<RecyclerView>(R.id.key_list)!!.adapter!!.itemCount)
        } finally {
            main.stop()
        }
    }
}
