package app.screens

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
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
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * J6 with J7: the key chain tab (MainActivity's key_chain_tab) lists the mobile-keys SDK's keys; a
 * key redeemed through the add-key screen's path shows as a row once the tab resumes, and the key
 * button becomes usable. A RENSATRO customer's screen is hosted by class name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class KeyChainTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private fun open(): org.robolectric.android.controller.ActivityController<DetailBaseActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailBaseActivity::class.java)
            .putExtra("fragment_name", "app.screens.KeyChainFragment")
        val controller = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun fragmentOf(controller: org.robolectric.android.controller.ActivityController<DetailBaseActivity>) =
        controller.get().supportFragmentManager.findFragmentById(R.id.frame_container) as KeyChainFragment

    /** The key chain of a RENSATRO customer, against the stand-in, once its keys are listed. */
    private fun withRensatroScreen(body: (KeyChainFragment) -> Unit) {
        val server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        try {
            CryptoPreferenceManager.sharedPreferences.edit()
                .putString("user_token", "Bearer " + State.MEMBER_SESSION)
                .putString("last_property_location", "{\"location\":{\"uuid\":\"" + State.LOCATION_MAIN + "\",\"customer_uuid\":\"" + State.CUSTOMER + "\"}}")
                .putString("customer_access_provider_detail", "{\"customers\":[{\"uuid\":\"" + State.CUSTOMER + "\",\"mobile_access_provider\":\"RENSATRO\"}]}")
                .commit()
            val fragment = fragmentOf(open())
            waitFor { fragment.keychainAdapter.items.isNotEmpty() }
            body(fragment)
        } finally {
            CryptoPreferenceManager.sharedPreferences.edit().remove("last_property_location").remove("customer_access_provider_detail")
                .remove("rensatro_creds").commit()
            System.clearProperty(BackendRedirect.PROPERTY)
            server.stop()
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A RENSATRO customer's keys come from its service: the active key and the pending one with its card number. */
    @Test
    fun rensatroCustomerListsProviderKeys() = withRensatroScreen { fragment ->
        assertEquals(listOf("ACTIVE", "PENDING"), fragment.keychainAdapter.items.map { it.status })
        assertTrue(fragment.keyList.adapter === fragment.keychainAdapter)
        assertTrue(fragment.hasKeys)
    }

    /** J6/J43: the activate button activates the pending key; the answer updates its row and stores it as the phone credential. */
    @Test
    fun activateButtonStoresThePhoneCredential() = withRensatroScreen { fragment ->
        val pending = fragment.keychainAdapter.items[1]
        assertEquals(View.VISIBLE, fragment.activateButton.visibility)
        fragment.activateButton.performClick()
        waitFor { fragment.keychainAdapter.items[1].status == "ACTIVE" }
        assertEquals(pending.uuid, fragment.keychainAdapter.items[1].uuid)
        assertEquals(View.GONE, fragment.activateButton.visibility)
        val credential = CryptoPreferenceManager.getRensaTroCredentials(fragment.requireContext())!!
        assertEquals(pending.cardNumber, credential.label)
        assertEquals(16, credential.secondaryKey!!.size)
    }

    /** J6 as the program reaches it: MainActivity's key_chain_tab; a key redeemed meanwhile shows as a row once the tab resumes. */
    @Test
    fun redeemedKeyIsListed() {
        val main = MainStartO(State.MEMBER_SESSION)
        try {
            val activity = main.start()
            val fragment = main.tab(activity, R.id.key_chain_tab) as KeyChainFragment
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.key_list)!!
            val before = list.adapter!!.itemCount

            val viewModel = RenleTroViewModel(KeyRedeemHandler())
            viewModel.addKeyRepository.scope.launch {
                viewModel.addKeyRepository.redeemKey("KC12-KC34-KC56-KC78", InvitationCodeSubmitCallback(viewModel, null))
            }
            shadowOf(Looper.getMainLooper()).idle()
            main.controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(before + 1, list.adapter!!.itemCount)
            assertTrue(fragment.hasKeys)
            assertEquals(AlsavelPulseButton.State.NORMAL, fragment.blueKeyButton.state)
            assertEquals(View.GONE, fragment.noKeysText.visibility)
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val row = list.findViewHolderForAdapterPosition(before)!!.itemView
            assertEquals("KC12-KC34-KC56-KC78", row.findViewById<android.widget.TextView>(R.id.txtId)!!.text.toString())
        } finally {
            main.stop()
        }
    }
}
