/*
 * Starts the main screen through MainStartO, opens the Settings tab and clicks its access mode
 * row. It then follows the activity that row started to the NorvaTraFragment hosted there. Tapping
 * the third radio should store the mode in CryptoPreferenceManager, turn on the SDK's sendEvents
 * and leave only that radio checked. The fake key store is installed once for the class, and
 * main.stop() runs after each test.
 */
package norvatra

import app.prefs.CryptoPreferenceManager
import app.screens.SettingFragment
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Settings tab's access mode row opens the access mode screen; choosing "phone unlocked"
 * stores the mode, tells the SDK to send events and checks that radio (the others unchecked).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class NorvaTraFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun phoneUnlockChoiceIsStoredAndShown() {
        val activity = main.start()
        val settings = main.tab(activity, R.id.settings_tab) as SettingFragment
        main.click(settings, R.id.access_mode_container)
        val fragment = main.hosted<NorvaTraFragment>(main.follow(activity))
        val binding = fragment.fragmentNorvaTraBinding

        application.tap(binding.thirdRadioButton)
        // Applies any queued data-binding updates immediately, so the radios' checked state
        // reflects the stored mode before it is read.
        binding.executePendingBindings()

        assertEquals("apReqUnlock", CryptoPreferenceManager.sharedPreferences.getString("norvaTra", null))
        assertTrue(SdkManager.getInstance().sendEvents)
        assertTrue(binding.thirdRadioButton.isChecked)
        assertFalse(binding.firstRadioButton.isChecked)
        assertFalse(binding.secondRadioButton.isChecked)
    }
}
