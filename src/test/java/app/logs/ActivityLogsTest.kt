package app.logs

import accesslog.AccessLogRepository
import accesslog2.AccessLogListCallback
import accesslog2.MercuryAccessLogListCallback
import accesslogfilter.AccessLogFilter
import android.os.Looper
import app.api3.NetworkManager
import app.auditlog.AuditLogScope
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import auditcallback.AuditLogCallback
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.accessLog.service.AccessLogService
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.admin.activityLog.auditLog.service.AuditLogService
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import kotlinx.coroutines.Job
import application.onMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import params.ShareParams
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * Rules below the screens (ActivityLogScreenTest loads them hosted): the access log's
 * rows per day, and the filtered empty state of both logs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ActivityLogsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        // System properties are JVM-wide, which is why stopStandIn clears this one again.
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // commit() writes synchronously, so the admin token is stored before the test body starts
        // its fetches.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    // services as ServiceRegistry builds them (indexes 0, 1 and 6)
    private fun <T> service(host: String, type: Class<T>): T {
        // NetworkManager holds one shared configuration, so the base URL and service class must be
        // set right before build; each call overwrites the previous settings.
        NetworkManager.setBaseUrl(host)
        NetworkManager.serviceClass = type
        @Suppress("UNCHECKED_CAST")
        return NetworkManager.build(false) as T
    }

    private fun settle(job: Job) {
        // Joins each child of the job, not the job itself; the looper is then idled so LiveData
        // values posted from those children are delivered before the asserts.
        onMain { job.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun mercuryRowsGroupByDayAndAnEmptyFilterSaysSo() {
        val repository = AccessLogRepository(
            service("https://events-api.accesscloud.example/", AccessLogService::class.java),
            service("https://mercury-events-api.accesscloud.example/", AccessLogService::class.java))
        val viewModel = AccessLogViewModel(repository)
        val filter = AccessLogFilter()
        repository.fetchMercuryAccessLogList(State.CUSTOMER, State.LOCATION_MERCURY, "1", "10", null, filter,
            MercuryAccessLogListCallback(viewModel, "1", filter))
        settle(repository.job)
        assertEquals(listOf("Loading Dock", "Loading Dock"), viewModel.logs.value!!.map { it.door!!.name })
        // the list's rows: a header per day, the door and card as the row's detail
        val adapter = AccessLogAdapter(RuntimeEnvironment.getApplication(), null, "UTC").apply { mercuryEnabled = true }
        val rows = adapter.buildListItems(viewModel.logs.value!!)
        assertEquals(listOf("header", "access", "header", "access"), rows.map { it.type.name })
        // The first access row's detail is the door name and the card number joined by " | ".
        assertEquals("Loading Dock | 20011", (rows[1] as AccessLogAdapter.AccessItem).detail)

        // a filter that matches no event empties the list and asks for the filtered empty state
        val nobody = AccessLogFilter(userName = "Nobody")
        // The second fetch goes through the non-mercury path into the same view model, replacing
        // the two rows from before.
        repository.fetchAccessLogList("11", null, "1", "10", nobody, AccessLogListCallback(viewModel, "1", nobody))
        settle(repository.job)
        assertEquals(0, viewModel.logs.value!!.size)
        // emptyMessage wraps a key; "NoFilterAccessLog" selects the empty state for an active
        // filter rather than a plain empty list.
        assertEquals("NoFilterAccessLog", viewModel.emptyMessage.value!!.value)
    }

    @Test
    fun anAuditFilterThatMatchesNothingSaysSo() {
        val scope = AuditLogScope(service("https://events-api.accesscloud.example/", AuditLogService::class.java))
        val viewModel = AuditLogViewModel(scope)
        // the filter screen's result (an actor name no event has) empties the list and asks for the filtered empty state
        val nobody = ShareParams().apply { first = "Nobody" }
        scope.fetch("11", null, "1", "10", nobody, AuditLogCallback(viewModel, "1", nobody))
        settle(scope.job)
        // An extra idle so messages posted while settling are also delivered.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, viewModel.auditLogs.value!!.size)
        assertEquals("NoFilterAuditLog", viewModel.messageEvent.value!!.value)
    }
}
