/*
 * Binds an UpcomingVisitorViewModel to a screen that holds an add button and a visitor list, and
 * tracks what needs redrawing in a 64-bit dirty mask. LiveData changes reach onFieldChange, which
 * sets one bit per field. setViewModel and invalidateAll set the higher bits and then ask for a
 * rebind. executeBindings swaps the mask to zero under the lock, reads only the fields whose bits
 * are set, re-registers their observers, and pushes the values into the list and its adapter.
 * Clicks on the add button come back through onItemClick, which posts a new-invite event to the
 * view model.
 */
package app.databinding2

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.status.model.UpcomingVisitorResponse
import appcontainer.AppContainer
import app.log.BugfenderLogger
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import crashreport.CrashReport
import io.alsavel.R
import io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter
import io.alsavel.admin.visitorManagement.miraRex.viewModel.UpcomingVisitorViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelRecyclerView
import app.click.ItemClickHandler
import logging.Logger2

/**
 * The private constructor reads the array built by mapBindings: slot 0 is the root
 * ConstraintLayout, slot 1 the visitor list and slot 2 the add button, passed to the base class as
 * button, then list.
 */
class MiraRexBinding2 private constructor(
    _bindingComponent: DataBindingComponent?,
    _root: View,
    bindings: Array<Any?>
) : MiraRexBinding(
    _bindingComponent,
    _root,
    bindings[2] as ExtendedFloatingActionButton,
    bindings[1] as AlsavelRecyclerView
), ItemClickHandler.ItemClickCallback {
    // Bits 0x01..0x20 mark the observed view model fields, 0x40 the view model itself, 0x80 a full rebind
    var _dirtyFlags = -1L
    /**
     * Created once in init with id 1 and this binding as its callback; executeBindings attaches it
     * to the add button only on a full rebind.
     */
    val clickCallback : ItemClickHandler

    /**
     * mapBindings scans the root for 3 binding slots and fills the array that the private
     * constructor reads.
     */
    constructor(_bindingComponent: DataBindingComponent?, _root: View) :
            this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, null))

    /**
     * invalidateAll runs last, so the first pass sees mask 0x80 and applies every binding,
     * including the click listener.
     */
    init {
        this.addButton.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.visitorList.tag = null
        _root.setTag(R.id.dataBinding, this)
        // listeners
        this.clickCallback  = ItemClickHandler(this,1)
        invalidateAll()
    }

    /**
     * Both arguments are ignored, and with no view model set the click does nothing. An exception
     * from setValue does not propagate: it becomes a CrashReport with the current thread and time,
     * submitted on the crash handler's executor.
     */
    override fun onItemClick(position: Int, item: View) {
        val viewModel = this.viewModel
        if (viewModel != null) {
            try {
                viewModel.addVisitorEvent.setValue(ConsumableValue(R.string.new_invite))
            } catch (e: Exception) {
                val crashHandler = AppContainer.getInstance().core.crashHandler
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val report = CrashReport(crashHandler, timestamp, e, thread)
                Logger2.submit(crashHandler.executor, report, e, "AlsavelLogger")
            }
        }
    }

    /**
     * Replaces the whole mask with 0x80 and drops any field bits, since a full rebind re-reads
     * every field anyway.
     */
    override fun invalidateAll() {
        synchronized(this) {
            _dirtyFlags = 128
        }
        requestRebind()
    }

    /**
     * True while any bit is set; only executeBindings brings the mask back to zero.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return _dirtyFlags != 0L
        }
    }

    /**
     * localFieldId is the id passed to updateLiveDataRegistration: 0 selectedPosition, 1
     * miraRex, 2 noInternet, 3 isLoading, 4 moreVisitors, 5 selectedVisitor. Each handler
     * sets bit 1 shl id and returns true only for BR._all.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelSelectedPosition(`object` as LiveData<Int>, fieldId)
            }
            1 -> {
                return onChangeViewModelMiraRex(`object` as LiveData<ArrayList<UpcomingVisitorResponse.Data>>, fieldId)
            }
            2 -> {
                return onChangeViewModelNoInternet(`object` as LiveData<Boolean>, fieldId)
            }
            3 -> {
                return onChangeViewModelIsLoading(`object` as LiveData<Boolean>, fieldId)
            }
            4 -> {
                return onChangeViewModelMoreVisitors(`object` as LiveData<ArrayList<UpcomingVisitorResponse.Data>>, fieldId)
            }
            5 -> {
                return onChangeViewModelSelectedVisitor(`object` as LiveData<UpcomingVisitorResponse.Data>, fieldId)
            }
            else -> return false
        }
    }

    /**
     * Any fieldId other than BR._all returns false and leaves the mask alone; the five handlers
     * below follow the same pattern with their own bit.
     */
    private fun onChangeViewModelSelectedPosition(viewModelSelectedPosition: LiveData<Int>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelMiraRex(viewModelMiraRex: LiveData<ArrayList<UpcomingVisitorResponse.Data>>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNoInternet(viewModelNoInternet: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsLoading(viewModelIsLoading: LiveData<Boolean>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelMoreVisitors(viewModelMoreVisitors: LiveData<ArrayList<UpcomingVisitorResponse.Data>>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelSelectedVisitor(viewModelSelectedVisitor: LiveData<UpcomingVisitorResponse.Data>, fieldId: Int): Boolean {
        if (fieldId == io.alsavel.BR._all) {
            synchronized(this) {
                _dirtyFlags = _dirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x40 matches every field mask in executeBindings, so all six LiveData fields are re-read
     * and re-registered against the new view model. Property id 64 is the same id setVariable
     * accepts.
     */
    override fun setViewModel(viewModel: UpcomingVisitorViewModel) {
        this.viewModel = viewModel
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x40L
        }
        notifyPropertyChanged(64)
        requestRebind()
    }

    /**
     * Taking and clearing the mask in one locked step means changes that arrive during this pass
     * set fresh bits for the next one. Locals default to 0, null or false when the view model or a
     * LiveData is null.
     */
    public override fun executeBindings() {
        val localDirtyFlags = synchronized(this) {
            val flags = _dirtyFlags
            _dirtyFlags = 0
            flags
        }
        val viewModel : UpcomingVisitorViewModel? = this.viewModel
        var viewModelSelectedPosition = 0
        var viewModelSelectedVisitor : UpcomingVisitorResponse.Data? = null
        var viewModelMiraRex : ArrayList<UpcomingVisitorResponse.Data>? = null
        var viewModelNoInternet : Boolean = false
        var viewModelIsLoading : Boolean = false
        var viewModelMoreVisitors : ArrayList<UpcomingVisitorResponse.Data>? = null

        // 0xff is the union of all eight bits, so no field is read when nothing is dirty.
        if ((localDirtyFlags and 0xffL) != 0L) {

                // selectedPosition and selectedVisitor share mask 0xe1 (0x80 + 0x40 + 0x20 + 0x01)
                // because the row update at the end needs both, so a change to either re-reads the
                // pair.
                if ((localDirtyFlags and 0xe1L) != 0L) {
                    val selectedPosition = viewModel?.selectedPosition
                    val selectedVisitor = viewModel?.selectedVisitor
                    // Registration moves the observer to the current LiveData, or drops it when
                    // the view model is null, so later changes arrive at onFieldChange with id 0
                    // or 5.
                    updateLiveDataRegistration(0, selectedPosition)
                    updateLiveDataRegistration(5, selectedVisitor)
                    val position = selectedPosition?.value
                    viewModelSelectedVisitor = selectedVisitor?.value
                    if (position != null) {
                        viewModelSelectedPosition = position
                    }
                }
                // Each remaining mask is full rebind 0x80, plus view model 0x40, plus that field's
                // own bit. For example, 0xc2 covers miraRex.
                if ((localDirtyFlags and 0xc2L) != 0L) {
                    val miraRex = viewModel?.miraRex
                    updateLiveDataRegistration(1, miraRex)
                    viewModelMiraRex = miraRex?.value
                }
                if ((localDirtyFlags and 0xc4L) != 0L) {
                    val noInternet = viewModel?.noInternet
                    updateLiveDataRegistration(2, noInternet)
                    // safeUnbox turns a null value into false, so noDataFound is set to false when
                    // the LiveData holds nothing.
                    viewModelNoInternet = ViewDataBinding.safeUnbox(noInternet?.value)
                }
                if ((localDirtyFlags and 0xc8L) != 0L) {
                    val isLoading = viewModel?.isLoading
                    updateLiveDataRegistration(3, isLoading)
                    viewModelIsLoading = ViewDataBinding.safeUnbox(isLoading?.value)
                }
                if ((localDirtyFlags and 0xd0L) != 0L) {
                    val moreVisitors = viewModel?.moreVisitors
                    updateLiveDataRegistration(4, moreVisitors)
                    viewModelMoreVisitors = moreVisitors?.value
                }
        }
        if ((localDirtyFlags and 0x80L) != 0L) {
            this.addButton.setOnClickListener(clickCallback)
        }
        if ((localDirtyFlags and 0xc4L) != 0L){
            this.visitorList.noDataFound = viewModelNoInternet
        }

        if ((localDirtyFlags and 0xc8L) != 0L) {
            this.visitorList.refresh = viewModelIsLoading
        }
        if ((localDirtyFlags and 0xc2L) != 0L) {
            // The adapter comes from a helper given the visitor list and the new items; if it
            // returns anything other than an UpcomingVisitorAdapter, the cast throws.
            val adapter = android.support.v4.media.session.a_2.b(this.visitorList,
                "recyclerView", viewModelMiraRex, "visitorItems",
                "null cannot be cast to non-null type io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter") as UpcomingVisitorAdapter
            // An empty list leaves the adapter untouched, so earlier visitors stay. Otherwise, for
            // example, 3 visitors replace whatever invitations held before, and items is rebuilt
            // from them.
            if (viewModelMiraRex!!.size > 0) {
                adapter.invitations = ArrayList(viewModelMiraRex)
                adapter.items = adapter.buildListItems(viewModelMiraRex)
                adapter.notifyDataSetChanged()
            }
        }

        if ((localDirtyFlags and 0xd0L) != 0L) {
            val adapter = android.support.v4.media.session.a_2.b(this.visitorList,
                "recyclerView", viewModelMoreVisitors, "visitorItems",
                "null cannot be cast to non-null type io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter") as UpcomingVisitorAdapter
            // moreVisitors appends instead of replacing: with 10 invitations and 5 more visitors,
            // invitations grows to 15 and items is rebuilt from all 15. A failure is logged
            // remotely under the adapter's log tag with the stack trace, or with an empty trace if
            // formatting it fails.
            if (viewModelMoreVisitors!!.size > 0) {
                try {
                    adapter.invitations.addAll(viewModelMoreVisitors)
                    adapter.items = adapter.buildListItems(adapter.invitations)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    var stackTraceString : String
                    try {
                        stackTraceString = Log.getStackTraceString(e)
                    } catch (e1: Exception) {
                        stackTraceString = ""
                    }
                    val message = "updateUpcomingVisitorList: onException -> " + stackTraceString
                    BugfenderLogger.logRemote(adapter.logTag, message)
                }
            }
        }
        // Nothing changes here unless a visitor is selected and the position is not -1.
        if ((localDirtyFlags and 0xe1L) != 0L) {
            val view : AlsavelRecyclerView = this.visitorList
            if (viewModelSelectedVisitor != null) {
                val adapter = view.getRecyclerView().adapter as UpcomingVisitorAdapter
                if (viewModelSelectedPosition != -1) {
                    // A blank status name skips the update, so the row keeps its current text.
                    if (!TextUtils.isEmpty(viewModelSelectedVisitor.status?.name)) {
                        // Only invitation rows carry the visitor details shown in the list
                        if ((adapter.items[viewModelSelectedPosition] as UpcomingVisitorAdapter.AdapterItem).type
                            == UpcomingVisitorAdapter.UpcomingVisitorElementType.invitation) {
                            val invitationItem = adapter.items[viewModelSelectedPosition] as UpcomingVisitorAdapter.InvitationItem
                            invitationItem.visitorStatus = viewModelSelectedVisitor.status?.name ?: ""
                            invitationItem.visitorDescription = viewModelSelectedVisitor.status?.description ?: ""
                        }
                        // Runs for any row type once the status name is non-blank, even when the
                        // row is not an invitation and its fields were left unwritten.
                        adapter.notifyItemChanged(viewModelSelectedPosition)
                    }
                }
            }
        }
    }

    /**
     * Only variable id 64 is accepted; any other id changes nothing and returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (64 == variableId) {
            setViewModel(variable as UpcomingVisitorViewModel)
            return true
        }
        return false
    }
}
