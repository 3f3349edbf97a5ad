package io.alsavel.Activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import app.screens.SettingFragment
import app.ui.base.ChatFragmentHost
import application.FakeAndroidKeyStore
import application.tap
import application.webViewIn
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.MessageDialog
import io.alsavel.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Signed in as the admin, the main screen runs its start chain against the stand-in server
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

    /** On a phone whose Google Play services are off: one dialog asks to turn them on, from the start to a return from the background. */
    @Test
    fun withoutPlayServicesOneDialogAsks() {
        ApplicationProvider.getApplicationContext<android.app.Application>().packageManager.setApplicationEnabledSetting(
            "com.google.android.gms", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0)
        main.start()
        main.controller.pause().stop().restart().start().resume()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
    }

    /**
     * From the program's own start, on the Firebase, Picasso and clients that the
     * program and its manifest set up (the host start creates the manifest's providers): SplashActivity,
     * signed in, opens MainActivity; each bottom tab shows its screen, the visitor tab's upcoming
     * visits load (loadMiraRex records its blank-pattern parse failure with Crashlytics and asks from
     * now); the settings tab's logout clears the session and opens the landing screen once the logout
     * page has loaded.
     */
    @Test
    fun fromTheSplashEveryTabAndTheLogout() {
        main.serve()
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        main.idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val activity = main.launch(next)

        val screens = mapOf(R.id.key_chain_tab to "KeyChainFragment", R.id.admin_tab to "DoorsTabFragment",
            R.id.visitor_tab to "VisitorManagementFragment", R.id.user_management_tab to "AccountFragmentHost",
            R.id.settings_tab to "SettingFragment")
        val menu = activity.bottomNavigationView!!.menu
        assertEquals(screens.keys.toList(), (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId })
        for ((tab, screen) in screens) {
            val fragment = main.tab(activity, tab)
            assertEquals(screen, fragment.javaClass.simpleName)
            if (tab == R.id.visitor_tab) {
                val upcoming = fragment.childFragmentManager.fragments.filterIsInstance<ChatFragmentHost>().single()
                main.idleUntil { upcoming.binding.viewModel!!.miraRex.value!!.isNotEmpty() }
                assertEquals(listOf("Grace Hopper"), upcoming.binding.viewModel!!.miraRex.value!!.map { it.visitor.name })
            }
        }

        main.click(activity.currentFragment as SettingFragment, R.id.cardLogout)
        tap((MessageDialog.currentDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        var page: WebView? = null
        main.idleUntil { MessageDialog.currentDialog?.window?.decorView?.let(::webViewIn)?.also { page = it } != null }
        assertNull(CryptoPreferenceManager.sharedPreferences.getString("user_token", null))
        shadowOf(page!!).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        main.idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals("app.base.fragment.LandingFragment", next!!.getStringExtra("fragment_name"))
    }
}
