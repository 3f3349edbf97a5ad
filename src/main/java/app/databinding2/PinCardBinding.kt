/*
 * Binds one pin card's data to its views: the pin text, a status label coloured by status, a
 * last-used time parsed from text, and a validity range. Four setters each store a value, OR a bit
 * into mDirtyFlags and request a rebind. executeBindings() takes and clears those bits under the
 * lock and updates only the views whose masks match. The icon's click listener is attached on a
 * full rebind, and onClick() reads the visitor and status current at click time. Views are mapped
 * once into eighteen slots, slots 6 to 17 through sViewsWithIds.
 */
package app.databinding2

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.binding.adapters.formatMonthDate
import app.binding.adapters.formatDateRange
import app.binding.adapters.getRelativeTime
import app.binding.adapters.setStatusDrawable
import app.binding.adapters.setFormattedTitle
import app.callback2.PinEditClickListener
import app.click.PinCardCallback
import app.pins.model.PinListModel
import com.google.android.material.card.MaterialCardView
import crashcore.CrashReport
import crashreporting.AppContainer
import io.alsavel.R
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import logging.Logger2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class PinCardBinding private constructor(
    component: DataBindingComponent?,
    root: View,
    os: Array<Any?>
) : VisitorItemBinding2(
    component, root, os.get(1) as AlsavelImageView?, os.get(2) as AlsavelTextView?,
    os.get(3) as AlsavelTextView?, os.get(5) as AlsavelTextView?, os.get(4) as AlsavelTextView?
), PinCardCallback.PinCardListener {

    /**
     * mapBindings fills slot 0 with the root, slots 6 to 17 from sViewsWithIds and slots 1 to 5
     * from the bound views' tags. Those five slots go to the superclass.
     */
    constructor(component: DataBindingComponent?, root: View) :
        this(component, root, ViewDataBinding.mapBindings(component, root, 18, null, sViewsWithIds))

    // Dirty flags: 1 visitor, 2 name, 4 status, 8 enabled, 16 rebind all
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * Created in init with this binding as its listener and source id 1. It is handed to the icon
     * as its click listener only on a pass with bit 16 set.
     */
    @JvmField
    val mCallback: PinCardCallback

    init {
        val constraintEnd = os[7] as Guideline?
        val constraintListEnd = os[9] as Guideline?
        val constraintPinListStart = os[10] as Guideline?
        val constraintStart = os[6] as Guideline?
        val pinDetailCardView = os[8] as MaterialCardView?
        val pinListContainer = os[14] as ConstraintLayout?
        val pinListDropdown = os[11] as AlsavelImageView?
        val pinListImageHolder = os[12] as AlsavelImageView?
        val pinStatusLabel = os[15] as AlsavelTextView?
        val pinUsedLabel = os[17] as AlsavelTextView?
        val pinValidityLabel = os[16] as AlsavelTextView?
        val viewDivider = os[13] as View?
        (os[0] as ConstraintLayout).setTag(null)
        // The bound views have their layout tags cleared after mapping, and the root keeps this
        // binding under R.id.dataBinding.
        this.iconImage.setTag(null)
        this.labelOne.setTag(null)
        this.labelTwo.setTag(null)
        this.labelThree.setTag(null)
        this.labelFour.setTag(null)
        root.setTag(R.id.dataBinding, this)
        // Must be assigned before the first executeBindings(), which hands it to iconImage.
        mCallback = PinCardCallback(this, 1)
        // invalidateAll() replaces the all-ones initial flags with 16, so the first
        // executeBindings() attaches the click listener and fills every label.
        invalidateAll()
    }

    /**
     * sourceView goes unused because only one callback, with id 1, is created. Visitor and status
     * are read when the click happens, so a later setVisitor() takes effect without a rebind. With
     * no visitor the click does nothing, and a null status is passed on as it is.
     */
    override fun onClick(sourceView: Int, arg: View?) {

        val visitor = this.visitor
        val status = this.status

        if (visitor != null) {
            visitor.onResult(status)
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Snapshot and clear under the setters' lock; any bits set during this pass wait for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val name = this.name
        val pinDataandroidStatus = status
        val enabled = this.enabled
        var labelThreeAndroidTextLocationListLastModifiedNeverTextFormatLocationLastModifiedOn: String? = null
        var enabledEnablePin = false
        var pinDataandroidStatusEndDate: String? = null
        var pinDataandroidStatusStartDate: String? = null
        var statusLabelTwoTextStatus2: String? = null
        var statusLabelOneAndroidTextNamePin: String? = null

        // 30 = 16 + 8 + 4 + 2, so a change to name, status or enabled, or a full rebind, reaches
        // the validity range. Bit 1 (visitor) is in no mask, because the visitor is only read in
        // onClick().
        if (dirtyFlags and 30L != 0L) {


            if (pinDataandroidStatus != null) {
                // read pinData.endDate
                pinDataandroidStatusEndDate = pinDataandroidStatus.end_date
                // read pinData.startDate
                pinDataandroidStatusStartDate = pinDataandroidStatus.start_date
            }


            // A null enabled unboxes to false.
            enabledEnablePin = ViewDataBinding.safeUnbox(enabled)
            // 20 = 16 + 4, so the pin, the status text and the last-used time depend only on
            // status. A name or enabled change skips this block and leaves labels one to three as
            // they were.
            if (dirtyFlags and 20L != 0L) {

                if (pinDataandroidStatus != null) {
                    // read pinData.lastUsedOn
                    labelThreeAndroidTextLocationListLastModifiedNeverTextFormatLocationLastModifiedOn = pinDataandroidStatus.last_used_on
                    // read pinData.status
                    statusLabelTwoTextStatus2 = pinDataandroidStatus.status
                    // read pinData.pin
                    statusLabelOneAndroidTextNamePin = pinDataandroidStatus.pin
                }
            }
        }
        if (dirtyFlags and 16L != 0L) {

            this.iconImage.setOnClickListener(mCallback)
        }
        if (dirtyFlags and 20L != 0L) {

            // A null or empty pin clears labelOne's text.
            if (statusLabelOneAndroidTextNamePin != null && !TextUtils.isEmpty(statusLabelOneAndroidTextNamePin)) {
                this.labelOne.text = statusLabelOneAndroidTextNamePin
            } else {
                this.labelOne.text = null
            }
            setFormattedTitle(this.labelTwo, statusLabelTwoTextStatus2)
            setStatusDrawable(this.labelTwo, statusLabelTwoTextStatus2)
            run {
                var statusLabelTwoTextStatus2Int = 0
                // Calling toString() on a null status gives the text "null", which falls to the
                // else branch; trimming lets " ACTIVE " match ACTIVE. For example, DOWNLOADING is
                // orange, LOST is red and any unknown value is black.
                val statusLabelTwoTextStatus2JavaLangString = statusLabelTwoTextStatus2.toString().trim()

                when (statusLabelTwoTextStatus2JavaLangString) {
                    "PENDING_DOWNLOAD", "PENDING_ACTIVATION", "DOWNLOADING" -> {
                        statusLabelTwoTextStatus2Int = R.color.card_status_orange
                    }
                    "EXPIRED", "DOWNLOAD_FAILED", "LOST", "NOT_SUPPORTED", "DELETE_FAILED", "DELETING", "DELETE_INITIATED" -> {
                        statusLabelTwoTextStatus2Int = R.color.card_status_red
                    }
                    "ACTIVE" -> {
                        statusLabelTwoTextStatus2Int = R.color.card_status_green
                    }
                    else -> {
                        statusLabelTwoTextStatus2Int = R.color.black
                    }
                }
                // The branch yields a colour resource id, which is resolved to a colour through
                // the label's context.
                this.labelTwo.setTextColor(ContextCompat.getColor(labelTwo.context, statusLabelTwoTextStatus2Int))
            }
            // No last-used value shows the never text, while a value that fails parsing shows "-"
            // instead, so the two cases stay distinct on screen.
            if (labelThreeAndroidTextLocationListLastModifiedNeverTextFormatLocationLastModifiedOn == null) {
                this.labelThree.setText(R.string.location_list_never)
            } else {
                try {

                    // The pattern requires exact milliseconds and a literal Z. The zone is set to
                    // GMT because the quoted Z is matched as text, not read as an offset. A value
                    // without the millisecond part throws and goes to the catch.
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    format.timeZone = TimeZone.getTimeZone("GMT")
                    val result: Date = format.parse(labelThreeAndroidTextLocationListLastModifiedNeverTextFormatLocationLastModifiedOn)!!
                    // The parsed instant is passed on as epoch milliseconds.
                    this.labelThree.text = getRelativeTime(result.time)
                } catch (e: Exception) {
                    // The exception is reported but not rethrown, so the rest of this pass still
                    // runs and labelFour is still filled.
                    this.labelThree.text = "-"
                    // Report the parse failure as a non-fatal crash
                    val crashLogger = AppContainer.getInstance().core.crashLogger
                    val thread = Thread.currentThread()
                    val currentTimeMillis = System.currentTimeMillis()
                    val report = CrashReport(crashLogger, currentTimeMillis, e, thread)
                    Logger2.submit(crashLogger.worker, report, e, "AlsavelLogger")
                }

            }
        }
        if (dirtyFlags and 30L != 0L) {

            val view = this.labelFour
            // When enabled is true, status must be non-null or the !! throws. The start date is
            // formatted only if both it and name are non-empty, while the end date needs only
            // itself, and a null name is passed as an empty string. For example, a start date with
            // an empty name still shows the never text before the dash.
            if (enabledEnablePin) {
                val startTime = pinDataandroidStatus!!.start_date
                val endTime = pinDataandroidStatus.end_date
                var start = view.context.getString(R.string.location_list_never)
                var end = view.context.getString(R.string.location_list_never)
                if (startTime != null && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(name)) {
                    start = formatDateRange(view.context, startTime, name ?: "")
                }
                if (endTime != null && !TextUtils.isEmpty(endTime)) {
                    end = formatDateRange(view.context, endTime, name ?: "")
                }
                view.text = String.format("%s - %s", start, end)
            } else if (pinDataandroidStatusStartDate == null && pinDataandroidStatusEndDate == null) {
                view.text = String.format(
                    "%s - %s",
                    view.context.getString(R.string.location_list_never),
                    view.context.getString(R.string.location_list_never)
                )
            } else {
                // Here only null counts as missing, so an empty date string is still sent to
                // formatMonthDate. For example, a start date with a null end shows the formatted
                // start, then a dash, then the never text.
                var start = view.context.getString(R.string.location_list_never)
                var end = view.context.getString(R.string.location_list_never)
                if (pinDataandroidStatusStartDate != null) {
                    start = formatMonthDate(view.context, pinDataandroidStatusStartDate)
                }
                if (pinDataandroidStatusEndDate != null) {
                    end = formatMonthDate(view.context, pinDataandroidStatusEndDate)
                }
                view.text = String.format("%s - %s", start, end)
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit reports pending work, including the -1 held before invalidateAll() runs
            // in init.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Each setter ORs in its own bit, so changes made before the next executeBindings() accumulate
     * and are handled in one pass.
     */
    override fun setEnabled(enabled: Boolean?) {
        this.enabled = enabled
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8
        }
        // 35 is the id that setVariable() routes to this setter; each setter notifies the id it is
        // registered under.
        notifyPropertyChanged(35)
        requestRebind()
    }

    override fun setVisitor(visitor: PinEditClickListener?) {
        this.visitor = visitor
        synchronized(this) {
            // Bit 1 matches no mask in executeBindings(), so this setter only schedules a pass
            // that updates no views. The new visitor is used by the next click.
            mDirtyFlags = mDirtyFlags or 1
        }
        notifyPropertyChanged(38)
        requestRebind()
    }

    override fun setStatus(status: PinListModel.PinData?) {
        this.status = status
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4
        }
        notifyPropertyChanged(49)
        requestRebind()
    }

    override fun setName(name: String?) {
        this.name = name
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyPropertyChanged(61)
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed: 16 is inside the 30, 20 and 16 masks, so it alone re-runs
            // every block.
            mDirtyFlags = 16
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // This binding registers no observable, so nothing is routed here. Changes inside a
        // PinData object reach the views only through another setStatus() call.
        return false
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slots 6 to 17 line up with the casts in init; slots 1 to 5 are absent here because
            // they are found through binding tags.
            sViewsWithIds.put(R.id.constraint_start, 6)
            sViewsWithIds.put(R.id.constraint_end, 7)
            sViewsWithIds.put(R.id.pin_detail_cardView, 8)
            sViewsWithIds.put(R.id.constraint_pin_list_end, 9)
            sViewsWithIds.put(R.id.constraint_pin_list_start, 10)
            sViewsWithIds.put(R.id.pin_list_dropdown, 11)
            sViewsWithIds.put(R.id.pin_list_image_holder, 12)
            sViewsWithIds.put(R.id.view_divider, 13)
            sViewsWithIds.put(R.id.pin_list_container, 14)
            sViewsWithIds.put(R.id.pin_status_label, 15)
            sViewsWithIds.put(R.id.pin_validity_label, 16)
            sViewsWithIds.put(R.id.pin_used_label, 17)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // An unrecognised variable id returns false and changes nothing.
        if (35 == variableId) {
            setEnabled(variable as Boolean?)
            return true
        }
        if (38 == variableId) {
            setVisitor(variable as PinEditClickListener?)
            return true
        }
        if (49 == variableId) {
            setStatus(variable as PinListModel.PinData?)
            return true
        }
        if (61 == variableId) {
            setName(variable as String?)
            return true
        }
        return false
    }
}
