package app.addvisitor.watchers

import adapter.TenantSelectionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import app.search4.SearchFragment
import app.visitor.suggestion.VisitorSuggestionFragment
import application.idleUntil
import fragment.lifecycle.SelectTenantFragment as TenantSelectionFragment
import io.alsavel.core.utils.MessageDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import search2.SearchViewModel
import androidx.test.core.app.ApplicationProvider
import app.api3.NetworkManager
import app.error.ErrorResponseModel
import app.filter.FilterCriteria
import app.invites.InvitesRepository
import app.status.model.UpcomingVisitorResponse
import app.visitor.multiday.InvitationItem
import application.FakeAndroidKeyStore
import application.firstListIn
import application.tap
import com.google.gson.Gson
import io.alsavel.Activity.MainActivity
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.core.utils.LoadListener
import androidx.lifecycle.ViewModelProvider
import app.ui4.TransferFragmentHost
import app.ui.base.ChatFragmentHost
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel
import io.alsavel.core.widget.AlsavelDateTime
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration
import java.util.UUID

/** Invite screen (DA 1001017): a new invitation is sent; one in review, opened from the upcoming visits, is approved or denied. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AddVisitorScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var main: MainStartO
    private lateinit var home: MainActivity

    /** The program started as the seeded admin at [location]: the visitor policies are the admin's role's, as the program stores them. */
    private fun start(location: String = State.LOCATION_MAIN) {
        main = MainStartO(location = location).also { home = it.start() }
        server = main.server
    }

    @After fun stop() {
        main.stop(); server.stop()
    }

    /** The location's invitations as the stand-in lists them: visitor, status and hosts, unless [show] says what. */
    private fun invitations(show: (UpcomingVisitorResponse.Data) -> String = { it.visitor.name + " " + it.status!!.name + " " + it.hosts.joinToString { h -> h.name } }): List<String> {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = UpcomingVisitorService::class.java
        var listed: List<String>? = null
        InvitesRepository(NetworkManager.build(false) as UpcomingVisitorService).getMiraRexList(
            State.CUSTOMER, false, State.LOCATION_MAIN, "1", "10", null, "2026-01-01T00:00:00.000Z", FilterCriteria(),
            object : LoadListener<UpcomingVisitorResponse> {
                override fun onSuccess(data: UpcomingVisitorResponse) { listed = data.invitationList.map(show) }
                override fun onError2(throwable: Throwable?) { listed = emptyList() }
                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { listed = emptyList() }
            })
        idleUntil { listed != null }
        return listed!!
    }

    /** Hosts the invite screen on the invitation as the upcoming visits' row opens it, and picks a menu item. */
    private fun open(status: String): DetailActivity {
        val invitation = InvitationItem().apply {
            uuid = UUID.nameUUIDFromBytes("invite-grace@example.com".toByteArray()).toString()
            name = "Grace Hopper"; email = "grace@example.com"; phone = "+15550100"; hostUuid = State.ADMIN; this.status = status
            expectedArrivalTime = "2026-12-16T09:00:00.000Z"; expectedLeaveTime = "2026-12-16T11:00:00.000Z"
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", 1001017L).putExtra("edit_visitor_detail", Gson().toJson(invitation))
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    private fun pick(item: Int, status: String = "IN_REVIEW"): DetailActivity {
        val activity = open(status)
        assertEquals(true, shadowOf(activity).optionsMenu.findItem(item).isVisible)
        shadowOf(activity).clickMenuItem(item)
        idleUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun anInvitationInReviewIsApprovedThenDenied() {
        start()
        assertEquals(listOf("Grace Hopper IN_REVIEW Ada Admin"), invitations())
        assertEquals(Activity.RESULT_OK, shadowOf(pick(R.id.action_approve)).resultCode)
        assertEquals(listOf("Grace Hopper INVITED Ada Admin"), invitations())
        // the same invitation in review again, on a fresh stand-in
        server.stop()
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        assertEquals(Activity.RESULT_OK, shadowOf(pick(R.id.action_deny)).resultCode)
        assertEquals(listOf("Grace Hopper DENIED Ada Admin"), invitations())
    }

    /** Taps the row [position] of the first list on [view]. */
    private fun tapRow(view: View, position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        tap(firstListIn(view).findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Types [text] into [field] as a keyboard does, after a tap on it. */
    private fun type(field: EditText, text: String) {
        tap(field)
        field.onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    /** Invite from the visitors tab: a visitor typed by hand, of the picked type (Contractor, whose flow allows multi-day visits), from one day to the next, is invited under the host picked in the host search. */
    @Test
    fun aNewVisitorIsInvited() {
        start()
        val upcoming = main.tab(home, R.id.visitor_tab).childFragmentManager.fragments.filterIsInstance<ChatFragmentHost>().single()
        tap(upcoming.binding.addButton)
        val activity = main.follow(home)
        val form = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding
        tap(form.phoneInput)
        val types = activity.supportFragmentManager.findFragmentByTag(TransferFragmentHost::class.java.name) as TransferFragmentHost
        val listed = ViewModelProvider(types).get(SelectVisitorTypeViewModel::class.java).visitorTypes
        idleUntil { !listed.value.isNullOrEmpty() }
        types.onVisitorTypeSelected(listed.value!!.single { it.name == "Contractor" })
        // the type's flow allows multi-day visits: the end field offers a day first
        tap(form.exitTime)
        assertEquals(android.app.DatePickerDialog::class.java, ShadowDialog.getLatestDialog().javaClass)
        ShadowDialog.getLatestDialog().dismiss()
        // the name field's suggestions: the typed name heads the address book's matches
        tap(form.plateInput)
        val suggestions = activity.supportFragmentManager.findFragmentByTag("Dialog") as VisitorSuggestionFragment
        type(suggestions.visitorSuggestionBinding.searchInput, "Ada Lovelace")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        idleUntil { suggestions.adapter.visitors.size == 2 }
        tapRow(suggestions.requireView(), 0)
        type(form.noteInput, "ada.l@example.org")
        type(form.companyInput, "+44 20 7946 0018")
        type(form.searchInput, "Analytical Engines")
        // the host field's search: the location's Max Member hosts the visit
        tap(form.vehicleInput)
        val hosts = activity.supportFragmentManager.findFragmentByTag("Dialog") as SearchFragment
        // the picker asks for its first page twice: both are answered first (see tap)
        idleUntil { firstListIn(hosts.requireView()).adapter?.itemCount == 2 && ViewModelProvider(hosts).get(SearchViewModel::class.java).jobProvider.value.job.children.none() }
        tapRow(hosts.requireView(), 1)
        assertEquals("Max Member", form.vehicleInput.text.toString())
        // the date pickers' answers
        AlsavelDateTime.setDateFromString(form.visitDate, "2026-12-16 09:00")
        AlsavelDateTime.setDateFromString(form.exitTime, "2026-12-17 11:00")
        tap(form.cancelButton)
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(setOf("Grace Hopper IN_REVIEW Ada Admin", "Ada Lovelace INVITED Max Member"), invitations().toSet())
        // the stand-in holds the e-mail, the phone (as `mobile`) and the company as typed
        assertEquals(listOf("ada.l@example.org +44 20 7946 0018 Analytical Engines"), invitations { it.visitor.email + " " + it.visitor.mobile + " " + it.visitor.company }.filter { it.startsWith("ada.l") })
    }

    /** In the enterprise building of tenants: the tenant picked in the tenant picker fills the field, and its default home floor the floor. */
    @Test
    fun aPickedTenantBringsItsDefaultFloor() {
        start(State.LOCATION_TOWER)
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001017L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment
        tap(fragment.binding.emailInput)
        val tenants = activity.supportFragmentManager.findFragmentByTag(TenantSelectionFragment::class.java.name)!!
        idleUntil { firstListIn(tenants.requireView()).adapter?.itemCount == 3 }
        tapRow(tenants.requireView(), 1)
        idleUntil { fragment.binding.nameInput.text.toString().isNotEmpty() }
        assertEquals(listOf("Harbour Legal", "Floor 4"), listOf(fragment.binding.emailInput.text.toString(), fragment.binding.nameInput.text.toString()))
    }

    /** The tenant picker's pull to refresh lists the tenants again, a tenant renamed since it opened under its new name. */
    @Test
    fun theTenantPickerRefreshesItsList() {
        start(State.LOCATION_TOWER)
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", 1001017L)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        tap((activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding.emailInput)
        val tenants = activity.supportFragmentManager.findFragmentByTag(TenantSelectionFragment::class.java.name) as TenantSelectionFragment
        fun names() = (firstListIn(tenants.requireView()).adapter as TenantSelectionAdapter).mTenantList.map { it.name }
        idleUntil { names().size == 3 }
        server.state.tenants[State.TENANTS[1][0]]!!.addProperty("name", "Harbour Law")
        tenants.onRefresh()
        idleUntil { "Harbour Law" in names() }
        assertEquals(listOf("Acme Shipping", "Harbour Law", "Northwind Labs"), names())
    }

    /** An invited visit opened from the list: its edited name and a new host from the host search are saved (the visit reopened from the upcoming visits shows that host), the invite resent, then the visit cancelled with a reason. */
    @Test
    fun anInvitedVisitIsEditedResentAndCancelled() {
        start()
        pick(R.id.action_approve)
        // edit: the form's save sends the changed name (the first commit keeps Save greyed on an
        // opened invitation: updateSaveButtonState asks for a visitor type uuid it never gets; the
        // button's listener runs here)
        var activity = open("INVITED")
        val form = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding
        assertEquals(listOf("grace@example.com", "+15550100"), listOf(form.noteInput.text.toString(), form.companyInput.text.toString()))
        form.plateInput.setText("Grace B Hopper")
        // the host search's answer (the host field stays read-only on an opened invitation): Max Member
        activity.supportFragmentManager.setFragmentResult("change_host_request",
            Bundle().apply { putString("selected_host_model_info", """{"uuid":"${State.MEMBER}","name":"Max Member"}""") })
        form.cancelButton.performClick()
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("Grace B Hopper INVITED Max Member"), invitations())
        // reopened from the upcoming visits, it shows its new host
        val upcoming = main.tab(home, R.id.visitor_tab).childFragmentManager.fragments.filterIsInstance<ChatFragmentHost>().single()
        idleUntil { upcoming.binding.viewModel!!.miraRex.value?.isNotEmpty() == true }
        tapRow(upcoming.requireView(), 1)
        activity = main.follow(home) as DetailActivity
        assertEquals("Max Member", (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding.vehicleInput.text.toString())
        // resend: the stand-in's answer is shown
        assertEquals(true, shadowOf(activity).optionsMenu.findItem(R.id.action_resend_invite).isVisible)
        ShadowToast.reset()
        shadowOf(activity).clickMenuItem(R.id.action_resend_invite)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invitation resent successfully", ShadowToast.getTextOfLatestToast())
        // cancel: the reason dialog's button cancels the visit
        shadowOf(activity).clickMenuItem(R.id.action_delete_visit)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = MessageDialog.currentDialog as AlertDialog
        dialog.findViewById<EditText>(R.id.reason_input_field)!!.setText("Meeting moved")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("Grace B Hopper CANCELLED Max Member"), invitations())
    }
}
