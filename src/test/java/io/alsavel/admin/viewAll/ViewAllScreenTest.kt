package io.alsavel.admin.viewAll

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendRedirect
import server.StandInServer
import server.State

/** J23 view all (DA 1001027): the user's custom attributes are listed from the stand-in and open the custom attributes screen; an unknown user's error is shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ViewAllScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{"canUpdateUser":true}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    /** Opens the screen as the user detail does: the user detail stored under pref_intent_user_detail_info. */
    private fun open(userUuid: String): ViewAllFragment {
        CryptoPreferenceManager.sharedPreferences.edit()
            .putString("pref_intent_user_detail_info", """{"data":{"uuid":"$userUuid","name":"Max Member"},"meta":{"message":""}}""").commit()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001027L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as ViewAllFragment
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.fragmentViewAllBinding.viewModel!!.isLoading.value == false) break
            Thread.sleep(10)
        }
        return fragment
    }

    @Test
    fun theUsersAttributesAreListed() {
        val fragment = open(State.MEMBER)
        assertEquals(listOf("Employee number", "Floors"), fragment.customAttributesCardAdapter.attributes.map { it.name })

        // the attributes icon opens the custom attributes screen with them; its saved list comes back into the card
        tap(fragment.fragmentViewAllBinding.iconView)
        val activity = shadowOf(fragment.requireActivity())
        val started = activity.nextStartedActivityForResult
        assertEquals(1001026L, started.intent.getLongExtra("fragment_type", 0))
        val attributes = started.intent.getStringExtra("custom_attributes_response")!!
        activity.receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("custom_attributes_response", attributes.replace("\"name\":\"Floors\"", "\"name\":\"Levels\"")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Employee number", "Levels"), fragment.customAttributesCardAdapter.attributes.map { it.name })
    }

    @Test
    fun anUnknownUsersErrorIsShown() {
        open("no-such-user")
        val dialog = ShadowDialog.getLatestDialog()!!
        assertEquals("User not found", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }
}
