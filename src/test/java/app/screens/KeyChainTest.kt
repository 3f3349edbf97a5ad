package app.screens

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import com.squareup.picasso.Picasso
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.widget.AlsavelPulseButton
import io.alsavel.renleTro.viewModel.RenleTroViewModel
import keys.KeyRedeemHandler
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renleTro.InvitationCodeSubmitCallback

/**
 * J6 with J7: the key chain tab (hosted by class name) lists the mobile-keys SDK's keys; a key
 * redeemed through the add-key screen's path shows as a row once the tab resumes, and the key
 * button becomes usable.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class KeyChainTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun redeemedKeyIsListed() {
        // the manifest declares no PicassoProvider (the library manifest is not merged), so the rows' logo loads get their Picasso here
        try {
            Picasso.setSingletonInstance(Picasso.Builder(ApplicationProvider.getApplicationContext()).build())
        } catch (e: IllegalStateException) {
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailBaseActivity::class.java)
            .putExtra("fragment_name", "app.screens.KeyChainFragment")
        val controller = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.frame_container) as KeyChainFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.key_list)!!
        val before = list.adapter!!.itemCount

        val viewModel = RenleTroViewModel(KeyRedeemHandler())
        viewModel.addKeyRepository.scope.launch {
            viewModel.addKeyRepository.redeemKey("KC12-KC34-KC56-KC78", InvitationCodeSubmitCallback(viewModel, null))
        }
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(before + 1, list.adapter!!.itemCount)
        assertTrue(fragment.hasKeys)
        assertEquals(AlsavelPulseButton.State.NORMAL, fragment.blueKeyButton.state)
        assertEquals(View.GONE, fragment.noKeysText.visibility)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(before)!!.itemView
        assertEquals("KC12-KC34-KC56-KC78", row.findViewById<android.widget.TextView>(R.id.txtId)!!.text.toString())
    }
}
