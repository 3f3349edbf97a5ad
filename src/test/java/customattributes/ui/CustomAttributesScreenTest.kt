/*
 * Opens DetailActivity directly with an intent carrying the attributes list, types a value into
 * the first row, presses the state view's button and then reads the activity's result. Before each
 * test a StandInServer is started and the value its start returns is published through
 * BackendRedirect's system property. The preferences are cleared and given an admin token and a
 * location. After each test the property, the server and the preferences are cleared again.
 */
package customattributes.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.customattributes.CustomAttributesModel
import app.databinding2.ListBinding
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.idleUntil
import application.tap
import com.google.gson.Gson
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter.TextInputViewHolder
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
import server.BackendRedirect
import server.StandInServer
import server.State

/** Custom attributes (DA 1001026): a typed value is saved on the stand-in and the saved list is the screen's result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class CustomAttributesScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // commit() writes synchronously, so the token and the location are stored before setup()
        // builds the activity.
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{"canEditUser":true}}""").commit()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        // Clearing again keeps the admin token from reaching later tests that share this
        // preference store.
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun aTypedValueIsSaved() {
        // the attributes as the view-all screen loaded them from the stand-in
        val attributes = """{"data":[{"attribute_uuid":"a77b0001-0000-4000-8000-000000000001","name":"Employee number",
            "type":{"label":"Text","uuid":"type-text","value":"TEXT"}}],"meta":{"message":""}}"""
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001026L)
            .putExtra("user_uuid", State.MEMBER)
            .putExtra("custom_attributes_response", attributes)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // The fragment_type extra decides the hosted screen; the cast fails if that screen is not
        // a SettingsFragment.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as SettingsFragment
        // Lets the list's posted work run, so the first row's view holder exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DataBindingUtil.getBinding<ListBinding>(fragment.requireView())!!
        (binding.recyclerView.findViewHolderForAdapterPosition(0) as TextInputViewHolder).binding.inputField.setText("E-42")
        tap(binding.stateView.button)
        // idleUntil gives up silently after 500 rounds, so a screen that never finishes fails at
        // the resultCode check instead.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("custom_attributes_response"), CustomAttributesModel::class.java)
        assertEquals("E-42", saved.customAttributesList[0].value)
    }
}
