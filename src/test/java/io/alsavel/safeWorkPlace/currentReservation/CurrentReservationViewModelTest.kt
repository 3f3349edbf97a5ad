/*
 * Parses five registration cards with Gson and runs them through the static filterReservations,
 * which returns the cards it keeps in their original order with a status set on each. Card 5 has
 * no status and is dropped. Card 2 is approved but carries a reason and becomes CHECKED_OUT. Card
 * 3's "Approved" still maps to APPROVED, so the test expects the status match to ignore case.
 */
package io.alsavel.safeWorkPlace.currentReservation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registration.EmployeeRegistration

/** The reservation list keeps requested, checked-out, approved and denied cards, marked by status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrentReservationViewModelTest {
    @Test
    fun filterMarksAndDropsCards() {
        val json = """{"data":[
            {"uuid":"1","location":{"name":"HQ","uuid":"a"},"status":{"value":"requested"}},
            {"uuid":"2","location":{"name":"HQ","uuid":"a"},"reason":"left early","status":{"value":"approved"}},
            {"uuid":"3","location":{"name":"HQ","uuid":"a"},"status":{"value":"Approved"}},
            {"uuid":"4","location":{"name":"HQ","uuid":"a"},"status":{"value":"denied"}},
            {"uuid":"5","location":{"name":"HQ","uuid":"a"}}]}"""
        // data is the card list from the response wrapper, in the same shape v1 returns it.
        val cards = Gson().fromJson(json, EmployeeRegistration::class.java).data
        val kept = CurrentReservationViewModel.filterReservations(ApplicationProvider.getApplicationContext(), cards)
        // Order is kept: the filter drops card 5 without reordering the rest.
        assertEquals(listOf("1", "2", "3", "4"), kept.map { it.uuid })
        assertEquals(
            listOf(RegistrationStatus.REQUESTED, RegistrationStatus.CHECKED_OUT, RegistrationStatus.APPROVED, RegistrationStatus.DENIED),
            kept.map { it.status })
    }
}
