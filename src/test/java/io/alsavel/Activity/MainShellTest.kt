package io.alsavel.Activity

import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J5: signed in as the admin, the main screen runs its start chain against the stand-in server
 * (last location, user detail, location policy, MDM configuration, customer features) and builds
 * its bottom navigation from PolicyManager.getNavigationType().
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun signedInTheTabsFollowTheNavigationType() {
        val activity = main.start()
        assertNotNull(CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null))

        val menu = activity.bottomNavigationView!!.menu
        val navigationType = PolicyManager.getNavigationType()
        assertEquals(PolicyManager.NavigationType.NAVIGATION_ADMIN, navigationType)
        assertEquals(PolicyManager.isOwner(), menu.findItem(R.id.user_management_tab).isVisible)
        assertEquals(PolicyManager.hasFrontDeskRights(), menu.findItem(R.id.admin_tab).isVisible)
        assertEquals(R.id.key_chain_tab, activity.bottomNavigationView!!.selectedItemId)
        // the user detail loaded: the key chain is shown
        assertTrue(activity.currentFragment is app.screens.KeyChainFragment)
    }
}
