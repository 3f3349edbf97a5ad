/*
 * Keeps the add-visitor screen's views in step with an AddVisitorViewModel in both directions.
 * Each LiveData read in executeBindings is registered under a local id from 0 to 12. A change to
 * one arrives in onFieldChange, which ORs the matching bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the flags under the lock and refreshes only the views
 * whose masks meet the taken bits. Typing flows back through six InverseBindingListeners that
 * write edited text into the model, and construction ends with invalidateAll so the first pass
 * sets every view and attaches those listeners.
 */
package app.databinding2

import android.text.InputType
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapters.setVisibleFlag
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.QueryTextWatcher
import android.util.Patterns as EmailPatterns
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import app.blocklist.BlockedVisitorAdapter
import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelDateTime
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextInputEditText
import io.alsavel.core.widget.AlsavelTextInputLayout
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.core.widget.countrycode.AlsavelCountryCodePicker

/**
 * Data binding for the add visitor form.
 */
class AddVisitorBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : AddVisitorBinding(
    bindingComponent, root,
    bindings[2] as AlsavelEmptyStateView,
    bindings[60] as ConstraintLayout,
    bindings[61] as AlsavelButton,
    bindings[52] as MaterialCardView,
    bindings[59] as AlsavelButton,
    bindings[13] as AlsavelCountryCodePicker,
    bindings[53] as AlsavelButton,
    bindings[62] as AlsavelButton,
    bindings[36] as AlsavelTextInputEditText,
    bindings[32] as AlsavelTextInputEditText,
    bindings[39] as AlsavelTextInputEditText,
    bindings[51] as ConstraintLayout,
    bindings[43] as Group,
    bindings[34] as AlsavelImageView,
    bindings[30] as AlsavelImageView,
    bindings[37] as AlsavelImageView,
    bindings[41] as AlsavelImageView,
    bindings[35] as AlsavelTextInputLayout,
    bindings[31] as AlsavelTextInputLayout,
    bindings[38] as AlsavelTextInputLayout,
    bindings[3] as ScrollView,
    bindings[42] as ProgressBar,
    bindings[56] as ScrollView,
    bindings[19] as AlsavelRecyclerViewOld,
    bindings[16] as AlsavelTextInputEditText,
    bindings[15] as AlsavelTextInputLayout,
    bindings[18] as AlsavelTextInputEditText,
    bindings[17] as AlsavelTextInputLayout,
    bindings[6] as AlsavelTextInputEditText,
    bindings[50] as ConstraintLayout,
    bindings[49] as ConstraintLayout,
    bindings[8] as AlsavelTextInputEditText,
    bindings[7] as AlsavelTextInputLayout,
    bindings[12] as AlsavelTextInputEditText,
    bindings[11] as AlsavelTextInputLayout,
    bindings[5] as AlsavelTextInputEditText,
    bindings[4] as AlsavelTextInputLayout,
    bindings[46] as AlsavelTextInputEditText,
    bindings[14] as AlsavelTextInputLayout,
    bindings[27] as AlsavelDateTime,
    bindings[9] as AlsavelTextInputLayout,
    bindings[29] as AlsavelDateTime,
    bindings[10] as AlsavelTextInputLayout,
    bindings[58] as AlsavelTextView,
    bindings[20] as View,
    bindings[44] as ConstraintLayout
), QueryTextWatcher.QueryCallback {

    // Public entry point: mapBindings walks the inflated tree into a 63-slot array, with the ids
    // in sViewsWithIds deciding the upper slots. The private constructor then casts slots into the
    // base class fields, so a slot holding a view of another type fails with ClassCastException at
    // creation.
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 63, null, sViewsWithIds))

    // Slot 1 of the bindings array, cast and tagged in init; executeBindings shows it while
    // isLoading is true and hides it otherwise, with null counting as false.
    private val loadingProgressBar: ProgressBar
    // Created in init with this binding as its QueryCallback, and attached to noteInput as its
    // on-text-changed handler during the first bindings pass.
    private val clickHandler: QueryTextWatcher
    // Bit i, for i from 0 to 12, marks the LiveData registered under local id i as changed; 0x2000
    // marks a new view model and 0x4000 a full refresh. It starts as -1, and init replaces that
    // with 0x4000. All reads and writes go through synchronized(this), so setters and LiveData
    // callbacks can touch it while executeBindings runs.
    private var mDirtyFlags: Long = -1L

    // Shared by every instance, so the id map is built once, when the class loads.
    companion object {
        /**
         * This maps a view id to its slot in the bindings array. Each slot must agree with the
         * cast made for it in the constructor; for example, warningText at 58 is cast to
         * AlsavelTextView.
         */
        val sViewsWithIds = SparseIntArray()

        /**
         * Slots 20 to 62 hold views found by id. The constructor casts only some of them into
         * typed fields, such as 20, 27 and 29; the others, such as 21 to 26, are mapped without
         * one.
         */
        init {
            sViewsWithIds.put(R.id.constraint_start, 20)
            sViewsWithIds.put(R.id.constraint_end, 21)
            sViewsWithIds.put(R.id.visitor_name_image, 22)
            sViewsWithIds.put(R.id.visitor_company_image, 23)
            sViewsWithIds.put(R.id.visitor_company_textinput_lay, 24)
            sViewsWithIds.put(R.id.visitor_email_image, 25)
            sViewsWithIds.put(R.id.visitor_from_date_image, 26)
            sViewsWithIds.put(R.id.visitor_valid_from_date_edittext, 27)
            sViewsWithIds.put(R.id.visitor_to_date_image, 28)
            sViewsWithIds.put(R.id.visitor_valid_to_date_edittext, 29)
            sViewsWithIds.put(R.id.imgTenant, 30)
            sViewsWithIds.put(R.id.inputLayoutTenant, 31)
            sViewsWithIds.put(R.id.edtTenant, 32)
            sViewsWithIds.put(R.id.visitor_host_image, 33)
            sViewsWithIds.put(R.id.imgHomeFloor, 34)
            sViewsWithIds.put(R.id.inputLayoutHomeFloor, 35)
            sViewsWithIds.put(R.id.edtHomeFloor, 36)
            sViewsWithIds.put(R.id.imgVisitorType, 37)
            sViewsWithIds.put(R.id.inputLayoutVisitorType, 38)
            sViewsWithIds.put(R.id.edtVisitorType, 39)
            sViewsWithIds.put(R.id.layoutVisitorTypeLoaderAndRetry, 40)
            sViewsWithIds.put(R.id.imgVisitorTypeRetry, 41)
            sViewsWithIds.put(R.id.loaderVisitorType, 42)
            sViewsWithIds.put(R.id.grpVisitorType, 43)
            sViewsWithIds.put(R.id.host_blur_view, 44)
            sViewsWithIds.put(R.id.visitor_phone_image, 45)
            sViewsWithIds.put(R.id.visitor_phone_number_edittext, 46)
            sViewsWithIds.put(R.id.visitor_about_image, 47)
            sViewsWithIds.put(R.id.visitor_comments_image, 48)
            sViewsWithIds.put(R.id.visitor_detail_mobile_blur_view, 49)
            sViewsWithIds.put(R.id.visitor_detail_blur_view, 50)
            sViewsWithIds.put(R.id.full_blur_view, 51)
            sViewsWithIds.put(R.id.bottomCardView, 52)
            sViewsWithIds.put(R.id.create_visitor_button, 53)
            sViewsWithIds.put(R.id.save_visitor_button, 54)
            sViewsWithIds.put(R.id.resend_visitor_button, 55)
            sViewsWithIds.put(R.id.mainBlocklistContainer, 56)
            sViewsWithIds.put(R.id.llWarningMsg, 57)
            sViewsWithIds.put(R.id.warningText, 58)
            sViewsWithIds.put(R.id.btnCreateInvite, 59)
            sViewsWithIds.put(R.id.approve_deny_container, 60)
            sViewsWithIds.put(R.id.approve_visitor_button, 61)
            sViewsWithIds.put(R.id.deny_visitor_button, 62)
        }
    }

    override fun onQueryChanged(s: CharSequence?) {
        val vm = viewModel
        if (vm != null) {
            vm.visitorEmail.setValue(s.toString())
            // true only for a non-empty, well-formed e-mail address
            vm.addVisitorView.setEmailErrorState(!TextUtils.isEmpty(s) && EmailPatterns.EMAIL_ADDRESS.matcher(s).matches())
            vm.updateSaveButtonState()
        }
    }

    // The first phase reads each LiveData whose mask meets the taken bits and re-registers it, so
    // later changes keep arriving. The second phase turns the values it read into branch bits,
    // 0x8000 to 0x400000, which decide whether dependent LiveData must be read too. The last phase
    // pushes the values into the views. Every mask includes 0x6000, so a new view model or
    // invalidateAll refreshes all views.
    public override fun executeBindings() {
        var dirtyFlags = 0L
        // Bits are taken and cleared in one locked step. A change arriving mid-pass therefore sets
        // fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = viewModel
        var paramVisitorEmail: String? = null
        var viewModelValueNot = false
        var valueViewModelValueBoolean = false
        var paramVisitorPhone: String? = null
        var paramVisitorNote: String? = null
        var viewModelGetShowNoInternet: MutableLiveData<Boolean?>? = null
        var showNoInternetValue: Boolean? = null
        var visibilitySaveBoolean = false
        var paramVisitorVehicle: String? = null
        var formEnabled = false
        var valueBoolean = false
        var paramVisitorName: String? = null
        var paramMatchingBlocklist: ArrayList<BlockedVisitorResponse.MatchingBlocklistModel>? = null
        var paramVisitorCompany: String? = null
        // Only bits 0 to 14 are ever written into mDirtyFlags, so this check covers every possible
        // trigger of the reading phase.
        if ((dirtyFlags and 0x7fffL) != 0L) {
            if ((dirtyFlags and 0x6001L) != 0L) {
                val viewModelGetVisitorEmail = model?.visitorEmail
                updateLiveDataRegistration(0, viewModelGetVisitorEmail)
                if (viewModelGetVisitorEmail != null) {
                    paramVisitorEmail = viewModelGetVisitorEmail.getValue()
                }
            }
            // Runs when isLoading (bit 1), isCheckingBlocklist (bit 2) or noInternetShown (bit 5)
            // changes, because all three feed the form's visibility. A null loading value unboxes
            // to false, making viewModelValueNot true, and 0x400000 then asks for noInternetShown
            // to be read. While loading, 0x200000 is set instead and that read is skipped.
            if ((dirtyFlags and 0x6026L) != 0L) {
                val viewModelGetIsLoading = model?.isLoading
                updateLiveDataRegistration(1, viewModelGetIsLoading)
                val isLoadingValue: Boolean? = if (viewModelGetIsLoading != null) viewModelGetIsLoading.getValue() else null
                viewModelValueNot = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(isLoadingValue))
                if (viewModelValueNot) {
                    dirtyFlags = dirtyFlags or 0x400000L
                } else {
                    dirtyFlags = dirtyFlags or 0x200000L
                }
                // Only computed when the spinner step, which checks the same mask, will apply it;
                // a pass triggered by bits 2 or 5 alone leaves the spinner untouched.
                if ((dirtyFlags and 0x6002L) != 0L) {
                    valueViewModelValueBoolean = ViewDataBinding.safeUnbox(isLoadingValue)
                }
            }
            if ((dirtyFlags and 0x6008L) != 0L) {
                val viewModelGetVisitorPhone = model?.visitorPhone
                updateLiveDataRegistration(3, viewModelGetVisitorPhone)
                if (viewModelGetVisitorPhone != null) {
                    paramVisitorPhone = viewModelGetVisitorPhone.getValue()
                }
            }
            if ((dirtyFlags and 0x6010L) != 0L) {
                val viewModelGetVisitorNote = model?.visitorNote
                updateLiveDataRegistration(4, viewModelGetVisitorNote)
                if (viewModelGetVisitorNote != null) {
                    paramVisitorNote = viewModelGetVisitorNote.getValue()
                }
            }
            // Also fills showNoInternetValue for the 0x400000 step below, which falls back to it
            // when the LiveData reference there is null.
            if ((dirtyFlags and 0x6020L) != 0L) {
                viewModelGetShowNoInternet = model?.noInternetShown
                updateLiveDataRegistration(5, viewModelGetShowNoInternet)
                if (viewModelGetShowNoInternet != null) {
                    showNoInternetValue = viewModelGetShowNoInternet.getValue()
                }

                // Drives emptyStateView; null unboxes to false and hides it.
                visibilitySaveBoolean = ViewDataBinding.safeUnbox(showNoInternetValue)
            }
            if ((dirtyFlags and 0x6040L) != 0L) {
                val viewModelGetVisitorLocation = model?.hostName
                updateLiveDataRegistration(6, viewModelGetVisitorLocation)
                if (viewModelGetVisitorLocation != null) {
                    paramVisitorVehicle = viewModelGetVisitorLocation.getValue()
                }
            }
            // isFormEnabled gates three groups: the plain enabled layouts (bit 7), the layouts
            // combined with isCreateEnabled (bits 7 and 12), and vehicleLayout combined with
            // canEditVisitor (bits 7 and 11). The branch bits set below, 0x40000 and 0x100000 only
            // when enabled, let the dependent LiveData be skipped while the form is disabled.
            if ((dirtyFlags and 0x7880L) != 0L) {
                val viewModelFormProperties = model?.isFormEnabled
                updateLiveDataRegistration(7, viewModelFormProperties)
                val formPropertiesValue: Boolean? = if (viewModelFormProperties != null) viewModelFormProperties.getValue() else null
                if ((dirtyFlags and 0x6080L) != 0L) {
                    formEnabled = ViewDataBinding.safeUnbox(formPropertiesValue)
                }

                // Read even when only bit 11 or 12 is dirty, since both dependent values are
                // combined with it.
                valueBoolean = ViewDataBinding.safeUnbox(formPropertiesValue)

                if ((dirtyFlags and 0x7080L) != 0L) {
                    if (valueBoolean) {
                        dirtyFlags = dirtyFlags or 0x40000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x20000L
                    }
                }
                if ((dirtyFlags and 0x6880L) != 0L) {
                    if (valueBoolean) {
                        dirtyFlags = dirtyFlags or 0x100000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x80000L
                    }
                }
            }
            if ((dirtyFlags and 0x6100L) != 0L) {
                val viewModelGetVisitorName = model?.visitorName
                updateLiveDataRegistration(8, viewModelGetVisitorName)
                if (viewModelGetVisitorName != null) {
                    paramVisitorName = viewModelGetVisitorName.getValue()
                }
            }
            if ((dirtyFlags and 0x6200L) != 0L) {
                val viewModelGetMatchingBlocklist = model?.matchingBlocklist
                updateLiveDataRegistration(9, viewModelGetMatchingBlocklist)
                if (viewModelGetMatchingBlocklist != null) {
                    paramMatchingBlocklist = viewModelGetMatchingBlocklist.getValue()
                }
            }
            if ((dirtyFlags and 0x6400L) != 0L) {
                val viewModelGetVisitorCompany = model?.visitorCompany
                updateLiveDataRegistration(10, viewModelGetVisitorCompany)
                if (viewModelGetVisitorCompany != null) {
                    paramVisitorCompany = viewModelGetVisitorCompany.getValue()
                }
            }
        }
        var notShowingNoInternet = false
        // Only reached when not loading. It reuses the LiveData reference from the first phase
        // when the model is absent, and the value read there when the reference itself is null.
        if ((dirtyFlags and 0x400000L) != 0L) {
            if (model != null) {
                viewModelGetShowNoInternet = model.noInternetShown
            }
            updateLiveDataRegistration(5, viewModelGetShowNoInternet)
            val currentShowNoInternet: Boolean? =
                if (viewModelGetShowNoInternet != null) viewModelGetShowNoInternet.getValue() else showNoInternetValue
            // For example, noInternetShown false or null gives true, so the form may show; true
            // gives false.
            notShowingNoInternet = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(currentShowNoInternet))
        }
        var vehicleFormVisible = false
        // Set only when isFormEnabled is true, so canEditVisitor is read only in passes where the
        // form is enabled.
        if ((dirtyFlags and 0x100000L) != 0L) {
            val viewModelIsVehicleFormVisible = model?.canEditVisitor
            updateLiveDataRegistration(11, viewModelIsVehicleFormVisible)
            vehicleFormVisible = ViewDataBinding.safeUnbox(
                if (viewModelIsVehicleFormVisible != null) viewModelIsVehicleFormVisible.getValue() else null
            )
        }
        var submitEnabled = false
        // Same pattern for isCreateEnabled, read only under the 0x40000 branch bit.
        if ((dirtyFlags and 0x40000L) != 0L) {
            val viewModelIsSubmitEnabled = model?.isCreateEnabled
            updateLiveDataRegistration(12, viewModelIsSubmitEnabled)
            submitEnabled = ViewDataBinding.safeUnbox(
                if (viewModelIsSubmitEnabled != null) viewModelIsSubmitEnabled.getValue() else null
            )
        }
        // Leaves submitEnabled equal to isFormEnabled && isCreateEnabled. For example, enabled
        // true with create null gives false, and enabled false gives false without reading create.
        if ((dirtyFlags and 0x7080L) == 0L || !valueBoolean) {
            submitEnabled = false
        }
        var vehicleLayoutEnabled = false
        if ((dirtyFlags and 0x6880L) != 0L) {
            // Gives isFormEnabled && canEditVisitor; for example, enabled true and canEditVisitor
            // false gives false.
            vehicleLayoutEnabled = if (!valueBoolean) false else vehicleFormVisible
        }
        // notShowingNoInternet survives only when not loading, so it becomes "not loading and no
        // offline notice". The outcome sets 0x10000 to read isCheckingBlocklist, or 0x8000 to skip
        // that read.
        if ((dirtyFlags and 0x6026L) != 0L) {
            if (!viewModelValueNot) {
                notShowingNoInternet = false
            }
            if (notShowingNoInternet) {
                dirtyFlags = dirtyFlags or 0x10000L
            } else {
                dirtyFlags = dirtyFlags or 0x8000L
            }
        } else {
            notShowingNoInternet = false
        }
        // Worked case: loading false, noInternetShown false and isCheckingBlocklist false set
        // 0x400000, then make notShowingNoInternet true, then set 0x10000, and scrollViewVisible
        // ends true. With loading true the chain stops at 0x200000 and the form stays hidden.
        var scrollViewVisible = false
        if ((dirtyFlags and 0x10000L) != 0L) {
            // Registered under id 2 only on this branch; bit 2 then re-enters the pass through the
            // 0x6026 mask above.
            val viewModelIsFormVisible = model?.isCheckingBlocklist
            updateLiveDataRegistration(2, viewModelIsFormVisible)
            scrollViewVisible = ViewDataBinding.safeUnbox(
                !ViewDataBinding.safeUnbox(if (viewModelIsFormVisible != null) viewModelIsFormVisible.getValue() else null)
            )
        }
        val contentFlags = dirtyFlags and 0x6026L
        // Resets the value when the content mask is clear or an earlier check failed, so
        // formScrollView is visible only when all three conditions hold.
        if (contentFlags == 0L || !notShowingNoInternet) {
            scrollViewVisible = false
        }
        if ((dirtyFlags and 0x6020L) != 0L) {
            setVisibleFlag(emptyStateView, visibilitySaveBoolean)
        }
        // These four controls follow submitEnabled, not plain isFormEnabled.
        if ((dirtyFlags and 0x7080L) != 0L) {
            countryCodePicker.setEnabled(submitEnabled)
            noteLayout.setEnabled(submitEnabled)
            plateLayout.setEnabled(submitEnabled)
            expiryLayout.setEnabled(submitEnabled)
        }
        if (contentFlags != 0L) {
            setVisibleFlag(formScrollView, scrollViewVisible)
        }
        if ((dirtyFlags and 0x6002L) != 0L) {
            setVisibleFlag(loadingProgressBar, valueViewModelValueBoolean)
        }
        // The cast needs the list to already carry a BlockedVisitorAdapter when this runs. A null
        // or empty list leaves the adapter's current records in place; otherwise the adapter takes
        // the list and redraws every row.
        if ((dirtyFlags and 0x6200L) != 0L) {
            val recyclerView: RecyclerView = visitorList
            val adapter = recyclerView.getAdapter() as BlockedVisitorAdapter
            if (paramMatchingBlocklist != null && paramMatchingBlocklist.size > 0) {
                adapter.matchingRecords = paramMatchingBlocklist
                adapter.notifyDataSetChanged()
            }
        }
        // visitorCompany feeds searchInput, the field whose nameListener writes edits back into
        // visitorCompany.
        if ((dirtyFlags and 0x6400L) != 0L) {
            TextViewBindingAdapter.setText(searchInput, paramVisitorCompany)
        }
        // Only invalidateAll sets 0x4000, and init calls it once, so the watchers and input type
        // are set in the first pass and again after any later invalidateAll. Each inverse listener
        // goes in as the textAttrChanged argument, so editing a field pushes its text into the
        // model; noteInput also gets clickHandler as its on-text-changed handler.
        if ((dirtyFlags and 0x4000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(searchInput, null, null, null, nameListener)
            TextViewBindingAdapter.setTextWatcher(hostInput, null, null, null, addressListener)
            TextViewBindingAdapter.setTextWatcher(companyInput, null, null, null, phoneListener)
            TextViewBindingAdapter.setTextWatcher(noteInput, null, clickHandler, null, emailListener)
            TextViewBindingAdapter.setTextWatcher(vehicleInput, null, null, null, aboutListener)
            TextViewBindingAdapter.setTextWatcher(plateInput, null, null, null, commentsListener)
            // Applied on API level 3 and above; combines plain text input with auto-correct.
            if (ViewDataBinding.getBuildSdkInt() >= 3) {
                plateInput.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
            }
        }
        // These four layouts follow isFormEnabled directly, with null counting as disabled.
        if ((dirtyFlags and 0x6080L) != 0L) {
            searchLayout.setEnabled(formEnabled)
            hostLayout.setEnabled(formEnabled)
            visitDateLayout.setEnabled(formEnabled)
            exitLayout.setEnabled(formEnabled)
        }
        // Each setText below pairs with one inverse listener: hostInput with visitorNote,
        // noteInput with visitorEmail, companyInput with visitorPhone, vehicleInput with hostName,
        // and plateInput with visitorName. The library's setText skips text equal to the current
        // content, so a model update caused by typing does not reset the cursor.
        if ((dirtyFlags and 0x6010L) != 0L) {
            TextViewBindingAdapter.setText(hostInput, paramVisitorNote)
        }
        if ((dirtyFlags and 0x6001L) != 0L) {
            TextViewBindingAdapter.setText(noteInput, paramVisitorEmail)
        }
        if ((dirtyFlags and 0x6008L) != 0L) {
            TextViewBindingAdapter.setText(companyInput, paramVisitorPhone)
        }
        if ((dirtyFlags and 0x6040L) != 0L) {
            TextViewBindingAdapter.setText(vehicleInput, paramVisitorVehicle)
        }
        if ((dirtyFlags and 0x6880L) != 0L) {
            vehicleLayout.setEnabled(vehicleLayoutEnabled)
        }
        if ((dirtyFlags and 0x6100L) != 0L) {
            TextViewBindingAdapter.setText(plateInput, paramVisitorName)
        }
    }

    // Any set bit counts as pending, including one written after the last pass took its copy.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    // Replaces the flags rather than ORing them. That is enough because every mask in
    // executeBindings contains 0x4000; requestRebind then schedules the pass.
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4000L
        }
        requestRebind()
    }

    // Called when a LiveData registered under localFieldId changes. Each accepted id sets bit 1
    // shl localFieldId, for example id 9, matchingBlocklist, sets 0x200. Returning true makes the
    // base class schedule executeBindings, and ids above 12 return false.
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x2L
                    }
                    return true
                }
                return false
            }
            // Id 2 is isCheckingBlocklist; bit 0x4 is consumed only through the 0x6026 mask.
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x8L
                    }
                    return true
                }
                return false
            }
            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x10L
                    }
                    return true
                }
                return false
            }
            5 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                    return true
                }
                return false
            }
            6 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x40L
                    }
                    return true
                }
                return false
            }
            7 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x80L
                    }
                    return true
                }
                return false
            }
            8 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x100L
                    }
                    return true
                }
                return false
            }
            9 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x200L
                    }
                    return true
                }
                return false
            }
            10 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x400L
                    }
                    return true
                }
                return false
            }
            // Id 11 is canEditVisitor; its bit 0x800 feeds only vehicleLayout through the 0x6880
            // mask.
            11 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x800L
                    }
                    return true
                }
                return false
            }
            // Id 12 is isCreateEnabled; its bit 0x1000 feeds only the 0x7080 group of controls.
            12 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x1000L
                    }
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    // Stores the model into viewModel5 and sets 0x2000, which every mask includes, so the next
    // pass re-reads and re-registers each LiveData of the new model. notifyPropertyChanged uses 8,
    // the same variable id that setVariable accepts.
    override fun setViewModel(viewModel: AddVisitorViewModel?) {
        this.viewModel5 = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2000L
        }
        notifyPropertyChanged(8)
        requestRebind()
    }

    // Copies searchInput's text into visitorCompany, and does nothing without a view model or that
    // LiveData. It is declared before init, so it already exists when the first pass attaches it.
    private val nameListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorName: String = TextViewBindingAdapter.getTextString(searchInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorCompany = viewModelVar?.visitorCompany
            if (viewModelVisitorCompany != null) {
                viewModelVisitorCompany.setValue(paramVisitorName)
            }
        }
    }

    // Copies hostInput's text into visitorNote, with the same null handling as nameListener.
    private val addressListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorAddress: String = TextViewBindingAdapter.getTextString(hostInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorNote = viewModelVar?.visitorNote
            if (viewModelVisitorNote != null) {
                viewModelVisitorNote.setValue(paramVisitorAddress)
            }
        }
    }

    // Copies companyInput's text into visitorPhone.
    private val phoneListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorPhone: String = TextViewBindingAdapter.getTextString(companyInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorPhone = viewModelVar?.visitorPhone
            if (viewModelVisitorPhone != null) {
                viewModelVisitorPhone.setValue(paramVisitorPhone)
            }
        }
    }

    // Copies noteInput's text into visitorEmail; onQueryChanged also writes visitorEmail, along
    // with the error state.
    private val emailListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorEmail: String = TextViewBindingAdapter.getTextString(noteInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorEmail = viewModelVar?.visitorEmail
            if (viewModelVisitorEmail != null) {
                viewModelVisitorEmail.setValue(paramVisitorEmail)
            }
        }
    }

    // Copies vehicleInput's text into hostName.
    private val aboutListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorAbout: String = TextViewBindingAdapter.getTextString(vehicleInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorLocation = viewModelVar?.hostName
            if (viewModelVisitorLocation != null) {
                viewModelVisitorLocation.setValue(paramVisitorAbout)
            }
        }
    }

    // Copies plateInput's text into visitorName.
    private val commentsListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val paramVisitorComments: String = TextViewBindingAdapter.getTextString(plateInput)
            // viewModel != null
            val viewModelVar = viewModel
            val viewModelVisitorName = viewModelVar?.visitorName
            if (viewModelVisitorName != null) {
                viewModelVisitorName.setValue(paramVisitorComments)
            }
        }
    }

    // Runs after the property initializers above, so all six listeners exist by now. Clearing each
    // view's tag removes the layout's binding tags, and the R.id.dataBinding tag on root lets this
    // binding be found from its view. invalidateAll comes last, so the first pass sees
    // clickHandler and loadingProgressBar already assigned.
    init {
        emptyStateView.setTag(null)
        countryCodePicker.setTag(null)
        formScrollView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        loadingProgressBar = bindings[1] as ProgressBar
        loadingProgressBar.setTag(null)
        visitorList.setTag(null)
        searchInput.setTag(null)
        searchLayout.setTag(null)
        hostInput.setTag(null)
        hostLayout.setTag(null)
        companyInput.setTag(null)
        noteInput.setTag(null)
        noteLayout.setTag(null)
        vehicleInput.setTag(null)
        vehicleLayout.setTag(null)
        plateInput.setTag(null)
        plateLayout.setTag(null)
        expiryLayout.setTag(null)
        visitDateLayout.setTag(null)
        exitLayout.setTag(null)
        root.setTag(R.id.dataBinding, this)
        clickHandler = QueryTextWatcher(this, 1)
        invalidateAll()
    }

    // Accepts only id 8, the view model, and an object of another type fails the cast. Any other
    // id returns false, telling the caller the variable was not consumed.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (8 == variableId) {
            setViewModel(variable as AddVisitorViewModel?)
            return true
        }
        return false
    }
}
