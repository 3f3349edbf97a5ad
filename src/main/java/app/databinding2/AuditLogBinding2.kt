/*
 * Binds an audit-log screen's RecyclerView and its adapter to four LiveData values of an
 * AuditLogViewModel. Setting the view model, or a change in one of its LiveData values, sets a bit
 * in dirtyFlags and requests a rebind. executeBindings then takes and clears the flags under the
 * lock, re-reads and re-registers only the LiveData whose bits are dirty, and pushes the values to
 * the list view and its adapter. Bits 1, 2, 4 and 8 belong to isFetching, auditLogs, isRefreshing
 * and pendingLogs, 0x10 to the view model and 0x20 to invalidateAll, and every branch mask
 * includes the last two.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import crash.AppContainer
import crashcore.CrashReport
import io.alsavel.R
import io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.admin.activityLog.auditLog.viewModel.AuditLogViewModel
import io.alsavel.core.widget.AlsavelRecyclerView
import tasks.Logger2

/**
 * The array comes from mapBindings with two slots: slot 0 is the root ConstraintLayout and slot 1
 * is the AlsavelRecyclerView handed to the base class.
 */
class AuditLogBinding2 private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    AuditLogBinding(bindingComponent, view, bindings[1] as AlsavelRecyclerView) {

    /**
     * Starts at -1, so every bit is set until init calls invalidateAll, which narrows it to 0x20.
     */
    @JvmField
    var dirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null))

    /**
     * Clears the tags on the root and the list view, stores this binding under R.id.dataBinding,
     * and only then schedules the first full bind.
     */
    init {
        (bindings[0] as ConstraintLayout).setTag(null)
        recyclerView.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun executeBindings() { // Extract bindings/fields from ViewModels
        // The flags are copied and zeroed under the same lock the setters use, so a change that
        // arrives during this bind sets a fresh bit and is handled on the next pass rather than
        // lost.
        val dirtyFlags = synchronized(this) {
            val localDirty = this.dirtyFlags
            this.dirtyFlags = 0
            localDirty // Return localDirty for further operations
        }
        val model = this.mViewModel

        var isFetchingValue = false // Default value for isFetching
        var isRefreshingValue = false // Default value for isRefreshing
        var auditLogsArrayList: ArrayList<AuditLogResponse.Data>? = null // Default value for auditLogs
        var logItemsArrayList: ArrayList<AuditLogResponse.Data>? = null

        if ((0x3fL and dirtyFlags) != 0L) { // Read the LiveData values whose flags are dirty
            if ((0x31L and dirtyFlags) != 0L) { // If 'isFetching' is flagged for binding
                val isFetchingLive = model?.isFetching // Safely access isFetching
                // Local id 0 links this LiveData to onFieldChange, which sets bit 1 whenever it
                // changes; the other three use ids 1 to 3 for bits 2, 4 and 8.
                updateLiveDataRegistration(0, isFetchingLive)
                isFetchingValue = safeUnbox(isFetchingLive?.value)
            }

            if ((0x32L and dirtyFlags) != 0L) {
                val auditLogsLive = model?.auditLogs
                updateLiveDataRegistration(1, auditLogsLive)
                auditLogsArrayList = auditLogsLive?.value
            }

            if ((0x34L and dirtyFlags) != 0L) {
                val isRefreshingLive = model?.isRefreshing
                updateLiveDataRegistration(2, isRefreshingLive)
                isRefreshingValue = safeUnbox(isRefreshingLive?.value)
            }

            if ((0x38L and dirtyFlags) != 0L) {
                val logItemsLive = model?.pendingLogs
                updateLiveDataRegistration(3, logItemsLive)
                logItemsArrayList = logItemsLive?.value
            }
        }

        if ((0x31L and dirtyFlags) != 0L) {
            recyclerView.refresh = isFetchingValue
        }
        if ((0x34L and dirtyFlags) != 0L) {
            recyclerView.noDataFound = isRefreshingValue
        }
        if ((0x32L and dirtyFlags) != 0L) {
            val adapter: AuditLogAdapter = android.support.v4.media.session.a_2.b(
                recyclerView, "recyclerView", auditLogsArrayList, "intialItems",
                "null cannot be cast to non-null type io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter"
            ) as AuditLogAdapter
            // A non-empty auditLogs value replaces the adapter's backing list with a copy and
            // rebuilds items from it; a null or empty value leaves the adapter showing what it
            // had.
            if (auditLogsArrayList != null && auditLogsArrayList.size > 0) {
                adapter.auditLogs = ArrayList(auditLogsArrayList)
                adapter.items = adapter.buildListItems(auditLogsArrayList) as ArrayList
                adapter.notifyDataSetChanged()
            }
        }
        if ((0x38L and dirtyFlags) != 0L) {
            val adapter: AuditLogAdapter = android.support.v4.media.session.a_2.b(
                recyclerView, "recyclerView", logItemsArrayList, "logItems",
                "null cannot be cast to non-null type io.alsavel.admin.activityLog.auditLog.adapter.AuditLogAdapter"
            ) as AuditLogAdapter
            if (logItemsArrayList != null && logItemsArrayList.size > 0) {
                try {
                    // pendingLogs appends instead of replacing: with 20 entries already in
                    // adapter.auditLogs and 5 pending, items is rebuilt from all 25 and the whole
                    // list is redrawn.
                    adapter.auditLogs.addAll(logItemsArrayList)
                    adapter.items = adapter.buildListItems(adapter.auditLogs) as ArrayList
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    // Report the failure as a non-fatal crash
                    val controller = AppContainer.getInstance().core.controller
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    // The report carries the controller, the timestamp, the exception and the
                    // current thread, and is submitted on the controller's executor under the
                    // AlsavelLogger tag, after which the bind ends normally.
                    val report = CrashReport(controller, currentTimeMillis, e, thread)
                    Logger2.submit(controller.executor, report, e, "AlsavelLogger")
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * 0x20 alone refreshes every view because each branch mask in executeBindings contains it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * These local ids match the ones given to updateLiveDataRegistration: 0 isFetching, 1
     * auditLogs, 2 isRefreshing, 3 pendingLogs. Any other id returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelIsFetching(`object` as LiveData<Boolean>?, fieldId)
            }
            1 -> {
                return onChangeViewModelAuditLogs(`object` as LiveData<java.util.ArrayList<AuditLogResponse.Data>>?, fieldId)
            }
            2 -> {
                return onChangeViewModelIsRefreshing(`object` as LiveData<Boolean>?, fieldId)
            }
            3 -> {
                return onChangeViewModelPendingLogs(`object` as LiveData<java.util.ArrayList<AuditLogResponse.Data>>?, fieldId)
            }
        }
        return false
    }

    /**
     * Only a fieldId of 0, a change to the LiveData as a whole, marks bit 1, and the LiveData
     * argument is never read. The three handlers below work the same way with bits 2, 4 and 8.
     */
    private fun onChangeViewModelIsFetching(liveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        return true
    }

    private fun onChangeViewModelAuditLogs(liveData: LiveData<java.util.ArrayList<AuditLogResponse.Data>>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        return true
    }

    private fun onChangeViewModelIsRefreshing(liveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        return true
    }

    private fun onChangeViewModelPendingLogs(liveData: LiveData<java.util.ArrayList<AuditLogResponse.Data>>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8
        }
        return true
    }

    /**
     * Bit 0x10 is in all four branch masks, so a new view model makes the next bind re-read and
     * re-register every LiveData.
     */
    override fun setViewModel(viewModel: AuditLogViewModel?) {
        mViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 16
        }
        notifyPropertyChanged(11)
        requestRebind()
    }

    /**
     * Only variable id 11 is accepted, the same id setViewModel passes to notifyPropertyChanged.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (11 == variableId) {
            setViewModel(variable as AuditLogViewModel?)
            return true
        }
        return false
    }
}
