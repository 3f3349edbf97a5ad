package app.locationlist

import androidx.appcompat.widget.Toolbar
import app.prefs.CryptoPreferenceManager
import app.screens.SettingFragment
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.State

/**
 * Location picker: the Settings tab's toolbar location action opens the picker
 * (BaseAdminFragment.showLocationDialog); picking the other location stores it, fetches its role
 * policy and hands the role to MainActivity, which drops the tabs, rebuilds the menu and goes back
 * to a new key chain tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class LocationPickerTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun pickingAnotherLocationRebuildsTabs() {
        val main = MainStartO()
        try {
            val activity = main.start()
            val keyChain = main.tab(activity, R.id.key_chain_tab)
            main.tab(activity, R.id.settings_tab) as SettingFragment
            activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_location, 0)
            main.idleUntil { (activity.supportFragmentManager.findFragmentByTag("locationDialog") as? AccessFragment)
                ?.let { it.view != null && it.adapter.rawLocationList.size == 7 } == true }
            val picker = activity.supportFragmentManager.findFragmentByTag("locationDialog") as AccessFragment

            val rows = picker.binding.recyclerView.getRecyclerView()
            val mercury = picker.adapter.rawLocationList.indexOfFirst { it.location.uuid == State.LOCATION_MERCURY }
            tap((rows.findViewHolderForAdapterPosition(mercury) as location.LocationListAdapter.ViewHolder).binding.constraintLayout)
            main.idleUntil { activity.supportFragmentManager.findFragmentByTag("locationDialog") == null }

            assertEquals(State.LOCATION_MERCURY, CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", null))
            assertEquals("ADMIN", activity.userRole)
            // the tabs are rebuilt: back on a new key chain tab, the settings tab dropped
            assertEquals(R.id.key_chain_tab, activity.bottomNavigationView!!.selectedItemId)
            assertNotSame(keyChain, activity.currentFragment)
            assertTrue(activity.currentFragment is app.screens.KeyChainFragment)
            assertNull(activity.settingFragment)
        } finally {
            main.stop()
        }
    }
}
