package io.alsavel.safeWorkPlace.selectDay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.selectday.async.SelectDayRepository
import com.google.gson.Gson
import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registration.EmployeeRegistration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** J39: the open cards of the chosen location become days, today's labelled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectDayViewModelTest {
    @Test
    fun daysOfLocationAreLabelled() {
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        val day = Calendar.getInstance()
        val today = format.format(day.time)
        day.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = format.format(day.time)
        val json = """{"data":[
            {"date":"$today","registration_questionnaire_uuid":"q1","location":{"name":"HQ","uuid":"A"}},
            {"date":"$tomorrow","registration_questionnaire_uuid":"q2","location":{"name":"HQ","uuid":"A"}},
            {"date":"$today","registration_questionnaire_uuid":"q3","location":{"name":"Lab","uuid":"b"}}]}"""
        val cards = Gson().fromJson(json, EmployeeRegistration::class.java).data
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SelectDayService::class.java)) { _, _, _ -> null } as SelectDayService
        val viewModel = SelectDayViewModel(SelectDayRepository(service))
        viewModel.buildDayList(ApplicationProvider.getApplicationContext(), "a", cards)
        val days = viewModel.days.value!!
        assertEquals(listOf("q1", "q2"), days.map { it.uuid })
        // only today's label is asserted: the view model compares the day of the year, so on
        // 31 December tomorrow's card carries no label
        assertEquals(listOf(true, false), days.map { it.name.endsWith("(Today)") })
    }
}
