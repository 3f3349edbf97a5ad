package io.alsavel.admin.addUser

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** J22 add user (DA 1001002): with user groups on, a name and email create the user and user detail opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddUserScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{}}""")
            .putString("CUSTOMER_FEATURES_MAPPING", """{"customerUuid":"${State.CUSTOMER}",
                "featureList":[{"value":"USER_GROUP","is_available":true}]}""")
            .remove("pref_intent_user_detail_model").commit()
        // a validated Wi-Fi network: without one the screen shows "no internet" instead of the form
        onValidatedWifi()
    }

    @After fun stop() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(): AddUserFragment {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001002L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddUserFragment
        // the form shows once the screen has loaded
        idleUntil { fragment.binding.phoneInputState.button.isShown }
        return fragment
    }

    @Test
    fun aNewUserIsCreated() {
        val fragment = open()
        val activity = fragment.requireActivity()
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        tap(fragment.binding.phoneInputState.button)
        idleUntil { activity.isFinishing }
        val created = server.state.users.values.single { it.get("email").asString == "nia.new@harbour.example" }
        assertEquals("Nia New", created.get("name").asString)
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(created.get("uuid").asString, detail.getStringExtra("user_details_UUID_data"))
    }

    @Test
    fun anInvalidEmailIsRefusedBeforeAnyRequest() {
        val fragment = open()
        val users = server.state.users.size
        fragment.binding.nameInput.setText("Nia New")
        fragment.binding.emailInput.setText("nia.new@harbour.example")
        assertTrue(fragment.binding.phoneInputState.button.isClickable)
        // the Create button follows each edit: a malformed email turns it off at once, and a tap on it sends nothing
        fragment.binding.emailInput.setText("nia.new@")
        assertFalse(fragment.binding.phoneInputState.button.isClickable)
        tap(fragment.binding.phoneInputState.button)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(users, server.state.users.size)
    }
}
