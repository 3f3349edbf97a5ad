package app.screens

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.widget.AlsavelPulseButton
import io.alsavel.renleTro.viewModel.RenleTroViewModel
import keys.KeyRedeemHandler
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renleTro.InvitationCodeSubmitCallback
import server.State

/**
 * The key chain tab (MainActivity's key_chain_tab) lists the mobile-keys SDK's keys; a
 * key redeemed through the add-key screen's path shows as a row once the tab resumes, and the key
 * button becomes usable. A RENSATRO customer's keys are listed from MainActivity's first start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class KeyChainTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /** The key chain of a RENSATRO customer on MainActivity's first start, once its keys are listed. */
    private fun withRensatroScreen(body: (KeyChainFragment) -> Unit) {
        val main = MainStartO(State.MEMBER_SESSION)
        main.serve()
        main.server.state.customers[State.CUSTOMER]!!.addProperty("mobile_access_provider", "RENSATRO")
        try {
            // the tab resumes before the user detail stores the customer list; the keys follow it
            // (the start chain may list them more than once: all its requests answered)
            val fragment = main.launch().currentFragment as KeyChainFragment
            waitFor { fragment.keychainAdapter.items.isNotEmpty() }
            settle()
            body(fragment)
        } finally {
            main.stop()
        }
    }

    /** Half a second more of the main looper, for the start chain's later listings. */
    private fun settle() = repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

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

    /** The activate button activates the pending key; the answer updates its row and stores it as the phone credential. */
    @Test
    fun activateButtonStoresThePhoneCredential() = withRensatroScreen { fragment ->
        val pending = fragment.keychainAdapter.items[1]
        assertEquals(View.VISIBLE, fragment.activateButton.visibility)
        tap(fragment.activateButton)
        waitFor { fragment.keychainAdapter.items[1].status == "ACTIVE" }
        assertEquals(pending.uuid, fragment.keychainAdapter.items[1].uuid)
        assertEquals(View.GONE, fragment.activateButton.visibility)
        val credential = CryptoPreferenceManager.getRensaTroCredentials(fragment.requireContext())!!
        assertEquals(pending.cardNumber, credential.label)
        assertEquals(16, credential.secondaryKey!!.size)
    }

    /** As the program reaches it: MainActivity's key_chain_tab; a key redeemed meanwhile shows as a row once the tab resumes. */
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
