/*
 * Opens DetailActivity on the access overview screen for State.MEMBER against a local
 * StandInServer, then checks its list and menu. start() points BackendRedirect.PROPERTY at the
 * server and seeds an admin session. Each test waits on the AccessOverviewListViewModel's loading
 * flag through idleUntil before it reads the list, the menu or the server's state. stop() undoes
 * the setup.
 */
package io.alsavel.admin.accessOverview

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.databinding2.TextGridBinding
import app.hilt.fragment2.AccessOverviewFragment
import app.prefs.CryptoPreferenceManager
import application.firstListIn
import application.idleUntil
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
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

/** Access overview (DA 1001033): the user's locations are listed (a last scan thirteen months back as a year ago); the menu's suspend suspends the active ones on the stand-in, activate the suspended ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AccessOverviewScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        // clear() runs first and drops whatever an earlier test left. The location names
        // State.CUSTOMER and carries an empty rule object.
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putString("last_property_location", """{"location":{"customer_uuid":"${State.CUSTOMER}"},"rule":{}}""").commit()
        onValidatedWifi()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
    }

    @Test
    fun suspendAndActivateChangeTheLocations() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001033L)
            .putExtra("INTENT_USER_UUID", State.MEMBER)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AccessOverviewFragment
        // The test reads every result through this view model, so it has to be the instance the
        // screen loads into.
        val vm = activity.obtainViewModel(AccessOverviewListViewModel::class.java)
        idleUntil { vm.loading.value == false }
        val locations = server.state.userLocationsOf(State.MEMBER).map { it.get("location_uuid").asString }
        // assertEquals on lists also checks that the screen keeps the server's order.
        assertEquals(locations, vm.accessGroups.value!!.map { it.locationUuid })
        // the user's locations are all active: only suspend is offered
        assertEquals(true, shadowOf(activity).optionsMenu.findItem(R.id.action_suspend).isVisible)
        assertEquals(false, shadowOf(activity).optionsMenu.findItem(R.id.action_activate).isVisible)

        shadowOf(activity).clickMenuItem(R.id.action_suspend)
        // Both conditions are awaited, the request's completion and loading back to false, before
        // the server and the list are compared.
        idleUntil { vm.requestCompleted && vm.loading.value == false }
        // distinct() collapses the flags to [true] only when every location is suspended. An empty
        // list would give [] and fail.
        assertEquals(listOf(true), server.state.userLocationsOf(State.MEMBER).map { it.get("is_suspended").asBoolean }.distinct())
        assertEquals(listOf(true), vm.accessGroups.value!!.map { it.isSuspended }.distinct())
        assertEquals(false, shadowOf(activity).optionsMenu.findItem(R.id.action_suspend).isVisible)

        // activate sends the suspended ones back
        vm.requestCompleted = false
        // requestCompleted was reset just above, so the wait below cannot pass on the true left
        // over from the suspend request.
        shadowOf(activity).clickMenuItem(R.id.action_activate)
        idleUntil { vm.requestCompleted && vm.loading.value == false }
        assertEquals(listOf(false), server.state.userLocationsOf(State.MEMBER).map { it.get("is_suspended").asBoolean }.distinct())
    }

    @Test
    fun aLocationLastScannedThirteenMonthsAgoSaysAYearAgo() {
        // 395 days is 395 × 86,400,000 = 34,128,000,000 ms. The Long literal keeps the product
        // from overflowing Int, whose limit is about 2.1 billion.
        val thirteenMonths = 395L * 24 * 60 * 60 * 1000
        // The GMT time zone makes the formatted clock match the literal +00:00 offset.
        val lastScan = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+00:00").apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(System.currentTimeMillis() - thirteenMonths))
        // The last scan is written into the server state before the activity starts, so the first
        // load already returns it.
        server.state.userLocationsOf(State.MEMBER)[0].addProperty("last_scan", lastScan)
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001033L)
            .putExtra("INTENT_USER_UUID", State.MEMBER)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val vm = activity.obtainViewModel(AccessOverviewListViewModel::class.java)
        idleUntil { vm.loading.value == false }
        // A further idle lets the list bind its rows after loading turns false.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = firstListIn(activity.findViewById<View>(R.id.filter_frame_container)!!)
        // Row 0 is expected to show the first server location, the one given the last scan.
        assertEquals("a year ago", DataBindingUtil.getBinding<TextGridBinding>(rows.getChildAt(0))!!.colUuid.text.toString())
    }
}
