package selectday

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.currentreservation.ThemeFragmentHost
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainActivity
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import selectlocation.ui.SelectLocationFragment
import server.State
import java.time.Duration

/**
 * From the reservations (opened by a SAFE_WORKPLACE push), the new-reservation button opens
 * the location choice, which preselects the member's location with open days; continuing opens
 * the day choice for it. (Its day rows stop there: DateUtils2.formatMonthDaySuffix's pattern is
 * blank in the first commit and throws once the days arrive; NewReservationTest takes the day on.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class NewReservationScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO(State.MEMBER_SESSION)

    @After fun stop() = main.stop()

    @Test
    fun newReservationPicksTheOpenLocationThenItsDays() {
        val activity = main.start(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("push_notification_type", "SAFE_WORKPLACE_ACCESS_GRANTED"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val reservations = main.follow(activity)
        main.click(main.hosted<ThemeFragmentHost>(reservations), R.id.add_reservation)
        val host = main.follow(reservations)
        val select = main.hosted<SelectLocationFragment>(host)
        val submit = select.requireView().findViewById<View>(R.id.submit_location_button)!!
        main.idleUntil { select.selectedLocationUuid.isNotEmpty() }
        assertTrue(submit.isEnabled)

        tap(submit)
        val days = host.supportFragmentManager.fragments.filterIsInstance<SelectDayFragment>().single()
        assertEquals(State.LOCATION_MAIN, days.requireArguments().getString("selected_location_uuid"))
    }
}
