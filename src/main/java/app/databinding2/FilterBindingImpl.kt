/*
 * Binds a FilterViewModel to a filter screen layout: the constructor maps 22 views and an included
 * button layout into fields, and observed LiveData values drive view visibility, spinner contents
 * and error display. Each source owns a bit in mDirtyFlags: 0x1 enabled, 0x2 loading, 0x4
 * filterList, 0x8 the included header, 0x10 responseState, 0x20 the view model and 0x40 a full
 * invalidation. Change callbacks and setFilterViewModel set bits and request a rebind.
 * executeBindings takes and clears the bits under the lock, re-registers the LiveData it reads,
 * and updates only the views whose masks overlap those bits.
 */
package app.databinding2

import android.os.Build
import android.text.InputType
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import app.databinding3.ButtonBinding
import app.filter2.FilterSpinnerAdapter
import io.alsavel.R
import io.alsavel.admin.filter.viewModel.FilterViewModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import io.alsavel.core.widget.AlsavelTextView

class FilterBindingImpl : FilterBinding {
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x40
     * before any bind runs. It is read and written only inside synchronized(this).
     */
    private var mDirtyFlags: Long = -1L
    private val progressBar: ProgressBar
    private val scrollView: ScrollView

    /**
     * mapBindings walks the view tree into a 22-slot array, using includes and viewIds from the
     * companion. The private constructor then picks views out of that array by slot.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        mapBindings(bindingComponent, view, 22, includes, viewIds)
    )

    /**
     * Slot positions must match the companion tables. Slot 9 is the included header binding, and
     * slots 2, 3, 4, 7, 8, 13, 17, 18, 20 and 21 are the views handed to the superclass.
     */
    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
        bindingComponent,
        view,
        bindings[9] as ButtonBinding?,
        bindings[13] as AlsavelImageView?,
        bindings[18] as AlsavelTextInputLayoutMultiSpinner?,
        bindings[17] as AlsavelTextInputEditText?,
        bindings[7] as AlsavelTextInputEditText?,
        bindings[8] as AlsavelTextInputLayoutSpinner?,
        bindings[21] as AlsavelImageView?,
        bindings[20] as AlsavelTextInputLayoutSpinner?,
        bindings[4] as AlsavelTextView?,
        bindings[2] as AlsavelImageView?,
        bindings[3] as AlsavelTextView?
    ) {
        setContainedBinding(this.filterHeader)
        this.nameInput.setTag(null)
        this.categorySpinner.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        progressBar = bindings[1] as ProgressBar
        progressBar.setTag(null)
        scrollView = bindings[5] as ScrollView
        scrollView.setTag(null)
        (bindings[6] as ConstraintLayout).setTag(null)
        this.resultLabel.setTag(null)
        this.clearIcon.setTag(null)
        this.resultText.setTag(null)
        // Stores this binding on the root view under R.id.dataBinding, so a lookup from the view
        // can return it.
        view.setTag(R.id.dataBinding, this)
        // Sets bit 0x40 and schedules the first bind, so every masked branch in executeBindings
        // runs once.
        invalidateAll()
    }

    override fun executeBindings() {
        // Snapshots the bits and clears them under the lock. A change that arrives while binding
        // runs sets fresh bits for another pass instead of being lost.
        var dirtyFlags: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0
            flags
        }
        val viewModel = this.filterViewModel
        // The header text is only applied under the same 0x40 check, so the 0 fallback is never
        // used.
        val textRes = if (dirtyFlags and 0x40L != 0L) R.string.filter_apply else 0
        var isEnabled: Boolean
        var flagBoolean: Boolean
        var localField3: LiveData<out Boolean?>?
        var filterList: ArrayList<String>?
        var responseState: String?
        var localField4: Boolean?
        var isEnabled2: Boolean
        // 0x77 covers every source bit except the header bit 0x8. A header-only change therefore
        // skips all view model reads and leaves the locals at their defaults.
        if (dirtyFlags and 0x77L != 0L) {
            if (dirtyFlags and 0x63L != 0L) {
                val localField = if (viewModel != null) viewModel.enabled else null
                // Observes enabled at slot 0, which onFieldChange routes to
                // onChangeFilterViewModelEnabled.
                updateLiveDataRegistration(0, localField)
                val enabledValue = localField?.value
                // Holds the negation of enabled, and safeUnbox maps null to false. A null view
                // model or an empty LiveData gives enabledValue null, then false, so isEnabled is
                // true.
                isEnabled = safeUnbox(!safeUnbox(enabledValue))
                // Marks whether the scroll view visibility also depends on the loading state
                if (dirtyFlags and 0x63L != 0L) {
                    // isEnabled true (enabled false or null) sets 0x100, so the later block reads
                    // loading for the scroll view. Otherwise 0x80 records that the scroll view is
                    // hidden without reading loading.
                    if (isEnabled) {
                        dirtyFlags = dirtyFlags or 0x100L
                    } else {
                        dirtyFlags = dirtyFlags or 0x80L
                    }
                }
                if (dirtyFlags and 0x61L != 0L) {
                    // Holds the plain enabled value, which sets the visibility of the result
                    // label, clear icon and result text.
                    flagBoolean = safeUnbox(enabledValue)
                } else {
                    flagBoolean = false
                }
            } else {
                flagBoolean = false
                isEnabled = false
            }

            if (dirtyFlags and 0x62L != 0L) {
                localField3 = if (viewModel != null) viewModel.loading else null
                // Observes loading at slot 1. The value drives the progress bar and is cached in
                // localField4 for the scroll view branch.
                updateLiveDataRegistration(1, localField3)
                localField4 = localField3?.value
                isEnabled2 = safeUnbox(localField4)
            } else {
                isEnabled2 = false
                localField3 = null
                localField4 = null
            }

            if (dirtyFlags and 0x64L != 0L) {
                val localField2 = if (viewModel != null) viewModel.filterList else null
                // Observes the filter list at slot 2.
                updateLiveDataRegistration(2, localField2)

                filterList = localField2?.value
            } else {
                filterList = null
            }

            if (dirtyFlags and 0x70L != 0L) {
                val localField = if (viewModel != null) viewModel.responseState else null
                // Observes responseState at slot 4; slot 3 belongs to the header.
                updateLiveDataRegistration(4, localField)

                responseState = localField?.value
            } else {
                responseState = null
            }
        } else {
            filterList = null
            flagBoolean = false
            responseState = null
            isEnabled2 = false
            localField3 = null
            localField4 = null
            isEnabled = false
        }

        var flagBoolean1: Boolean
        // Runs only when 0x100 was set above, so the scroll view can show only while loading is
        // false or null. If localField3 is still null, it falls back to the cached localField4.
        if (dirtyFlags and 0x100L != 0L) {
            if (viewModel != null) {
                localField3 = viewModel.loading
            }
            updateLiveDataRegistration(1, localField3)
            flagBoolean1 = safeUnbox(!safeUnbox(if (localField3 != null) localField3.value else localField4))
        } else {
            flagBoolean1 = false
        }

        // Forces the scroll view hidden when enabled is true. Example: enabled false and loading
        // false give isEnabled true, bit 0x100 and flagBoolean1 true, so the view is visible.
        // Enabled true gives isEnabled false, so flagBoolean1 becomes false.
        if (dirtyFlags and 0x63L == 0L || !isEnabled) {
            flagBoolean1 = false
        }

        // Static setup runs only on a full invalidation: the header text, the header enabled state
        // and the name input type.
        if (dirtyFlags and 0x40L != 0L) {
            this.filterHeader!!.setTextRes(textRes)
            this.filterHeader!!.setEnabledState(true)
            if (Build.VERSION.SDK_INT >= 3) {
                this.nameInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
            }
        }

        if (dirtyFlags and 0x64L != 0L) {
            val localView = this.categorySpinner
            // A null or empty list leaves the spinner's previous adapter in place. A non-empty
            // list gets a new FilterSpinnerAdapter each time the list changes.
            if (filterList != null && filterList.isNotEmpty()) {
                localView.setAdapter(FilterSpinnerAdapter(localView, filterList))
            }
        }
        if (dirtyFlags and 0x62L != 0L) {
            // The progress bar is visible exactly when loading is true, and null counts as false.
            setVisibleFlag(this.progressBar, isEnabled2)
        }
        if (dirtyFlags and 0x63L != 0L) {
            setVisibleFlag(this.scrollView, flagBoolean1)
        }
        if (dirtyFlags and 0x61L != 0L) {
            // The three result views share one visibility and show when enabled is true.
            setVisibleFlag(this.resultLabel, flagBoolean)
            setVisibleFlag(this.clearIcon, flagBoolean)
            setVisibleFlag(this.resultText, flagBoolean)
        }
        // A null responseState skips all three setters, so these views keep the error state they
        // last showed.
        if (dirtyFlags and 0x70L != 0L && responseState != null) {
            setErrorText(this.resultLabel, responseState!!)
            this.clearIcon.setErrorImage(responseState!!)
            setErrorView(this.resultText, responseState!!)
        }
        // Runs the header's pending bindings in the same pass, after this layout's views are
        // updated.
        ViewDataBinding.executeBindingsOn(this.filterHeader)
    }

    /**
     * Returns true if any bit is pending here; otherwise it defers to the included header.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
        }
        return this.filterHeader!!.hasPendingBindings()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x40 instead of OR-ing them in. 0x40 is part of every view
            // mask, so everything rebinds.
            this.mDirtyFlags = 64
        }
        this.filterHeader!!.invalidateAll()
        requestRebind()
    }

    /**
     * Routes a change from an observed slot to its handler. Slot numbers match the
     * updateLiveDataRegistration indices, and slot 3 is the header.
     */
    override fun onFieldChange(bindingIndex: Int, observable: Any?, fieldId: Int): Boolean {
        val changed: Boolean
        when (bindingIndex) {
            0 -> {
                changed = onChangeFilterViewModelEnabled(observable as LiveData<Boolean?>?, fieldId)
            }
            1 -> {
                changed =
                    onChangeFilterViewModelLoading(observable as LiveData<Boolean?>?, fieldId)
            }
            2 -> {
                changed =
                    onChangeFilterViewModelFilterList(observable as LiveData<ArrayList<String?>?>?, fieldId)
            }
            3 -> {
                changed = onChangeLayoutFilterHeader(observable as ButtonBinding?, fieldId)
            }
            4 -> {
                changed = onChangeFilterViewModelResponseState(observable as LiveData<String?>?, fieldId)
            }
            else -> {
                changed = false
            }
        }
        return changed
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.filterHeader!!.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Sets 0x20, which is part of every view mask, so a new view model rebinds all model-driven
     * views. 34 is the same variable id that setVariable accepts.
     */
    override fun setFilterViewModel(filterViewModel: FilterViewModel?) {
        this.filterViewModel = filterViewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }

    private fun onChangeFilterViewModelEnabled(observable: LiveData<Boolean?>?, fieldId: Int): Boolean {
        // Only fieldId 0 counts as a change, and any other id returns false without marking. The
        // handler sets bit 0x1, which masks 0x61 and 0x63 read.
        return if (fieldId != 0) {
            false
        } else {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x1L
            }
            true
        }
    }

    private fun onChangeFilterViewModelLoading(observable: LiveData<Boolean?>?, fieldId: Int): Boolean {
        // Sets bit 0x2, which masks 0x62 and 0x63 read, so both the progress bar and the scroll
        // view refresh.
        return if (fieldId != 0) {
            false
        } else {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x2L
            }
            true
        }
    }

    private fun onChangeFilterViewModelFilterList(observable: LiveData<ArrayList<String?>?>?, fieldId: Int): Boolean {
        // Sets bit 0x4, which only mask 0x64 (the category spinner) reads.
        return if (fieldId != 0) {
            false
        } else {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x4L
            }
            true
        }
    }

    private fun onChangeLayoutFilterHeader(observable: ButtonBinding?, fieldId: Int): Boolean {
        // Sets bit 0x8, which no view mask in executeBindings checks. It only keeps
        // hasPendingBindings true until the next pass clears it.
        return if (fieldId != 0) {
            false
        } else {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x8L
            }
            true
        }
    }

    private fun onChangeFilterViewModelResponseState(observable: LiveData<String?>?, fieldId: Int): Boolean {
        // Sets bit 0x10, which only mask 0x70 (the error setters) reads.
        if (fieldId != 0) {
            return false
        } else {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x10L
            }
            return true
        }
    }

    companion object {
        private val includes: ViewDataBinding.IncludedLayouts
        private val viewIds: SparseIntArray

        init {

            // There are 22 bound views. The view at index 6 includes alsavel_button_with_line, whose
            // binding sits at index 9.
            includes = ViewDataBinding.IncludedLayouts(22)
            includes.setIncludes(
                6,
                arrayOf("alsavel_button_with_line"),
                intArrayOf(9),
                intArrayOf(R.layout.alsavel_button_with_line)
            )
            // Maps the ids of views without binding expressions to slots 10 to 21. Of these, the
            // private constructor reads only slots 13, 17, 18, 20 and 21.
            val viewMap = SparseIntArray()
            viewIds = viewMap
            viewMap.put(R.id.constraint_start, 10)
            viewMap.put(R.id.constraint_end, 11)
            viewMap.put(R.id.filter_user_name_image, 12)
            viewMap.put(R.id.filter_access_group_image, 13)
            viewMap.put(R.id.filter_user_role_image, 14)
            viewMap.put(R.id.filter_user_status_image, 15)
            viewMap.put(R.id.filter_user_name_txtinp_lay, 16)
            viewMap.put(R.id.filter_user_name_editext, 17)
            viewMap.put(R.id.filter_access_group_spinner, 18)
            viewMap.put(R.id.filter_user_role_input_lays, 19)
            viewMap.put(R.id.filter_user_tenant_spinner, 20)
            viewMap.put(R.id.filter_user_tenant_image, 21)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Accepts only variable id 34. Any other id returns false, reporting the variable as not
        // handled.
        if (34 == variableId) {
            setFilterViewModel(variable as FilterViewModel?)
            return true
        }
        return false
    }
}
