/*
 * Binds an AccessLogViewModel to a layout whose only bound view is an AlsavelRecyclerView. Four
 * LiveData values of the view model drive its refresh and noDataFound properties and the items of
 * its AccessLogAdapter. Each LiveData change or view model swap sets a bit in dirtyFlags through
 * onFieldChange or setViewModel, and requestRebind later leads to executeBindings. That method
 * snapshots and clears the bits, then re-reads and applies only the values whose masks match. Bits
 * 0 to 3 are the four observed LiveData slots, bit 4 the view model and bit 5 a full invalidation,
 * so bits 4 and 5 re-run every branch.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import crashlog.CrashReport
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.admin.activityLog.accessLog.viewModel.AccessLogViewModel
import io.alsavel.core.widget.AlsavelRecyclerView
import reporting.AppContainer
import tasks.Logger2

class AccessLogBinding2 : AccessLogBinding {

    /**
     * Pending change bits, read and written only inside synchronized(this); the invalidateAll call
     * in the constructor body replaces this starting -1 with 0x20.
     */
    var dirtyFlags: Long = -1

    /**
     * Public entry: mapBindings scans root into a two-slot array, where slot 0 is cast to
     * ConstraintLayout and slot 1 to the recycler view, and hands it to the private constructor.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
    ) : this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent,
        root, 2, null, null
    ))
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>,
    ) : super(
        bindingComponent,
        root,
        bindings[1] as  AlsavelRecyclerView,
    )  {

        (bindings[0] as ConstraintLayout).setTag(null)
        // Drops the layout tags now that mapBindings has resolved the views; root then carries
        // this binding under R.id.dataBinding, and invalidateAll queues the first full bind.
        this.recyclerView.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    public override fun executeBindings() {
        // Copies and zeroes the shared flags in one locked step, so a change that arrives while
        // views are being updated sets fresh bits and triggers a later pass instead of being lost.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var viewModelLogGroups: ArrayList<AccessLogResponse.Data>? = null
        var viewModelIsLoadingGetValue: Boolean = false
        var viewModelLogs: ArrayList<AccessLogResponse.Data>? = null
        var viewModelIsRefreshingGetValue: Boolean = false
        val viewModel = this.viewModel
        // Each inner mask is one LiveData bit plus 0x10 and 0x20. Example: only isLoading changed,
        // so flags = 0x2; 0x2 and 0x32 is nonzero while 0x31, 0x34 and 0x38 give 0, so only
        // isLoading is re-read and only recyclerView.refresh is set.
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                // viewModel == null ? null : viewModel.logGroups
                val logGroups = if (viewModel != null) viewModel.filteredLogs else null

                // Slot 0 observes viewModel.filteredLogs; updateLiveDataRegistration replaces any
                // earlier registration for the slot, and later changes return as onFieldChange(0,
                // ...) and set bit 0x1.
                updateLiveDataRegistration(0, logGroups)

                // viewModel == null ? null : viewModel.logGroups.getValue()
                viewModelLogGroups = logGroups?.getValue()
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                // viewModel == null ? null : viewModel.isLoading
                val isLoading = if (viewModel != null) viewModel.isLoading else null

                updateLiveDataRegistration(1, isLoading)

                // viewModel == null ? null : viewModel.isLoading.getValue()
                val isLoadingGetValue = isLoading?.getValue()

                // safeUnbox turns a null value, or a null view model, into false.
                viewModelIsLoadingGetValue = ViewDataBinding
                        .safeUnbox(isLoadingGetValue)
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                // viewModel == null ? null : viewModel.logs
                val logs = if (viewModel != null) viewModel.logs else null

                updateLiveDataRegistration(2, logs)

                // viewModel == null ? null : viewModel.logs.getValue()
                viewModelLogs = logs?.getValue()
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                // viewModel == null ? null : viewModel.isRefreshing
                val isRefreshing = if (viewModel != null) viewModel.isRefreshing else null

                updateLiveDataRegistration(3, isRefreshing)

                // viewModel == null ? null : viewModel.isRefreshing.getValue()
                val isRefreshingGetValue = isRefreshing?.getValue()

                viewModelIsRefreshingGetValue = ViewDataBinding
                        .safeUnbox(isRefreshingGetValue)
            }
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // View writes come after all reads and each runs only for its own bits, so a pass
            // triggered by one LiveData leaves the other view properties untouched.
            this.recyclerView.refresh = viewModelIsLoadingGetValue
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            // The isRefreshing value, not isLoading, feeds noDataFound.
            this.recyclerView.noDataFound = viewModelIsRefreshingGetValue
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            // When bits 0x34 and 0x31 are both set, as after invalidateAll or setViewModel, this
            // replace runs before the append below. Example: logs holds 10 entries and
            // filteredLogs 5, so logData ends with 15 and items is built from all 15.
            val accessLogAdapter = android.support.v4.media.session.a_2.b(this.recyclerView, "recyclerView",
                    viewModelLogs, "intialItems",
                    "null cannot be cast to non-null type io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter") as AccessLogAdapter
            // replaces the adapter's items with the initial page
            if (viewModelLogs!!.size > 0) {
                // items is rebuilt from the same list, so the two stay in step.
                accessLogAdapter.logData = ArrayList(viewModelLogs)
                accessLogAdapter.items = accessLogAdapter.buildListItems(viewModelLogs) as ArrayList
                // Reached only for a non-empty list, so an empty logs value keeps the previous
                // rows on screen.
                accessLogAdapter.notifyDataSetChanged()
            }
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            val accessLogAdapter = android.support.v4.media.session.a_2.b(this.recyclerView, "recyclerView",
                    viewModelLogGroups, "logItems",
                    "null cannot be cast to non-null type io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter") as AccessLogAdapter
            // appends the next page to the adapter's items
            if (viewModelLogGroups!!.size > 0) {
                try {
                    // Appends to the adapter's existing logData and rebuilds items from the whole
                    // accumulated list, so earlier pages stay in place; an empty filteredLogs
                    // value adds nothing.
                    accessLogAdapter.logData.addAll(viewModelLogGroups)
                    accessLogAdapter.items = accessLogAdapter.buildListItems(accessLogAdapter.logData) as ArrayList
                    accessLogAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    // the failure is reported as a non-fatal crash
                    val crashLogger = AppContainer.getInstance().core.crashLogger
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val crashReport = CrashReport(crashLogger, currentTimeMillis, e, thread)
                    // The CrashReport carries the logger, the current time, the exception and the
                    // thread, and goes to Logger2.submit with the logger's executor; the exception
                    // is not rethrown from executeBindings.
                    Logger2.submit(crashLogger.executor, crashReport, e, "AlsavelLogger")
                }
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True while any change bit waits for executeBindings.
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assignment, not OR: 0x20 alone matches every mask in executeBindings, so discarding
            // other pending bits loses nothing.
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Maps each LiveData slot registered in executeBindings to its bit, slot 0 to 0x1 through
        // slot 3 to 0x8. Only fieldId 0 marks a change; any other fieldId or slot returns false
        // and leaves the flags unchanged.
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x8L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setViewModel(viewModel: AccessLogViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            // Bit 0x10 makes the next pass re-register and re-read all four slots against the new
            // view model.
            dirtyFlags = dirtyFlags or 0x10L
        }
        // Announces variable id 3, the same id setVariable routes to setViewModel.
        notifyPropertyChanged(3)
        requestRebind()
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.logGroups
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.logs
        flag 3 (0x8L): viewModel.isRefreshing
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 3 is handled; the value must be an AccessLogViewModel or null,
        // otherwise the cast throws.
        if (3 == variableId) {
            setViewModel(variable as AccessLogViewModel?)
            return true
        }
        return false
    }
}
