package io.alsavel.admin.userDetail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.UserDetailActivity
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
import org.robolectric.shadows.ShadowDialog
import server.BackendRedirect
import server.StandInServer
import server.State

/** J23 user detail: started as the user list starts it, the screen shows the user from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class UserDetailScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"uuid":"${State.LOCATION_MAIN}","customer_uuid":"${State.CUSTOMER}"},
                "rule":{"canViewUser":true,"canDeleteUser":true}}""")
            .putBoolean("is_global_admin", true).commit()
    }

    @After fun stop() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun open(): UserDetailActivity {
        val intent = Intent().setClassName(ApplicationProvider.getApplicationContext(), "io.alsavel.admin.adminCore.UserDetailActivity")
            .putExtra("fragment_type", 1001004L)
            .putExtra("user_details_UUID_data", State.MEMBER)
            .putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", false)
        val activity = Robolectric.buildActivity(UserDetailActivity::class.java, intent).setup().get()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.userDetailViewModel.userDetail.value != null) break
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsTheUserFromTheStandIn() {
        val activity = open()
        assertEquals("Max Member", activity.binding.titleText.text.toString())
    }

    /** The menu offers delete for an active user; confirmed, the user is gone and the list is told. */
    @Test
    fun deletesTheUserAfterConfirming() {
        val activity = open()
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.action_delete_user).isVisible)
        shadowOf(activity).clickMenuItem(R.id.action_delete_user)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(100)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("user_removed_from_list", shadowOf(activity).resultIntent.getStringExtra("user_remove_info"))
        assertFalse(server.state.users.containsKey(State.MEMBER))
    }
}
