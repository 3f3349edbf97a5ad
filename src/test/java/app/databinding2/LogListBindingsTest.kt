/*
 * Two tests, one per log, follow the same steps. Each inflates the layout under its binding, puts
 * an adapter on the recycler, and builds the view model over null-returning service proxies. It
 * then seeds the first-page and extra-page LiveData with one event each, binds, and runs one pass.
 * Each test checks the ids the adapter holds and the row types it builds: header, first entry,
 * divider, second entry. The access log keeps arrival order (1, 2); the audit log puts the newest
 * first (2, 1).
 */
package app.databinding2

import accesslog.AccessLogRepository
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.auditlog.AuditLogScope
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.admin.activityLog.accessLog.service.AccessLogService
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.admin.activityLog.auditLog.service.AuditLogService
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The access and audit logs' bindings (admin mapper) over fragment_access_log and
 * fragment_audit_log hand the view model's first page and the appended page to the list's
 * adapter, which lists both under one day header. Built through the bindings' constructors, as
 * the mapper builds them.
 */
@RunWith(RobolectricTestRunner::class)
class LogListBindingsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /**
     * A themed wrapper of the application context, shared by both tests so the layouts inflate
     * with the app theme.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    /**
     * Builds a dynamic proxy for any service interface; every call on it returns null, and
     * type.cast returns it as T without an unchecked cast.
     */
    private fun <T> service(type: Class<T>): T = type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, _, _ -> null })

    /**
     * The one-digit id also fills the minute of event_time: id "1" gives 10:01 and id "2" gives
     * 10:02 on the same day. Both events therefore fall under one day header, and "2" is the later
     * one. An id of two or more digits would not give a valid time.
     */
    private fun event(id: String) =
        """{"id":"$id","event_time":"2024-05-01T10:0$id:00.000Z","event_message":"m","actor":{"type":"PERSON","user_name":"Ann"}}"""

    @Test
    fun accessLogPagesReachTheList() {
        val binding = AccessLogBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_access_log, null))
        val adapter = AccessLogAdapter(context, null, "UTC")
        binding.recyclerView.setAdapter(adapter)
        val viewModel = AccessLogViewModel(AccessLogRepository(service(AccessLogService::class.java), service(AccessLogService::class.java)))
        // Runs any tasks the view model posted while being built, before the test sets its own
        // values.
        shadowOf(Looper.getMainLooper()).idle()
        // logs carries event 1 and filteredLogs event 2; the pass below hands both to the adapter.
        viewModel.logs.value = arrayListOf(Gson().fromJson(event("1"), AccessLogResponse.Data::class.java))
        viewModel.filteredLogs.value = arrayListOf(Gson().fromJson(event("2"), AccessLogResponse.Data::class.java))
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        // Access entries keep the order in which they arrived: the first page, then the appended
        // page.
        assertEquals(listOf("1", "2"), adapter.logData.map { it.id })
        // Two entries on one day give four rows: one header, the two entries, and a divider only
        // between them, with none after the last.
        assertEquals(listOf(AccessLogAdapter.AccessListElementType.header, AccessLogAdapter.AccessListElementType.access,
            AccessLogAdapter.AccessListElementType.divider, AccessLogAdapter.AccessListElementType.access), adapter.items.map { it.type })
    }

    @Test
    fun auditLogPagesReachTheList() {
        val binding = AuditLogBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_audit_log, null))
        val adapter = AuditLogAdapter(context, "UTC")
        binding.recyclerView.setAdapter(adapter)
        // AuditLogScope takes a single service proxy, where the access repository takes two.
        val viewModel = AuditLogViewModel(AuditLogScope(service(AuditLogService::class.java)))
        shadowOf(Looper.getMainLooper()).idle()
        // auditLogs carries event 1 and pendingLogs event 2.
        viewModel.auditLogs.value = arrayListOf(Gson().fromJson(event("1"), AuditLogResponse.Data::class.java))
        viewModel.pendingLogs.value = arrayListOf(Gson().fromJson(event("2"), AuditLogResponse.Data::class.java))
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        // newest first
        assertEquals(listOf("2", "1"), adapter.auditLogs.map { it.id })
        // The same four-row layout as the access log, with the header above the newer entry.
        assertEquals(listOf(AuditLogAdapter.AuditListElementType.header, AuditLogAdapter.AuditListElementType.audit,
            AuditLogAdapter.AuditListElementType.divider, AuditLogAdapter.AuditListElementType.audit), adapter.items.map { it.type })
    }
}
