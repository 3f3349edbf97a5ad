/*
 * Parses four registration cards and passes them to buildLocationList, expecting locations to hold
 * only location c, selected. Card 1 has a status and card 2 a reason, and both are left out. Cards
 * 3 and 4 share location c on different dates yet give a single entry.
 */
package io.alsavel.safeWorkPlace.selectLocation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import io.alsavel.safeWorkPlace.selectLocation.service.SelectLocationService
import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registration.EmployeeRegistration
import selectlocation.SelectLocationRepository

/** The registration cards of v1/employee_registrations/me become the open locations to pick from. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectLocationViewModelTest {
    @Test
    fun onlyOpenCardsGiveLocations() {
        val json = """{"data":[
            {"uuid":"1","date":"2026/12/15","registration_questionnaire_uuid":"q1","location":{"name":"HQ","uuid":"a"},"status":{"value":"APPROVED"}},
            {"uuid":"2","date":"2026/12/15","registration_questionnaire_uuid":"q2","location":{"name":"Lab","uuid":"b"},"reason":"sick"},
            {"uuid":"3","date":"2026/12/16","registration_questionnaire_uuid":"q3","location":{"name":"Depot","uuid":"c"}},
            {"uuid":"4","date":"2026/12/17","registration_questionnaire_uuid":"q4","location":{"name":"Depot","uuid":"c"}}]}"""
        val cards = Gson().fromJson(json, EmployeeRegistration::class.java).data
        // A proxy whose every method returns null: building the list uses only the cards passed
        // in, so the service is not expected to be called.
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SelectLocationService::class.java)) { _, _, _ -> null } as SelectLocationService
        val viewModel = SelectLocationViewModel(SelectLocationRepository(service))
        viewModel.buildLocationList(ApplicationProvider.getApplicationContext(), cards)
        val locations = viewModel.locations.value!!
        // Location c appears once even though two open cards point at it.
        assertEquals(listOf("c"), locations.map { it.locationUUID })
        // With a single location left, that location comes back already selected.
        assertTrue(locations[0].isSelected)
    }
}
