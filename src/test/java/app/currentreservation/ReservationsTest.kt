package app.currentreservation

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.State
import java.time.Duration

/**
 * A SAFE_WORKPLACE push opens the reservations from the main screen; the member's booked days
 * are listed, one's check-out is held by the stand-in, and the checked-out day's access request (reason
 * typed in the dialog) comes back listed as requested.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ReservationsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO(State.MEMBER_SESSION)

    @After fun stop() = main.stop()

    @Test
    fun bookedDayIsCheckedOutThenRequested() {
        val activity = main.start(Intent(ApplicationProvider.getApplicationContext(), io.alsavel.Activity.MainActivity::class.java)
            .putExtra("push_notification_type", "SAFE_WORKPLACE_ACCESS_GRANTED"))
        // the main screen handles its intent half a second after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val fragment = main.hosted<ThemeFragmentHost>(main.follow(activity))
        val list = fragment.currentReservationFragmentBinding.reservationList.getRecyclerView()

        // the member's two booked days (the stand-in's seed)
        main.idleUntil { fragment.currentReservationFragmentBinding.viewModel!!.reservations.value != null }
        assertEquals(2, fragment.currentReservationFragmentBinding.viewModel!!.reservations.value!!.size)
        val button = row(list) { it.findViewById<TextView>(R.id.registration_status)!!.text == fragment.getString(R.string.approved) }
        tap(button)
        val checkedOut = fragment.getString(R.string.check_out_text)
        val request = row(list) { it.findViewById<TextView>(R.id.registration_status)!!.text == checkedOut }
        assertEquals(fragment.getString(R.string.request), request.text.toString())

        tap(request)
        val dialog = MessageDialog.currentDialog as AlertDialog
        dialog.findViewById<EditText>(R.id.requestReason)!!.setText("Visitor on site")
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        val requested = row(list) { it.findViewById<TextView>(R.id.registration_status)!!.text == fragment.getString(R.string.requested_for_access) }
        assertEquals(fragment.getString(R.string.requested), requested.text.toString())
    }

    /** The check-out button of the first row that matches, once the list shows one. */
    private fun row(list: RecyclerView, match: (android.view.View) -> Boolean): Button {
        var found: Button? = null
        main.idleUntil {
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.registration_status) != null && match(it) }
                ?.findViewById(R.id.checkout_button)
            found != null
        }
        return found!!
    }
}
