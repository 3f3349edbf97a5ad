package app.currentreservation

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.reservation.CurrentReservationRepository
import app.reservation2.CheckoutCallback
import app.reservation2.CheckoutSimpleCallback
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.currentReservation.service.CurrentReservationService
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel
import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import requestaccess.RequestAccessModel
import server.BackendRedirect
import server.StandInServer
import server.State

/** J38: the reservations list (CurrentReservationViewModel) against the stand-in: list, check out, request access. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ReservationsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val TOKEN = "Bearer " + State.MEMBER_SESSION
    }

    private lateinit var server: StandInServer
    private lateinit var context: Context
    private lateinit var viewModel: CurrentReservationViewModel

    private fun <T> service(type: Class<T>): T {
        NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
        NetworkManager.serviceClass = type
        return NetworkManager.build(false)
    }

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", TOKEN).commit()
        context = ApplicationProvider.getApplicationContext()
        viewModel = CurrentReservationViewModel(CurrentReservationRepository(service(CurrentReservationService::class.java)))
        viewModel.progressDialog = ProgressHelper(context)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    /** The list load that loadReservations starts once online. */
    private fun load() {
        runBlocking {
            viewModel.currentReservationRepository.requestCurrentReservations(CurrentReservationViewModel.ReservationCallback(context, viewModel))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The member's open days: today (check-in open) and tomorrow (registration open). */
    private fun openDays() = service(SelectDayService::class.java).getEmployeeRegistration(TOKEN).execute().body()!!.data

    @Test
    fun bookedDayIsListedThenCheckedOut() {
        load()
        assertEquals("NoReservation", viewModel.messageEvent.value!!.consume())

        val tomorrow = openDays()[1]
        service(SelectDayService::class.java).confirmQuestionnaire(TOKEN, tomorrow.registrationQuestionnaireUuid!!).execute()
        load()
        assertEquals(listOf(tomorrow.uuid), viewModel.reservations.value!!.map { it.uuid })
        assertEquals(RegistrationStatus.APPROVED, viewModel.reservations.value!![0].status)

        runBlocking { viewModel.currentReservationRepository.checkOutReservation(tomorrow.uuid!!, CheckoutCallback(context, viewModel)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Checked out", viewModel.toastMessage.value)
        assertNotNull(viewModel.reservationResult.value!!.consume())
        load()
        assertEquals(RegistrationStatus.CHECKED_OUT, viewModel.reservations.value!![0].status)
    }

    @Test
    fun accessRequestListsTheDayAsRequested() {
        val today = openDays()[0]
        val repository = viewModel.currentReservationRepository
        runBlocking { repository.requestAccess(today.registrationQuestionnaireUuid!!, RequestAccessModel("Visitor on site"), CheckoutSimpleCallback(context, viewModel)) }
        assertEquals("Access requested", viewModel.toastMessage.value)
        load()
        assertEquals(listOf(RegistrationStatus.REQUESTED), viewModel.reservations.value!!.map { it.status })
    }
}
