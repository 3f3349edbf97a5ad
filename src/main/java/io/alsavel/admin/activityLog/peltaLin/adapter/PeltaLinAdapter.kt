/*
 * Turns visitor check-in records into a flat RecyclerView list of date headers, visitor rows and
 * dividers, and binds each to its own layout. buildListItems sorts the records and emits a header
 * whenever the check-in day in the location's time zone changes. It then inserts a divider between
 * any two neighbouring items of the same type. updateTimeZone stores the zone and relative-date
 * choice, rebuilds items from visitorRecords, refreshes the whole list and reports any exception
 * through the crash logger. The listener receives the relative-date toggle from the first header
 * and clicks on visitor photos.
 */
package io.alsavel.admin.activityLog.peltaLin.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import d3.Logger2
import gd.AppContainer
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2.DateFormatter
import app.filter.ToggleListener
import app.databinding2.FrameBinding
import app.databinding2.ItemStatsBinding
import app.databinding2.SwitchGroupBinding
import kd.CrashReport
import visitor2.PeltaLinResponse
import q4.SortComparator
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class PeltaLinAdapter constructor(
    val context: Context,
    locationTimeZone: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each list entry reports its type, and the enum ordinal of that type is the view type number
     * RecyclerView uses to pick a layout.
     */
    interface VisitorListItem {
        val type: VisitorListElementType
    }

    /**
     * The ordinals are header 0, visitor 1 and divider 2. onCreateViewHolder matches them through
     * the same ordinals, so reordering the constants keeps both sides in step.
     */
    enum class VisitorListElementType {
        header, visitor, divider
    }

    abstract class BaseViewHolder<T>(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    inner class DividerItem : VisitorListItem {
        override val type: VisitorListElementType = VisitorListElementType.divider
    }

    class DividerViewHolder(binding: FrameBinding) :
        BaseViewHolder<DividerItem>(binding.root)

    /**
     * These are the raw records that updateTimeZone rebuilds from, and buildListItems sorts this
     * list in place.
     */
    var visitorRecords = ArrayList<PeltaLinResponse.VisitorList>()
    /**
     * These are the rows the RecyclerView shows. Within this class only updateTimeZone replaces
     * them, so assigning visitorRecords alone does not change the display.
     */
    var items = ArrayList<VisitorListItem>()
    var listener: ToggleListener? = null
    var timeZone = locationTimeZone
    /**
     * When true, headers for today and yesterday use the relative labels instead of a formatted
     * date.
     */
    var showRelativeDates = false

    class HeaderViewHolder(val binding: SwitchGroupBinding) :
        BaseViewHolder<HeaderItem>(binding.root)

    inner class HeaderItem(val title: String) : VisitorListItem {
        override val type: VisitorListElementType = VisitorListElementType.header
    }

    class VisitorViewHolder(val binding: ItemStatsBinding) :
        BaseViewHolder<VisitorItem>(binding.root)

    /**
     * isLast comes from the same-day check-out flag in buildListItems, and when it is true the
     * row's trailing image is hidden.
     */
    inner class VisitorItem(
        val visitorName: String,
        val imageUrl: String?,
        val visitorStatus: String,
        val subtitle: String?,
        val department: String?,
        val company: String?,
        val primaryTime: String?,
        val secondaryTime: String?,
        val isLast: Boolean
    ) : VisitorListItem {
        override val type: VisitorListElementType = VisitorListElementType.visitor
    }

    /**
     * The result is built as an ArrayList, which is what lets updateTimeZone cast it back.
     */
    fun buildListItems(newRecords: ArrayList<PeltaLinResponse.VisitorList>): List<VisitorListItem> {
        newRecords.sortWith(SortComparator(7))
        val listItems = ArrayList<VisitorListItem>()
        // Today and yesterday are read in the location's zone and encoded as year*1000 +
        // day-of-year, so year Y and day 45 become Y*1000+45. Stepping the Calendar back one day
        // before the second read also handles the move into the previous year.
        val now = Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        val currentDay: Int = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR)
        now.add(Calendar.DAY_OF_YEAR, -1)
        val yesterday: Int = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR)
        // The value -1 matches no encoded day, so the first record always gets a header.
        var currentDayInZone = -1
        for (peltaLin in newRecords) {
           
            val checkInDateObj =
                DateFormatter.parseDateDefault(
                    DateFormatter.formatUtcToZoneDefault(
                        peltaLin.checkInDate,
                        timeZone
                    )
                )
            val checkInDateStr =
                DateFormatter.formatUtcToZoneDefault(
                    peltaLin.checkInDate,
                    timeZone
                )
            // The check-in is rendered as text in the location's zone and parsed back, so its
            // day-of-year comes from that local form and uses the same encoding as currentDay.
            val cal = Calendar.getInstance()
            cal.time = DateFormatter.parseDateDefault(checkInDateStr)
            val checkInDay: Int = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR)
            // A header is only added when the day differs from the previous record's day. Two
            // records of the same day that are not adjacent after sorting therefore each start
            // their own header.
            if (currentDayInZone != checkInDay) {
                val headerTitle =
                    if (currentDay == checkInDay && showRelativeDates) {
                        context.getString(R.string.log_adapter_today)
                    } else if (yesterday == checkInDay && showRelativeDates) {
                        context.getString(R.string.log_adapter_yesterday)
                    } else {
                        DateFormatter.formatDateInZone(
                            timeZone,
                            peltaLin.checkInDateTime
                        )
                    }
                listItems.add(HeaderItem(headerTitle))
                currentDayInZone = checkInDay
            }
            
            var checkOutTime: String
            var isCheckedIn = true
            // A missing check-out leaves the time empty and isCheckedIn true.
            if (peltaLin.checkOutDate == null) {
               checkOutTime=""
            } else{
                checkOutTime =
                    DateFormatter.convertUtcToZone(
                        peltaLin.checkOutDate,
                        timeZone
                    )
                val checkOutDateObj = DateFormatter.parseDateDefault(
                    DateFormatter.formatUtcToZoneDefault(
                        peltaLin.checkOutDate,
                        timeZone
                    )
                )
                // Here isCheckedIn means the check-out fell on the check-in's day. When it did
                // not, the check-out text is rebuilt from the whole check-out date instead of the
                // time alone.
                isCheckedIn = DateFormatter.isSameDay(
                    checkInDateObj,
                    checkOutDateObj
                )
                if (!isCheckedIn) {
                    checkOutTime=DateFormatter.formatWithDaySuffix(checkOutDateObj)
                }
            }

            val visitorName = peltaLin.visitorName
            val visitorPhotoUrl: String =peltaLin.visitorPhotoUrl?.small ?:""
            // The large photo variant is the one handed to the row and later loaded into the
            // visitor image.
            val visitorPhotoLargeUrl: String =peltaLin.visitorPhotoUrl?.large ?:""
            val visitorStatus: String = peltaLin.inviteStatus?.description ?:""
            val subtitle: String? = peltaLin.tenant?.name
            val department: String? = peltaLin.homeFloor?.name
            val company: String? = peltaLin.hostName
            val checkInTime: String =
                DateFormatter.convertUtcToZone(
                    peltaLin.checkInDate,
                    timeZone
                )

            listItems.add(
                VisitorItem(
                    visitorName,
                    visitorPhotoLargeUrl,
                    visitorStatus,
                    subtitle,
                    department,
                    company,
                    checkInTime,
                    checkOutTime,
                    isCheckedIn
                )
            )
        }

        // Add dividers between consecutive events that are the same type
        var i = listItems.size - 1
        // Walking backwards means each insertion at i + 1 only shifts items already visited, so
        // the lower indices still to check stay valid. For [header, visitor, visitor], indices 1
        // and 2 match and a divider goes to index 2, giving [header, visitor, divider, visitor].
        // Header-visitor pairs differ and get none.
        while (i >= 0) {
            val currentItem = listItems[i--]
            if (i >= 0) {
                val nextItem = listItems[i]
                if (currentItem.type == nextItem.type) {
                    listItems.add(i + 1, DividerItem())
                }
            }
        }
        return listItems
    }

    fun updateTimeZone(timeZone: String, relative: Boolean) {
        // The zone and flag are assigned before the try, so they keep their new values even if the
        // rebuild throws and items stays as it was.
        this.timeZone = timeZone
        showRelativeDates = relative
        try {
            items = buildListItems(visitorRecords) as ArrayList<VisitorListItem>
            notifyDataSetChanged()
        } catch (ex: Exception) {
            // Any exception is reported with the app controller, current time and thread instead
            // of reaching the caller.
            val controller = AppContainer.getInstance().core.controller
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            val crashReport = CrashReport(controller, currentTimeMillis, ex, thread)
            Logger2.submit(controller.worker, crashReport, ex, "AlsavelLogger")
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id is the position itself, so after a rebuild an id follows the slot, not the record.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: BaseViewHolder<*>
        when (viewType) {
            VisitorListElementType.header.ordinal -> {
                val binding = DataBindingUtil.inflate<SwitchGroupBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_activity_log_header, parent, false
                )
                viewHolder =
                    HeaderViewHolder(
                        binding
                    )
            }
            VisitorListElementType.visitor.ordinal -> {
                val binding =
                    DataBindingUtil.inflate<ItemStatsBinding>(
                        LayoutInflater.from(
                            parent.context
                        ), R.layout.item_visitor_log, parent, false
                    )
                viewHolder =
                    VisitorViewHolder(
                        binding
                    )
            }
            else -> {
                // Any view type other than header or visitor, which here means divider, gets the
                // divider layout.
                val binding = DataBindingUtil.inflate<FrameBinding>(
                    LayoutInflater.from(
                        parent.context
                    ), R.layout.item_activity_log_divider, parent, false
                )
                viewHolder =
                    DividerViewHolder(
                        binding
                    )
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every holder created above extends BaseViewHolder. The item casts in each branch rely on
        // items and view types staying in step.
        val viewHolder =
            holder as BaseViewHolder<*>
        val item = items[position]
       
        if (viewHolder is HeaderViewHolder) {
            val header = item as HeaderItem
            val binding =
                viewHolder.binding

            binding.setLabel(header.title)

            // Only show the relative dates switch on the first header item
            if (position == 0 && listener != null) {
                binding.group.visibility = View.VISIBLE
                binding.toggle.setChecked(showRelativeDates)
                binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                    listener?.onToggle(isChecked)
                }
            } else {
                // Holders are recycled, so every other header hides the group that a position-0
                // header may have shown.
                binding.group.visibility = View.GONE
            }
        } else if (viewHolder is VisitorViewHolder) {
            val visitorItem = item as VisitorItem
            val binding = viewHolder.binding

            binding.visitorImage.loadImage(
                R.drawable.ic_visitor_placeholder_person,
                R.drawable.ic_visitor_placeholder_person,
                visitorItem.imageUrl,
                false
            )
            // A photo click passes the whole VisitorItem to the listener, and with no listener set
            // it does nothing.
            binding.visitorImage.setOnClickListener {
                listener?.onLogItemClick(visitorItem)
            }

            binding.textThird.text = visitorItem.visitorName
            val visitorStatusText = visitorItem.visitorStatus
            if (!TextUtils.isEmpty(visitorStatusText)) {
                binding.textFourth.text = String.format("", visitorStatusText[0], visitorStatusText.substring(1).lowercase(Locale.ROOT).replace("_", " "))
                // Underscores become spaces and all comparisons ignore case, so CHECKED_IN is
                // compared as CHECKED IN. Denied, checked in, checked out, arrived and walked in
                // must equal their resource text, while cancel and expired only need to appear
                // inside the status. Unmatched statuses get the accent colour.
                val visitorStatus = "$visitorStatusText".replace("_", " ")
                val color =
                    if (visitorStatus == null || TextUtils.isEmpty(visitorStatus)) R.color.colorAccent
                    else if (visitorStatus.equals(context.getString(R.string.denied), true)) R.color.dark_red
                    else if (visitorStatus.contains(
                            context.getString(R.string.cancel),
                            ignoreCase = true
                        )
                    ) R.color.dark_red
                    else if (visitorStatus.contains(
                            context.getString(R.string.expired),
                            ignoreCase = true
                        )
                    ) R.color.dark_red
                    else if (visitorStatus.equals(context.getString(R.string.checked_in), true)) R.color.warning_color
                    else if (visitorStatus.equals(context.getString(R.string.checked_out), true)) R.color.checked_out_status_color
                    else if (visitorStatus.equals(context.getString(R.string.arrived), true)) R.color.green
                    else if (visitorStatus.equals(context.getString(R.string.walked_in), true)) R.color.walked_in_status_color
                    else R.color.colorAccent
                binding.textFourth.setTextColor(ContextCompat.getColor(context, color))
            } else {
                // An empty status clears the text so a recycled row shows nothing left over from
                // before.
                binding.textFourth.text = ""
            }

            val checkOutDate = visitorItem.secondaryTime
            // Without a secondary time, only the check-in time is shown.
            if (TextUtils.isEmpty(checkOutDate)) {
                binding.textFirst.text = visitorItem.primaryTime
            } else {
                binding.textFirst.text = String.format("", visitorItem.primaryTime, checkOutDate)
            }

            val visitorSubTitile=visitorItem.subtitle ?:""
            val visitorDepartment=visitorItem.department ?:""
            val visitorCompany=visitorItem.company ?:""
            // The separator after the subtitle is empty without a subtitle, " - " when a
            // department or company follows, and a single space otherwise. Subtitle A with
            // department B gives "A - B".
            val separator = when {
                visitorSubTitile.isEmpty() -> ""

                visitorSubTitile.isNotEmpty()
                        && (visitorDepartment.isNotEmpty() || visitorCompany.isNotEmpty()) -> " - "

                else -> " "
            }

            val conjunction = when {
                visitorSubTitile.isEmpty() || visitorDepartment.isEmpty() -> ""

                visitorDepartment.isNotEmpty() && visitorCompany.isNotEmpty() -> ""

                else -> ""
            }


            val visitorCaption =
                (visitorSubTitile+separator+visitorDepartment+conjunction+visitorCompany)
            binding.textSecond.text = visitorCaption

            // The image shows only when isLast is false, which buildListItems sets for check-outs
            // on a later day than the check-in.
            binding.imageFirst.visibility = if (!visitorItem.isLast) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
