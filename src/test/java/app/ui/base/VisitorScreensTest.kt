package app.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.api3.NetworkManager
import app.error.ErrorResponseModel
import app.filter.FilterCriteria
import app.invites.InvitesRepository
import app.invites.MiraRexFetch
import app.invites.MiraRexFetcher
import app.mirarex.callbacks.UpcomingVisitorFetchCallback
import app.mirarex.callbacks.UpcomingVisitorStatusCallback
import app.prefs.CryptoPreferenceManager
import app.visitor.addressbook.VisitorRestrictionCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.hilt.fragment.VisitorFragment
import android.view.View
import android.view.ViewGroup
import application.idleUntil
import fragment.activity.DialogHelper
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import io.alsavel.core.utils.MessageDialog
import app.status.model.UpcomingVisitorResponse
import app.visitors2.VisitorDataSource
import application.FakeAndroidKeyStore
import io.alsavel.admin.visitorManagement.miraRex.service.UpcomingVisitorService
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import io.alsavel.core.utils.LoadListener
import application.onMain
import application.firstListIn
import application.tap
import application.tapNavigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.StandInServer
import server.State
import search2.SearchViewModel

/**
 * The filter (DA 1001018) and the visitor detail (DA 1001020) hosted as the program
 * opens them; the address book's load and the list's approve and deny through their view models.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class VisitorScreensTest {
    private lateinit var server: StandInServer

    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    // the program started as the seeded admin: the visitor policies come from the admin's role
    private val main = io.alsavel.Activity.MainStartO()
    private lateinit var home: io.alsavel.Activity.MainActivity

    @Before fun startStandIn() {
        home = main.start()
        server = main.server
    }

    @After fun stopStandIn() = main.stop()

    private fun host(type: Long, extra: String, value: String): DetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java)
            .putExtra("fragment_type", type).putExtra(extra, value)
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    private fun <T> vmApi(type: Class<T>): T {
        NetworkManager.setBaseUrl("https://vm-api.accesscloud.example/")
        NetworkManager.serviceClass = type
        @Suppress("UNCHECKED_CAST")
        return NetworkManager.build(false) as T
    }

    /** The address book's first load: the restriction check, then page 1. */
    @Test
    fun addressBookLoadsAfterTheRestrictionCheck() {
        val viewModel = VisitorAddressBookViewModel(VisitorDataSource(vmApi(VisitorAddressBookService::class.java)))
        viewModel.visitorAddressBookRepository.loadAddressBook(
            State.CUSTOMER, State.LOCATION_MAIN,
            VisitorRestrictionCallback(viewModel, 10, State.CUSTOMER, State.LOCATION_MAIN)
        )
        idleUntil { viewModel.visitorList.value?.isNotEmpty() == true }
        assertEquals(listOf("Ada Lovelace", "Alan Turing", "Grace Hopper"), viewModel.visitorList.value!!.map { it.name })
        assertEquals(false, CryptoPreferenceManager.sharedPreferences.getBoolean("user_restricted_from_admin", true))
    }

    /**
     * Visitor detail (DA 1001020) over fragment_visitor_detail: the visitor's name and email,
     * no phone row for a visitor without a phone, and a tap on the photo previews it.
     */
    @Test
    fun theDetailShowsTheVisitorAndPreviewsThePhoto() {
        val activity = host(1001020L, "visitor_address_book_list",
            """{"uuid":"v1","name":"Ann","email":"ann@x.io","avatar_url":"http://127.0.0.1/a.png"}""")
        val detail = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as DialogHelper).binding
        assertEquals(listOf("Ann", "ann@x.io"), listOf(detail.nameText.text.toString(), detail.hostNameText.text.toString()))
        assertEquals(View.GONE, detail.contentLayout.visibility)
        tap(detail.photoImage)
        assertEquals("http://127.0.0.1/a.png", detail.viewModel!!.locationUuidEvent.value)
        assertEquals(true, MessageDialog.currentDialog!!.isShowing)
        MessageDialog.currentDialog!!.dismiss()
        // the host's back arrow above the screen closes it
        tapNavigation(activity.findViewById<ViewGroup>(R.id.appbar)!!.findViewById(R.id.toolbar)!!)
        assertEquals(true, activity.isFinishing)
    }

    /** Visitor detail (DA 1001020): its log card opens the visitor's log; deleting a visitor with all invites takes it off the book and cancels its invitation. */
    @Test
    fun aDeletedVisitorLeavesTheBookAndItsInvitationIsCancelled() {
        val book = VisitorAddressBookViewModel(VisitorDataSource(vmApi(VisitorAddressBookService::class.java)))
        book.loadVisitors(null, State.CUSTOMER, State.LOCATION_MAIN, 1, 10)
        idleUntil { book.visitorList.value?.isNotEmpty() == true }
        val grace = book.visitorList.value!!.single { it.name == "Grace Hopper" }

        // the address book opens the detail with the visitor as JSON
        val activity = host(1001020L, "visitor_address_book_list", com.google.gson.Gson().toJson(grace))
        // its log card opens the visitor's log (DA 1001024) on the visitor's uuid
        val detail = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as fragment.activity.DialogHelper
        application.tap(detail.binding.profileCard)
        Shadows.shadowOf(activity).nextStartedActivity.let {
            assertEquals(1001024L, it.getLongExtra("fragment_type", 0))
            assertEquals(grace.uuid, it.getStringExtra("visitor_uuid"))
        }
        assertEquals(true, Shadows.shadowOf(activity).optionsMenu.findItem(R.id.action_delete_user).isVisible)
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete_user)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        val dialog = MessageDialog.currentDialog as AlertDialog
        // the seeded admin is a customer admin: no choice is offered, the invites always go too
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.delete_visitor_options)!!.visibility)
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).resultCode)

        book.loadVisitors(null, State.CUSTOMER, State.LOCATION_MAIN, 1, 10)
        idleUntil { book.visitorList.value?.size == 2 }
        assertEquals(listOf("Ada Lovelace", "Alan Turing"), book.visitorList.value!!.map { it.name })
        assertEquals("CANCELLED", upcoming(InvitesRepository(vmApi(UpcomingVisitorService::class.java))).single().status!!.name)
    }

    /** The location's upcoming invitations as the list request of the screen asks for them. */
    private fun upcoming(repository: InvitesRepository, filter: FilterCriteria = FilterCriteria()): List<UpcomingVisitorResponse.Data> {
        var listed: List<UpcomingVisitorResponse.Data>? = null
        repository.getMiraRexList(
            State.CUSTOMER, false, State.LOCATION_MAIN, "1", "10", null, "2026-01-01T00:00:00.000Z", filter,
            object : LoadListener<UpcomingVisitorResponse> {
                override fun onSuccess(data: UpcomingVisitorResponse) { listed = data.invitationList }
                override fun onError2(throwable: Throwable?) { listed = emptyList() }
                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) { listed = emptyList() }
            })
        idleUntil { listed != null }
        return listed!!
    }

    /** Filter (DA 1001018): the statuses load into the filter, and a picked status narrows the list. */
    @Test
    fun filterStatusesLoadAndAPickedStatusNarrowsTheList() {
        val repository = InvitesRepository(vmApi(UpcomingVisitorService::class.java))
        assertEquals(1, upcoming(repository).size)
        // the upcoming visits open the filter with their criteria as JSON
        val activity = host(1001018L, "filter_data", "{}")
        val filter = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as VisitorFragment
        val statuses = filter.binding.multiSpinnerInput
        idleUntil { statuses.isEnabled }
        tap(statuses.editText!!)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until picker.listView.count).map { picker.listView.getItemAtPosition(it).toString() }
        assertEquals(6, names.size)
        tap(picker.listView.getChildAt(names.indexOf("Denied") - picker.listView.firstVisiblePosition))
        // a list takes a tap once its pressed state has shown
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE))
        tap(filter.binding.submitButton)
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).resultCode)
        val criteria = com.google.gson.Gson().fromJson(Shadows.shadowOf(activity).resultIntent.getStringExtra("filter_data"), FilterCriteria::class.java)
        assertEquals(0, upcoming(repository, criteria).size)
    }

    /**
     * An invitation in review is approved, then denied, through the screen's approve and deny
     * requests and their callbacks, which no screen of the first commit builds (their bottom sheet is
     * in no file); the list is read through the repository here.
     */
    @Test
    fun anInvitationInReviewIsApprovedThenDenied() {
        val repository = InvitesRepository(vmApi(UpcomingVisitorService::class.java))
        val viewModel = UpcomingVisitorViewModel(repository)
        val invitation = upcoming(repository).single()
        assertEquals("Grace Hopper", invitation.visitor.name)
        assertEquals("IN_REVIEW", invitation.status!!.name)

        viewModel.refreshEvent.value = true
        onMain { MiraRexFetcher(repository, invitation.uuid, UpcomingVisitorStatusCallback(viewModel)).fetch() }
        idleUntil { viewModel.refreshEvent.value == false }
        assertEquals("INVITED", upcoming(repository).single().status!!.name)

        onMain { MiraRexFetch(repository, invitation.uuid, UpcomingVisitorFetchCallback(viewModel)).fetch() }
        assertEquals("DENIED", upcoming(repository).single().status!!.name)
    }

    /**
     * By finger from the start: a host picked in the filter's host search narrows the upcoming visits (the seeded one
     * is the admin's); the filter reopened with its host field emptied lists it again.
     */
    @Test
    fun theFiltersHostNarrowsTheUpcomingVisits() {
        tap(home.findViewById(R.id.visitor_tab)!!)
        val listed = home.currentFragment!!.childFragmentManager.fragments.filterIsInstance<ChatFragmentHost>().single().binding.viewModel!!.miraRex
        idleUntil { listed.value?.size == 1 && home.findViewById<View>(R.id.action_filter) != null }
        // the list's filter opened, changed and applied
        fun filtered(change: (VisitorFragment) -> Unit) {
            tap(home.findViewById(R.id.action_filter)!!)
            val request = Shadows.shadowOf(home).peekNextStartedActivity()
            val activity = main.follow(home)
            val filter = activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as VisitorFragment
            change(filter)
            tap(filter.binding.submitButton)
            Shadows.shadowOf(home).receiveResult(request, Activity.RESULT_OK, Shadows.shadowOf(activity).resultIntent)
        }
        filtered { filter ->
            tap(filter.binding.hostNameInput)
            val hosts = filter.requireActivity().supportFragmentManager.findFragmentByTag("Dialog")!!
            // the picker asks for its first page twice: both are answered first (see tap)
            idleUntil { hosts.view?.let { firstListIn(it).adapter?.itemCount } == 2 && ViewModelProvider(hosts).get(SearchViewModel::class.java).jobProvider.value.job.children.none() }
            tap(firstListIn(hosts.requireView()).findViewHolderForAdapterPosition(1)!!.itemView)
            assertEquals("Max Member", filter.binding.hostNameInput.text.toString())
        }
        idleUntil { listed.value?.isEmpty() == true }
        assertEquals(0, listed.value!!.size)
        filtered { filter -> filter.binding.hostNameInput.setText("") }
        idleUntil { listed.value?.size == 1 }
        assertEquals(1, listed.value!!.size)
    }
}
