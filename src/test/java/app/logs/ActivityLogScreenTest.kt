package app.logs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding2.EventItemBindingBase
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.IconRowBinding
import application.idleUntil
import brirotia.dto.BrirotiaVideoKickStartData
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.accesslog.ui.AccessLogFragment
import app.observer.AuditLogFragment
import app.observers.PeltaLinFragment
import app.observers2.AdminActivityLogFragment
import app.prefs.CryptoPreferenceManager
import application.onValidatedWifi
import application.FakeAndroidKeyStore
import application.tap
import io.alsavel.Activity.MainStartO
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogDetailDialog
import com.google.android.material.tabs.TabLayout
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.core.widget.AlsavelFontAwesomeView
import io.alsavel.core.widget.AlsavelRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * Through the DA host: the activity log's tabs (DA 1001025, one user's DA 1001012) list
 * what the stand-in holds (the access log's rows all shown); each log's filter screen (DA 1001029, 1001030, 1001028), filled in and
 * applied, narrows its list; the lists' shared time-zone switch; one visitor's log (DA 1001024).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ActivityLogScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private val deviceZone = TimeZone.getDefault()

    @Before fun start() {
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
        location(State.LOCATION_MAIN, 11, "HID")
        // a validated Wi-Fi network, as the log screens check before they ask
        onValidatedWifi()
    }

    @After fun stop() {
        System.clearProperty(BackendRedirect.PROPERTY); server.stop()
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        TimeZone.setDefault(deviceZone)
    }

    private fun location(uuid: String, id: Int, hardware: String, zone: String = "UTC") {
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
            .putBoolean("is_global_admin", true)
            .putString("last_property_location", """{"location":{"id":$id,"uuid":"$uuid","customer_uuid":"${State.CUSTOMER}",
                "timezone":"$zone","hardware_provider":"$hardware"},"role":"ADMIN",
                "rule":{"showAccessLog":true,"showAuditLog":true,"vmFeatureEnabled":true,"canReadVisitor":true}}""").commit()
    }

    private fun open(type: Long, extras: Intent.() -> Unit = {}): DetailActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailActivity::class.java).putExtra("fragment_type", type).apply(extras)
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    private fun hosted(activity: Activity) = (activity as DetailActivity).supportFragmentManager.findFragmentById(R.id.filter_frame_container)!!

    /** The activity log's tab titles, once its camera info has come and the tabs are built. */
    private fun tabs(activity: DetailActivity): List<String> {
        val tabs = hosted(activity).requireView().findViewById<TabLayout>(R.id.activity_tabs)!!
        idleUntil { tabs.tabCount > 0 }
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /** The tab's screen, after the user selects the tab. */
    private inline fun <reified T : Fragment> tab(activity: DetailActivity, index: Int): T {
        tap(hosted(activity).requireView().findViewById<TabLayout>(R.id.activity_tabs)!!.getTabAt(index)!!.view)
        // the pager slides to the tab's page: a frame drawn once the slide's time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return (hosted(activity) as AdminActivityLogFragment).childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun list(fragment: Fragment) = ((fragment.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView().adapter!!

    /** The filter screen a log's filter item opens, filled in by [fill] and applied; its result goes back to the log. */
    private fun filterThrough(activity: DetailActivity, log: Fragment, type: Long, fill: (Fragment) -> Unit) {
        log.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(type, request.getLongExtra("fragment_type", 0))
        val filterScreen = Robolectric.buildActivity(DetailActivity::class.java, request.setClass(activity, DetailActivity::class.java)).setup().get()
        fill(hosted(filterScreen))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(filterScreen).resultCode)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(filterScreen).resultIntent)
    }

    /** The list's rows of [type] (the adapter's view type), each bound at its position as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun <B : ViewDataBinding> rows(log: Fragment, type: Int): List<B> {
        val recyclerView = ((log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView()
        val adapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == type }.map { position ->
            DataBindingUtil.getBinding<B>(adapter.createViewHolder(recyclerView, type).also { adapter.bindViewHolder(it, position) }.itemView)!!
        }
    }

    private fun accessRows(log: Fragment) = rows<EventItemBindingBase>(log, AccessLogAdapter.AccessListElementType.access.ordinal)

    /** Each access row as it reads: the person, then the door and card. */
    private fun accessEvents(log: Fragment) = accessRows(log).map { it.tvAccessUserName.text.toString() + "@" + it.tvEventDetail.text }

    private fun time(iso: String, zone: String) = SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone(zone) }.format(Date.from(Instant.parse(iso)))

    @Test
    fun accessLogListsTheLocationsEventsAndItsFilterNarrowsThem() {
        location(State.LOCATION_MAIN, 11, "HID", zone = "Asia/Tokyo")
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"))
        val activity = open(1001025L)
        assertEquals(listOf("Access Log", "Audit Log", "Visitor Log"), tabs(activity))
        val log = tab<AccessLogFragment>(activity, 0)
        // the list asks for its first page twice: both are answered first (see tap)
        idleUntil { accessEvents(log).size == 3 && ViewModelProvider(activity)[AccessLogViewModel::class.java].accessLogRepository.job.children.none() }
        assertEquals(setOf("Ada Admin@Front Entrance | 10041", "Max Member@Server Room | 10077", "Max Member@Front Entrance | 10077"), accessEvents(log).toSet())
        // on a phone-sized list all three events show, under the header's time-zone switch and its label
        val recycler = ((log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView()
        val shown = (0 until recycler.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(recycler.getChildAt(it)) as? EventItemBindingBase }
        assertEquals(3, shown.size)
        assertTrue(shown.all { it.tvEventMessage.text.isNotBlank() })
        assertEquals(activity.getString(R.string.label_device_time_zone),
            recycler.getChildAt(0).findViewById<TextView>(R.id.txtTimeToggleLabel)!!.text.toString())
        // the host's camera info reaches the rows (the video integration's two cameras)
        assertEquals(listOf("cam-101", "cam-102"), (list(log) as AccessLogAdapter).filters!!.map { it.brirotiaCameraId })

        // times are the location's; the header's switch turns them to the device's
        val adas = { accessRows(log).single { it.tvAccessUserName.text == "Ada Admin" } }
        assertEquals(time("2026-12-01T08:02:11Z", "Asia/Tokyo"), adas().tvEventTime.text.toString())
        tap(recycler.getChildAt(0).findViewById(R.id.switchLocalTime)!!)
        // the switch reloads the list: that is answered first (see tap)
        idleUntil { adas().tvEventTime.text.toString() == time("2026-12-01T08:02:11Z", "Europe/Lisbon") && ViewModelProvider(activity)[AccessLogViewModel::class.java].accessLogRepository.job.children.none() }
        assertEquals(time("2026-12-01T08:02:11Z", "Europe/Lisbon"), adas().tvEventTime.text.toString())

        // the row's video icon opens the camera that saw the event, from the event's time
        tap((0 until recycler.childCount).map { DataBindingUtil.getBinding<ViewDataBinding>(recycler.getChildAt(it)) }
            .filterIsInstance<EventItemBindingBase>().single { it.tvAccessUserName.text == "Ada Admin" }.imgVideoIcon)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals("io.alsavel.admin.videoManagement.VideoStreamingActivity", video.component!!.className)
        val kickStart = Gson().fromJson(video.getStringExtra("INTENT_BRIROTIA_CAMERA_KICKSTART_INFO"), BrirotiaVideoKickStartData::class.java)
        assertEquals("cam-101", kickStart.camInfo.brirotiaCameraId)
        assertEquals(Instant.parse("2026-12-01T08:02:11Z").toEpochMilli(), kickStart.startTimeStamp)

        filterThrough(activity, log, 1001029L) { filter ->
            (filter as accesslog3.AccessLogFilterFragment).binding.startDateInput.setText("max")
            // one day, as its pickers answer (the binding's endDate is the start picker)
            io.alsavel.core.widget.AlsavelDateTime.setDateFromString(filter.binding.endDate, "2026-12-02 00:00")
            io.alsavel.core.widget.AlsavelDateTime.setDateFromString(filter.binding.startDate, "2026-12-02 23:59")
            tap(filter.binding.applyButton)
        }
        idleUntil { accessEvents(log).size == 1 }
        assertEquals(listOf("Max Member@Front Entrance | 10077"), accessEvents(log))
    }

    /** One user's log (DA 1001012) as the user detail's activity row opens it: the id and uuid of the user's user location. */
    private fun userLog(user: String, location: String): AccessLogFragment {
        val userLocation = server.state.userLocationsOf(user).first { it.get("location_uuid").asString == location }
        val activity = open(1001012L) {
            putExtra("activity_log_user_id", userLocation.get("id").asString); putExtra("activity_log_user_uuid", userLocation.get("uuid").asString)
        }
        assertEquals(listOf("Access Log", "Audit Log"), tabs(activity))
        return tab<AccessLogFragment>(activity, 0).also { log -> idleUntil { accessEvents(log).isNotEmpty() } }
    }

    @Test
    fun oneUsersLogHoldsOnlyTheirEvents() {
        assertEquals(setOf("Max Member@Server Room | 10077", "Max Member@Front Entrance | 10077"), accessEvents(userLog(State.MEMBER, State.LOCATION_MAIN)).toSet())
    }

    @Test
    fun oneUsersLogOnAMercuryLocationHoldsOnlyTheirEvents() {
        location(State.LOCATION_MERCURY, 12, "MERCURY")
        assertEquals(listOf("Ada Admin@Loading Dock | 20011"), accessEvents(userLog(State.ADMIN, State.LOCATION_MERCURY)))
    }

    /** A row's event style icon without a colour part ("fa fa-pencil") still shows the row's message. */
    @Test
    fun anEventIconWithoutAColourShowsTheMessage() {
        val icon = AlsavelFontAwesomeView(ApplicationProvider.getApplicationContext(), null)
        icon.setIconText("Door Server Room renamed", "fa fa-pencil")
        assertEquals("Door Server Room renamed", icon.text.toString())
    }

    @Test
    fun auditLogListsTheChangesAndItsFilterNarrowsThem() {
        location(State.LOCATION_MAIN, 11, "HID", zone = "Asia/Tokyo")
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"))
        val activity = open(1001025L)
        tabs(activity)
        val log = tab<AuditLogFragment>(activity, 1)
        val messages = { (list(log) as AuditLogAdapter).auditLogs.map { it.event_message } }
        // the list asks for its first page twice: both are answered first (see tap)
        idleUntil { messages().size == 2 && ViewModelProvider(activity)[AuditLogViewModel::class.java].auditLogRepository.job.children.none() }
        assertEquals(setOf("Door Server Room renamed", "User Max Member updated"), messages().toSet())
        // each row names the admin who made the change
        val audits = { rows<IconRowBinding>(log, AuditLogAdapter.AuditListElementType.audit.ordinal) }
        assertEquals(listOf("Ada Admin", "Ada Admin"), audits().map { it.subtitleText.text.toString() })

        // times are the location's; the header's switch turns them to the device's
        val renamedAt = { audits().single { it.fontIcon.text.contains("renamed") }.titleText.text.toString() }
        assertEquals(time("2026-12-02T11:30:00Z", "Asia/Tokyo"), renamedAt())
        val recycler = ((log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView()
        tap(recycler.getChildAt(0).findViewById(R.id.switchLocalTime)!!)
        idleUntil { renamedAt() == time("2026-12-02T11:30:00Z", "Europe/Lisbon") }
        assertEquals(time("2026-12-02T11:30:00Z", "Europe/Lisbon"), renamedAt())

        filterThrough(activity, log, 1001030L) { filter ->
            (filter as auditlog.AuditLogFilterFragment).binding.firstInput.setText("renamed")
            tap(filter.binding.applyButton)
        }
        idleUntil { messages().size == 1 }
        assertEquals(listOf("Door Server Room renamed"), messages())

        // the filter screen's Clear brings the unfiltered rows back
        filterThrough(activity, log, 1001030L) { filter -> tap(filter.requireActivity().findViewById(R.id.action_clear)!!) }
        idleUntil { messages().size == 2 }
        assertEquals(setOf("Door Server Room renamed", "User Max Member updated"), messages().toSet())
    }

    @Test
    fun visitorLogListsTheSignInsAndItsFilterNarrowsThem() {
        val activity = open(1001025L)
        tabs(activity)
        val log = tab<PeltaLinFragment>(activity, 2)
        val names = { (list(log) as PeltaLinAdapter).visitorRecords.map { it.visitorName } }
        idleUntil { names().size == 3 }
        assertEquals(setOf("Ada Lovelace", "Grace Hopper", "Alan Turing"), names().toSet())

        // each field goes under its own name: visitor name, visitor email (the search field), host name
        val visitorFilter = { visitor: String, email: String, host: String ->
            filterThrough(activity, log, 1001028L) { filter ->
                val binding = filter.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(filter) as app.databinding2.PeltaLinFilterBinding
                binding.visitorNameInput.setText(visitor)
                binding.searchInput.setText(email)
                binding.hostNameInput.setText(host)
                tap(binding.applyButton)
            }
        }
        visitorFilter("grace", "grace@", "max")
        idleUntil { names().size == 1 }
        assertEquals(listOf("Grace Hopper"), names())

        // a filter that matches nobody: the list goes and the filtered empty state shows
        val rows = (log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView
        visitorFilter("grace", "grace@", "ada")
        idleUntil { rows.binding.emptyState.visibility == View.VISIBLE }
        assertEquals(View.GONE, rows.getRecyclerView().visibility)
        assertEquals(log.getString(R.string.try_with_different_filter), rows.binding.emptyState.errorDescription)
    }

    @Test
    fun theHeaderSwitchTurnsTheLogToTheDevicesTimeZone() {
        location(State.LOCATION_MAIN, 11, "HID", zone = "Asia/Tokyo")
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"))
        val activity = open(1001025L)
        tabs(activity)
        val log = tab<PeltaLinFragment>(activity, 2)
        val adapter = list(log) as PeltaLinAdapter
        idleUntil { adapter.visitorRecords.size == 3 }
        assertEquals("Asia/Tokyo", adapter.timeZone)
        val rows = ((log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView()
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.switchLocalTime)!!)
        assertEquals(true, (hosted(activity) as AdminActivityLogFragment).loadingState.value)
        assertEquals("Europe/Lisbon", adapter.timeZone)
    }

    @Test
    fun oneVisitorsLogHoldsOnlyTheirVisits() {
        // a location admin (not the customer's): the visitors the admin hosted, as the visitor's detail opens it
        CryptoPreferenceManager.sharedPreferences.edit().putBoolean("is_global_admin", false).commit()
        val alan = java.util.UUID.nameUUIDFromBytes("alan@example.com".toByteArray()).toString()
        val activity = open(1001024L) { putExtra("visitor_uuid", alan) }
        val log = hosted(activity)
        val names = { (list(log) as PeltaLinAdapter).visitorRecords.map { it.visitorName } }
        idleUntil { names().isNotEmpty() }
        assertEquals(listOf("Alan Turing"), names())
    }

    /** From the program's start (Settings' activity log, its audit tab): a change's row photo opens its details. */
    @Test
    fun anAuditRowsPhotoOpensItsDetails() {
        val main = MainStartO()
        try {
            val shell = main.start()
            tap(main.tab(shell, R.id.settings_tab).requireView().findViewById<View>(R.id.activity_log_container)!!)
            val activity = main.follow(shell) as DetailActivity
            tabs(activity)
            val log = tab<AuditLogFragment>(activity, 1)
            val recycler = ((log.requireView() as ViewGroup).getChildAt(0) as AlsavelRecyclerView).getRecyclerView()
            val renamed = { (0 until recycler.childCount).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(recycler.getChildAt(it)) as? IconRowBinding }
                .firstOrNull { it.fontIcon.text.contains("renamed") } }
            // the list asks for its first page twice: both are answered first (see tap)
            idleUntil { renamed() != null && ViewModelProvider(activity)[AuditLogViewModel::class.java].auditLogRepository.job.children.none() }
            // the pager scrolls to the tab as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            activity.window.decorView.run { draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888))) }
            tap(renamed()!!.rightIcon)
            val detail = activity.supportFragmentManager.fragments.filterIsInstance<AuditLogDetailDialog>().single()
            val message = detail.requireDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
            assertEquals("reader: Server Room reader\nserial_number: SN-0002", message)
        } finally {
            main.stop()
        }
    }
}
