package norvatra

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.databinding.NorvaTraBindingImpl
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import io.alsavel.norvaTra.viewModel.NorvaTraViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J8: choosing "phone unlocked" on the access mode screen stores the mode, tells the SDK to send
 * events and checks that radio (the others unchecked).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class NorvaTraFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun phoneUnlockChoiceIsStoredAndShown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = NorvaTraBindingImpl(null, LayoutInflater.from(activity).inflate(R.layout.fragment_access_preference, null))
        binding.setViewModel(NorvaTraViewModel())
        val fragment = NorvaTraFragment()
        // The screen inflates through the io.alsavel mapper, not in yet: the binding and context
        // go where onCreateView and onAttach put them.
        fragment.fragmentNorvaTraBinding = binding
        fragment.contextWrapper = activity
        fragment.contextAvailable = true
        fragment.geofenceManger = GeofenceManager2(activity, GeofenceHandler())

        fragment.onClick(binding.thirdRadioButton)
        binding.executePendingBindings()

        assertEquals("apReqUnlock", CryptoPreferenceManager.sharedPreferences.getString("norvaTra", null))
        assertTrue(SdkManager.getInstance().sendEvents)
        assertTrue(binding.thirdRadioButton.isChecked)
        assertFalse(binding.firstRadioButton.isChecked)
        assertFalse(binding.secondRadioButton.isChecked)
    }
}
