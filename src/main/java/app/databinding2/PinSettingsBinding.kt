/*
 * Connects a PinViewModel to a PIN settings layout. It pushes the view model's loading value into
 * a switch and sends clicks and text changes back into the view model's LiveData. Dirty bits in
 * mDirtyFlags record what changed: 1 means the loading LiveData fired, 2 means a new view model
 * was set, and 4 means a full invalidate. Each writer sets its bit under the lock and asks for a
 * rebind. executeBindings then takes the bits and clears them in one step, and applies only the
 * work those bits call for.
 */
package app.databinding2

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import application.MobileApplication
import io.alsavel.R
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayout
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import app.click.ItemClickHandler
import app.click.QueryTextWatcher

/**
 * The private constructor receives the 32-slot array built by mapBindings and casts fixed slots
 * into the parent's view fields, so each slot index must match its sViewsWithIds entry or layout
 * position.
 */
class PinSettingsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : PinBinding(
    bindingComponent,
    view,
    bindings[30] as ConstraintLayout,
    bindings[7] as SwitchCompat,
    bindings[6] as AlsavelButton,
    bindings[1] as AlsavelTextInputEditText,
    bindings[10] as AlsavelTextInputLayout,
    bindings[28] as ConstraintLayout,
    bindings[29] as ConstraintLayout,
    bindings[31] as ConstraintLayout,
    bindings[11] as SwitchCompat,
    bindings[15] as AppCompatCheckBox,
    bindings[2] as AlsavelTextInputEditText,
    bindings[3] as AlsavelTextInputEditText,
    bindings[19] as AppCompatCheckBox,
    bindings[5] as AlsavelTextInputEditText,
    bindings[25] as AlsavelTextInputLayout,
    bindings[27] as AlsavelTextInputLayoutSpinner,
    bindings[4] as AlsavelTextInputEditText
), ItemClickHandler.ItemClickCallback, QueryTextWatcher.QueryCallback {

    /**
     * mapBindings fills the 32 slots from the view tree, using sViewsWithIds for ids 8 to 31;
     * slots 0 to 7 are not listed in that map.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        view: View
    ) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 32, sIncludes, sViewsWithIds)
    )

    companion object {
        // Null means the layout declares no included layouts.
        private val sIncludes: androidx.databinding.ViewDataBinding.IncludedLayouts? = null
        @JvmField
        val sViewsWithIds = SparseIntArray()

        // Maps each view id to its slot index; changing an index here also changes which cast in
        // the private constructor reads it.
        init {
            sViewsWithIds.put(R.id.badge_container, 8)
            sViewsWithIds.put(R.id.badge_type_text_input_icon, 9)
            sViewsWithIds.put(R.id.badge_type_text_input_lays, 10)
            sViewsWithIds.put(R.id.overwrite_admin_setting_switch, 11)
            sViewsWithIds.put(R.id.activation_date_container, 12)
            sViewsWithIds.put(R.id.activation_date_icon, 13)
            sViewsWithIds.put(R.id.activation_date_textinput_layout, 14)
            sViewsWithIds.put(R.id.pin_activation_immediate_radio, 15)
            sViewsWithIds.put(R.id.expiration_date_container, 16)
            sViewsWithIds.put(R.id.deactivation_date_icon, 17)
            sViewsWithIds.put(R.id.de_activation_date_textinput_layout, 18)
            sViewsWithIds.put(R.id.pin_expiration_immediate_radio, 19)
            sViewsWithIds.put(R.id.constraint_start, 20)
            sViewsWithIds.put(R.id.constraint_end, 21)
            sViewsWithIds.put(R.id.select_user_new_pin_icon, 22)
            sViewsWithIds.put(R.id.select_user_new_pin_inplays, 23)
            sViewsWithIds.put(R.id.pin_number_icon, 24)
            sViewsWithIds.put(R.id.pin_number_inplays, 25)
            sViewsWithIds.put(R.id.pin_size_icon, 26)
            sViewsWithIds.put(R.id.pin_spinner, 27)
            sViewsWithIds.put(R.id.blur_view, 28)
            sViewsWithIds.put(R.id.dates_container_blur_view, 29)
            sViewsWithIds.put(R.id.activation_date_blur_view, 30)
            sViewsWithIds.put(R.id.expiration_date_blur_view, 31)
        }
    }

    /**
     * All bits stay set until init calls invalidateAll, which overwrites them with 4 rather than
     * ORing.
     */
    var mDirtyFlags = -1L
    val mCallback2: ItemClickHandler
    val mCallback5: ItemClickHandler
    val mCallback1: ItemClickHandler
    val mCallback6: QueryTextWatcher
    val mCallback3: ItemClickHandler

    init {
        // Clears the tags on the bound views and the root, then tags the root with this binding so
        // the binding can be found from the view.
        this.switchOption.tag = null
        this.submitButton.tag = null
        this.pinInput.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        this.inputSecond.tag = null
        this.inputThird.tag = null
        this.inputFourth.tag = null
        this.inputFifth.tag = null
        view.setTag(R.id.dataBinding, this)
        // Each handler carries the id that onItemClick switches on: submit gets 4, inputSecond 1,
        // the switch 5 and inputThird 2, while the text watcher uses 3.
        this.mCallback2 = ItemClickHandler(this, 4)
        this.mCallback5 = ItemClickHandler(this, 1)
        this.mCallback1 = ItemClickHandler(this, 5)
        this.mCallback6 = QueryTextWatcher(this, 3)
        this.mCallback3 = ItemClickHandler(this, 2)
        // Runs last because the first executeBindings attaches the callbacks created just above.
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    /**
     * Local field 0 is the loading LiveData that executeBindings registers under that id; other
     * ids report no change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangePinViewModelLoading(`object` as LiveData<Boolean>, fieldId)
            }
            else -> {
                return false
            }
        }
    }

    private fun onChangePinViewModelLoading(
        pinViewModelLoading: LiveData<Boolean>?,
        fieldId: Int
    ): Boolean {
        when (fieldId) {
            // Any change of the observed value
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                }
                return true
            }
        }
        return false
    }

    override fun setViewModel(pinViewModel: PinViewModel?) {
        this.pinViewModel = pinViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(51)
        super.requestRebind()
    }

    override fun executeBindings() {
        // The flags are read and cleared in one locked step, so a change that arrives during
        // binding sets fresh bits and leads to another pass.
        val dirtyFlags: Long = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }

        val viewModel = this.pinViewModel
        var viewModelLoadingValue = false

        // Mask 7 matches any of the three bits. The observer is registered again so a newly set
        // view model's loading is tracked. safeUnbox turns a null value into false.
        if (dirtyFlags and 7L != 0L) {
            val viewModelLoading = viewModel?.loading
            updateLiveDataRegistration(0, viewModelLoading)
            viewModelLoadingValue = ViewDataBinding.safeUnbox(viewModelLoading?.value)
        }
        if (dirtyFlags and 7L != 0L) {
            // For example, bits 2 with loading true check the switch, and a null view model leaves
            // it unchecked.
            CompoundButtonBindingAdapter.setChecked(switchOption, viewModelLoadingValue)
        }

        // Listeners and input types are only set on the first binding
        if (dirtyFlags and 4L != 0L) {
            this.switchOption.setOnClickListener(this.mCallback1);
            this.submitButton.setOnClickListener(this.mCallback2);
            this.inputSecond.setOnClickListener(this.mCallback5);
            this.inputThird.setOnClickListener(this.mCallback3);

            // Only the after-change slot of the watcher is set, and it routes into onQueryChanged.
            TextViewBindingAdapter.setTextWatcher(inputFourth, null, mCallback6, null, null)

            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                this.pinInput.inputType = 32768
                this.inputSecond.setInputType(0)
                this.inputThird.setInputType(0)
                this.inputFifth.setInputType(32768)
            }
        }
    }

    /**
     * Each branch does nothing when no view model has been set yet.
     */
    override fun onItemClick(i: Int, view: View?) {
        val pinViewModel: PinViewModel?
        when (i) {
            // Mark the pin status as active
            1 -> {
                pinViewModel = this.pinViewModel
                if (pinViewModel != null){
                    pinViewModel.generatePinResult.setValue(ConsumableValue<String>(MobileApplication.context.getString(R.string.user_status_active)))
                }
            }
            // Mark the pin status as expired
            2 -> {
                pinViewModel = this.pinViewModel
                if (pinViewModel != null){
                    pinViewModel.generatePinResult.setValue(ConsumableValue<String>(MobileApplication.context.getString(R.string.user_status_expire)))
                }
            }
            // A submit click posts a consumable true to verifyResult.
            4 -> {
                pinViewModel = this.pinViewModel
                if (pinViewModel != null) {
                    pinViewModel.verifyResult.setValue(ConsumableValue(true))
                }
            }
            // Forward the switch state
            5 -> {
                pinViewModel = this.pinViewModel
                if (pinViewModel != null) {
                    // Writing the switch state into loading fires the observer, which sets bit 1
                    // and rebinds the switch to the same value.
                    pinViewModel.loading.setValue((view as SwitchCompat).isChecked)
                }
            }
        }
    }

    override fun onQueryChanged(s: CharSequence) {
        val pinViewModel = this.pinViewModel
        if (pinViewModel != null) {
            // Pins of one to three characters or of more than eight are flagged
            val tooShort = s.length in 1..3
            // Lengths 4 to 8 clear pinEnabled and post length minus 4 as pinAttempts. For example,
            // 6 characters post 2 and 8 characters post 4. Lengths 1 to 3 or 9 and up only set
            // pinEnabled to true.
            if (!tooShort && s.length < 9) {
                pinViewModel.pinEnabled.setValue(ConsumableValue(false))
                val totalChars = s.length - 4
                pinViewModel.pinAttempts.setValue(ConsumableValue(totalChars))
            } else {
                pinViewModel.pinEnabled.setValue(ConsumableValue(true))
            }
        }
    }

    /**
     * Id 51 is the same id that setViewModel passes to notifyPropertyChanged; any other id is
     * rejected with false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (51 == variableId) {
            setViewModel(variable as PinViewModel?)
            return true
        }
        return false
    }
}
