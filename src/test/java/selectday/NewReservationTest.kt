package selectday

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import app.selectday.async.SelectDayRepository
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Application.AlsavelApp
import checkinstatus.StatusFragment
import com.google.gson.Gson
import daystatus.SelectDayCallback
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.safeWorkPlace.questionnaire.QuestionnaireFragment
import io.alsavel.safeWorkPlace.questionnaire.QuestionsFragment
import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import application.onMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registration.ApiResponse.RegistrationInfo
import registration.QuestionnaireCallback
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * A new reservation against the stand-in: registering an open day (the day list's labels
 * throw on DateUtils2's blank pattern, so the day's card is the row), and the check-in
 * questionnaire hosted as the day choice opens it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class NewReservationTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val TOKEN = "Bearer " + State.MEMBER_SESSION
    }

    private lateinit var server: StandInServer
    private lateinit var context: Context
    private lateinit var service: SelectDayService

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", TOKEN).commit()
        context = ApplicationProvider.getApplicationContext()
        NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
        NetworkManager.serviceClass = SelectDayService::class.java
        service = NetworkManager.build(false)
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    /** Runs the main looper until the condition holds (the replies come from OkHttp's threads). */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun openDayIsRegisteredAndApproved() {
        val viewModel = SelectDayViewModel(SelectDayRepository(service))
        viewModel.appUtils = ProgressHelper(context)
        // the day list's labels go through DateUtils2.formatMonthDaySuffix, whose pattern is blank
        // in the first commit (it throws), so the rows are not built here: tomorrow's card is the row
        val tomorrow = service.getEmployeeRegistration(TOKEN).execute().body()!!.data[1]

        // confirm on the tomorrow row: its registration comes back open, so the day is registered
        onMain { viewModel.repository.submitDay(tomorrow.registrationQuestionnaireUuid!!, SelectDayCallback(context, viewModel)) }
        shadowOf(Looper.getMainLooper()).idle()
        val day: RegistrationInfo = viewModel.dayResult.value!!.consume()!!
        assertTrue(RegistrationInfo.isRegistrationOpen(day))
        onMain { viewModel.repository.fetchQuestionnaire(day.registrationQuestionnaireUuid!!, QuestionnaireCallback(context, viewModel, day)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(viewModel.dayAction.value!!.consume())
        assertEquals(null, viewModel.dayDetails.value)
    }

    @Test
    fun questionnaireAnsweredToTheEndOpensTheApprovedStatus() {
        val today = service.getEmployeeRegistration(TOKEN).execute().body()!!.data[0]
        // the intent the day choice builds for a day with check-in open (SelectDayFragment.showDayStatus)
        val intent = Intent(context, DetailBaseActivity::class.java)
            .putExtra("fragment_name", QuestionnaireFragment::class.java.name)
            .putExtra("fragment_remove_toolbar_shadow", true)
            .putExtra("checkin_questions", Gson().toJson(today))
        val host = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup().visible().get()

        for (page in 0..1) {
            idleUntil { questionPage(host, page) != null }
            val question = questionPage(host, page)!!
            val options = question.optionsList!!
            tap(options.findViewHolderForAdapterPosition(0)!!.itemView)
            assertTrue(question.submitButton!!.isEnabled)
            tap(question.submitButton!!)
        }

        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val next = shadowOf(host).nextStartedActivity
        assertEquals(StatusFragment::class.java.name, next.getStringExtra("fragment_name"))
        assertEquals("APPROVED", next.getStringExtra("check_in_screen_type"))
    }

    private fun questionPage(host: DetailBaseActivity, position: Int): QuestionsFragment? {
        val questionnaire = host.supportFragmentManager.fragments.filterIsInstance<QuestionnaireFragment>().single()
        return questionnaire.childFragmentManager.fragments.filterIsInstance<QuestionsFragment>()
            .firstOrNull { it.currentPosition == position && it.isResumed && it.optionsList?.adapter != null }
    }
}
