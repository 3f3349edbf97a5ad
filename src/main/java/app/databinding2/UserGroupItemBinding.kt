/*
 * Binds one user row. A user record, a boolean, an index and a click listener come in through four
 * setters. Each setter sets a bit in _dirtyFlags and asks for a rebind. executeBindings then takes
 * and clears those bits under the object lock and updates only the views whose inputs changed: the
 * name, status text and icon, the avatar, which of two status views shows, and a label built from
 * the user's role, floor group or location name. A click on the root layout goes through
 * clickCallback to onClick, which hands the current user to the listener stored by setStatus.
 */
package app.databinding2

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.adapters.CapitalizeFirstChar
import app.binding.adapters.setImageOrDefault
import app.binding.adapters.setUserStatusIcon
import app.binding.adapters.setUserStatusText
import androidx.databinding.adapters.TextViewBindingAdapter
import app.click.PinCardCallback
import io.alsavel.R
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import app.log.BugfenderLogger
import ui.userlist.UserItemClickListener
import app.directory2.GlobalAdminDetail
import app.directory2.LocationData
import app.directory2.UserDetail
import java.util.Locale

/**
 * Slots 1 to 5 of the mapped view array go to StatusIndicatorBinding as its text and image views.
 * Slot 0 is the root layout, and slots 6 to 8 are filled through viewsWithIds.
 */
class UserGroupItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>,
) : StatusIndicatorBinding(bindingComponent, view,
        bindings[4] as AlsavelTextView,
        bindings[5] as AlsavelTextView,
        bindings[1] as AlsavelImageView,
        bindings[3] as AlsavelTextView,
        bindings[2] as AlsavelImageView
    ), PinCardCallback.PinCardListener {

    // One bit per variable that still has to be bound
    @JvmField
    var _dirtyFlags: Long = -1L
    /**
     * Root of the row, taken from slot 0. executeBindings attaches clickCallback to it.
     */
    @JvmField
    val rootLayout: ConstraintLayout
    /**
     * Built once in init and attached only on a full rebind, since the same instance serves every
     * click.
     */
    @JvmField
    val clickCallback: PinCardCallback

    /**
     * mapBindings collects the row's views into a nine-slot array. viewsWithIds places the views
     * with ids constraint_start, constraint_end and imgDot in slots 6, 7 and 8.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, viewsWithIds))

    init {
        val guidelineEnd = bindings[7] as Guideline
        val guidelineStart = bindings[6] as Guideline
        val dotImage = bindings[8] as AppCompatImageView
        rootLayout = bindings[0] as ConstraintLayout
        // Clears the tags on the bound views after mapBindings has collected them into the array.
        rootLayout.tag = null
        statusTextCount.tag = null
        statusTitleText.tag = null
        xCircle.tag = null
        statusTextCountLbl.tag = null
        statusIcon.tag = null
        // Stores this binding on the root view under R.id.dataBinding, so the binding can be found
        // again from that view.
        view.setTag(R.id.dataBinding, this)
        clickCallback = PinCardCallback(this, 1)
        // Replaces the initial -1 with only bit 0x10. Every mask that executeBindings tests
        // includes 0x10, so the first pass binds every view.
        invalidateAll()
    }

    /**
     * True while any bit is set, meaning a setter or invalidateAll has run since the last
     * executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (_dirtyFlags != 0L) return true
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            _dirtyFlags = 0x10L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered here, so no field change ever schedules a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Bit 0x1 falls only in mask 0x1d, so a new count rebuilds the label but leaves name, status
     * and avatar alone.
     */
    override fun setCount(count: Int?) {
        this.mItemCount = count
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x1L
        }
        notifyPropertyChanged(52)
        requestRebind()
    }

    /**
     * The value is stored in mVisible under bit 0x4. It chooses which of statusTextCount and
     * statusTextCountLbl shows, and the label is built only when it is false.
     */
    override fun setEnabled(enabled: Boolean?) {
        this.mVisible = enabled
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x4L
        }
        notifyPropertyChanged(36)
        super.requestRebind()
    }

    /**
     * Bit 0x8 falls in masks 0x1d and 0x18, so a new user refreshes both the label and the name,
     * status and avatar views.
     */
    override fun setIcon(icon: UserDetail?) {
        this.mUserModel = icon
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x8L
        }
        notifyPropertyChanged(65)
        requestRebind()
    }

    /**
     * Bit 0x2 lies outside every mask in executeBindings, so a new listener changes no view.
     * onClick reads mItemCallbacks at click time instead.
     */
    override fun setStatus(status: UserItemClickListener?) {
        this.mItemCallbacks = status
        synchronized(this) {
            _dirtyFlags = _dirtyFlags or 0x2L
        }
        notifyPropertyChanged(38)
        requestRebind()
    }

    /**
     * Bits are 0x1 count, 0x2 listener, 0x4 enabled, 0x8 user and 0x10 full rebind. The flags are
     * copied and zeroed under the lock before any view is touched, so a setter that runs during
     * the pass adds its bit for the next pass.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        var iconRole: GlobalAdminDetail? = null
        var enabledGet = false
        synchronized(this) {
            dirtyFlags = _dirtyFlags
            _dirtyFlags = 0L
        }
        val countGet: Int? = this.mItemCount
        val enabled: Boolean? = this.mVisible
        val icon: UserDetail? = this.mUserModel

        var countGetList: ArrayList<LocationData>? = null
        var iconAvatarUrl: String? = null
        var iconName: String? = null
        var iconStatus: String? = null
        var enabledGetViewVISIBLEViewGONE = 0
        var enabledGetView8View0 = 0

        var iconRoleLabel: String? = null
        // 0x1d covers every input except the listener. A null enabled value unboxes to false.
        if (dirtyFlags and 0x1dL != 0L) {
            enabledGet = ViewDataBinding.safeUnbox(enabled)
            if (icon != null) {
                iconRole = icon.role
                countGetList = icon.userLocations
            }
            iconRoleLabel = iconRole?.name
            if (dirtyFlags and 0x14L != 0L) {
                dirtyFlags = dirtyFlags or if (enabledGet) 0x40L else 0x20L
            }
            enabledGetViewVISIBLEViewGONE = if (enabledGet) View.VISIBLE else View.GONE
            if (dirtyFlags and 0x14L != 0L) {
                dirtyFlags = dirtyFlags or if (enabledGet) 0x100L else 0x80L
            }
            // Example: enabled true gives statusTextCount VISIBLE and statusTextCountLbl GONE.
            // False or null gives the reverse.
            enabledGetView8View0 = if (enabledGet) View.GONE else View.VISIBLE
            // With a null user, the name, status and avatar stay null and are passed to the views
            // as null.
            if (dirtyFlags and 0x18L != 0L) {
                if (icon != null) {
                    iconAvatarUrl = icon.getSmallAvatarUrl()
                    iconName = icon.name
                    iconStatus = icon.status
                }
            }
        }

        if (dirtyFlags and 0x10L != 0L) {
            rootLayout.setOnClickListener(clickCallback)
        }

        // Exactly one of the two is visible: statusTextCount when enabled, statusTextCountLbl otherwise.
        if (dirtyFlags and 0x14L != 0L) {
            this.statusTextCount.visibility = enabledGetViewVISIBLEViewGONE
            this.statusTextCountLbl.visibility = enabledGetView8View0
        }

        if (dirtyFlags and 0x18L != 0L) {
            // The same status string drives both the status text and the status icon.
            setUserStatusText(this.statusTextCount, iconStatus)
            TextViewBindingAdapter.setText(this.statusTitleText, iconName)
            this.xCircle.setImageOrDefault(iconAvatarUrl)
            setUserStatusIcon(this.statusIcon, iconStatus)

        }
        if (dirtyFlags and 0x1dL != 0L) {
            val labelView: TextView = this.statusTextCountLbl
            if (countGetList != null) {
                if (countGetList.isNotEmpty()) {
                    // The label is written only when not enabled and count is set. Otherwise
                    // statusTextCountLbl keeps whatever text it last had.
                    if (enabledGet == false && countGet != null) {
                        // count is used as an index into the user's userLocations, so it must lie
                        // in 0 until that list's size.
                        val locationGroup =
                            countGetList[countGet.toInt()].floorGroup
                        val locationName =
                            countGetList[countGet.toInt()].name
                        // The label prefers the role name, then the location's floor group name,
                        // then a formatted location name. If none is present, it falls back to
                        // "-".
                        if (!iconRoleLabel.isNullOrEmpty()) {
                            labelView.text = iconRoleLabel
                        } else if (locationGroup != null && !TextUtils.isEmpty(
                                locationGroup.name
                            )
                        ) {
                            labelView.text = locationGroup.name
                        } else if (locationName !=null && !TextUtils.isEmpty(locationName)) {
                            try {

                               // Example: "MAIN_LOBBY" keeps its first character and lowercases
                               // the rest, giving "Main_lobby". The underscore step below then
                               // turns this into "Main lobby".
                               var finalText = "%s%s".format(
                                    locationName[0],
                                    locationName.substring(1).lowercase(Locale.ROOT)
                                )

                                if (finalText.contains("_")) {
                                    finalText = finalText.replace("_", " ")
                                }

                                // Splits on single spaces and passes each word through
                                // CapitalizeFirstChar before rejoining with spaces.
                                finalText = finalText.split(' ')
                                    .joinToString(" ",
                                        transform = CapitalizeFirstChar)

                                labelView.text = finalText
                            } catch (e: Exception) {
                                // Records the exception as a non-fatal crash report
                                val controller: kd.w_2 = gd.f_2.a().a.g
                                val thread = Thread.currentThread()
                                val currentTimeMillis = System.currentTimeMillis()
                                val writeTask = kd.t_2(controller, currentTimeMillis, e, thread)
                                val worker = controller.e
                                worker.a(kd.h_2(writeTask))
                                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                                // A failure while formatting the name still leaves the label set
                                // to "-".
                                labelView.text = "-"
                            }
                        } else {
                            labelView.text = "-"
                        }
                    }
                }
            }
        }
    }

    /**
     * position and view are ignored. The user held at click time goes to onUserClick, and nothing
     * happens when no listener is set.
     */
    override fun onClick(position: Int, view: View?) {
        val itemActions = this.mItemCallbacks
        val user = this.mUserModel
        itemActions?.onUserClick(user)
    }

    companion object {
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            // Gives the three views with these ids slots 6, 7 and 8, the slots init reads as the
            // two guidelines and the dot image.
            viewsWithIds.put(R.id.constraint_start, 6)
            viewsWithIds.put(R.id.constraint_end, 7)
            viewsWithIds.put(R.id.imgDot, 8)
        }
    }

    /**
     * Each id matches the one its setter passes to notifyPropertyChanged. Any other id returns
     * false and is left unhandled.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (52 == variableId) {
            setCount(variable as Int?)
            return true
        }
        if (36 == variableId) {
            setEnabled(variable as Boolean?)
            return true
        }
        if (65 == variableId) {
            setIcon(variable as UserDetail?)
            return true
        }
        if (38 == variableId) {
            setStatus(variable as UserItemClickListener?)
            return true
        }
        return false
    }
}
