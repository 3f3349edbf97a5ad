package customattributes.ui

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import app.adapter.CustomAttributesViewModel
import app.customattributes.CustomAttributesModel.AttributeData
import app.databinding2.CustomAttributesBinding
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.R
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

/**
 * J23 custom attributes against the stand-in, through the view model SettingsFragment sets up (its
 * binding is inflated through the admin mapper, not in the build yet): the save button sends the
 * entered text and the split checkbox values, and the saved list comes back as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class CustomAttributesSaveTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun saveSendsTheEnteredValues() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
        val binding = CustomAttributesBinding(null, inflater.inflate(R.layout.fragment_custom_attributes, null))
        val viewModel = CustomAttributesViewModel()
        viewModel.pendingKey = State.MEMBER
        viewModel.pendingValue = State.CUSTOMER
        viewModel.attributesLiveData.value = arrayListOf(
            AttributeData(null, "a77b0001-0000-4000-8000-000000000001", "Employee number",
                AttributeData.Type("Text", "t", "TEXT"), null, "E-42"),
            AttributeData(null, "a77b0001-0000-4000-8000-000000000002", "Floors",
                AttributeData.Type("Checkbox", "c", "CHECKBOX"), null, "Ground, First"))
        binding.setAdapter(viewModel)

        binding.onItemClick(0, binding.stateView.button)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.resultLiveData.value != null) break
            Thread.sleep(50)
        }

        val saved = viewModel.resultLiveData.value!!.consume()!!.customAttributesList
        assertEquals("E-42", saved[0].value)
        assertEquals(listOf("Ground", "First"), saved[1].value)
        assertEquals("Custom attributes updated successfully", viewModel.messageEvent.value)
    }
}
