package app.emergency

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import application.FakeAndroidKeyStore
import application.tap
import doors.DoorsTabFragment
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The admin tab's Emergency page: a lockdown swiped on and confirmed is held by the stand-in and shown. */
@RunWith(RobolectricTestRunner::class)
class EmergencyDoorsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @Before fun start() = main.serve()

    @After fun stop() = main.stop()

    /** The admin tab's emergency page, once the location's status (lockdown and hold-open) is answered. */
    private fun emergencyPage(): Pair<DoorsTabFragment, EmergencyDoorsFragment> {
        val activity = main.launch()
        activity.bottomNavigationView!!.selectedItemId = R.id.admin_tab
        val tabs = activity.currentFragment as DoorsTabFragment
        main.idleUntil { tabs.childFragmentManager.fragments.any { it is EmergencyDoorsFragment } }
        tabs.tabLayout.getTabAt(tabs.tabLayout.tabCount - 1)!!.select()
        val page = tabs.childFragmentManager.fragments.filterIsInstance<EmergencyDoorsFragment>().single()
        val viewModel = page.binding.mViewModel!!
        // each menu preparation fetches the status again: a reply that lands during the swipe resets its thumb
        main.idleUntil { viewModel.lockdownState.value != null && viewModel.emergencyDoorRepository.job.children.none() }
        return tabs to page
    }

    /** Swipes the switch, confirms the dialog and gives the toast that the request's reply shows. */
    private fun swipeConfirmed(switch: View): String? {
        main.swipe(switch)
        tap(MessageDialog.currentDialog!!.getButton(DialogInterface.BUTTON_POSITIVE))
        // the request runs while the switch's 4 s progress turns
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(20)
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aSwipedLockdownIsConfirmedSetAndShown() {
        val (tabs, page) = emergencyPage()
        val activity = page.requireActivity()
        val viewModel = page.binding.mViewModel!!
        assertEquals(false, viewModel.lockdownState.value)

        assertEquals("Lockdown started", swipeConfirmed(page.binding.slideSwitchLockdown))

        // the screen's refresh reads the location's status back from the stand-in
        assertEquals(false, viewModel.lockdownState.value)
        page.refreshEmergencyDoors()
        main.idleUntil { viewModel.lockdownState.value == true }
        assertEquals(true, viewModel.lockdownState.value)
        assertEquals(View.VISIBLE, page.binding.statusBanner.visibility)
        assertEquals(activity.getString(R.string.emergency_lockdown), page.binding.statusBanner.text)
        // the tab shows the lockdown warning
        assertNotNull(tabs.tabLayout.getTabAt(tabs.tabLayout.tabCount - 1)!!.icon)
    }

    @Test
    fun aHeldOpenLocationKeepsItsBanner() {
        val (_, page) = emergencyPage()
        val activity = page.requireActivity()
        val viewModel = page.binding.mViewModel!!

        assertEquals("Doors held open", swipeConfirmed(page.binding.slideSwitchHold))

        // the status read back holds the doors open with no lockdown: the hold-open banner stays
        page.refreshEmergencyDoors()
        main.idleUntil { viewModel.holdOpenState.value == true }
        assertEquals(false, viewModel.lockdownState.value)
        assertEquals(View.VISIBLE, page.binding.statusBanner.visibility)
        assertEquals(activity.getString(R.string.emergency_hold_open), page.binding.statusBanner.text)
    }
}
