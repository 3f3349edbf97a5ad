/*
 * Turns a list of upcoming visitor invitations into RecyclerView rows: buildListItems sorts the
 * invitations, groups them under day headers in the location's time zone, formats their time
 * ranges and puts divider rows between neighbouring rows of the same kind. The adapter only shows
 * what is in items, and buildListItems does not write that field, so its result must be assigned
 * there before the view is refreshed. Each row kind is an AdapterItem whose enum ordinal serves as
 * the view type, so onCreateViewHolder and onBindViewHolder pick the layout and binding from that
 * ordinal. Taps on an invitation row go to the listener with that row's invitation data.
 */
package io.alsavel.admin.visitorManagement.miraRex.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ContentCardBinding
import app.databinding2.FrameBinding
import app.databinding2.SwitchGroupBinding
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2.DateFormatter
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import io.alsavel.core.utils.isSameAs
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.show
import java.util.Calendar
import androidx.core.content.ContextCompat
import app.status.model.UpcomingVisitorResponse

/**
 * locationTimeZone is the zone every date is converted into, and useLocationTime selects between
 * the two rules for visits that have already begun, as seen in the start-time checks of
 * buildListItems.
 */
class UpcomingVisitorAdapter(
    private val context: Context,
    private val useLocationTime: Boolean,
    private var locationTimeZone: String,
    private val listener: OnInvitationClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var invitations: ArrayList<UpcomingVisitorResponse.Data> = arrayListOf()
    /**
     * Holds the rows currently shown, and getItemCount, getItemViewType and onBindViewHolder all
     * index into it, so replacing it needs a notify call for the view to follow.
     */
    var items: ArrayList<AdapterItem> = arrayListOf()
    val logTag = UpcomingVisitorAdapter::class.java.simpleName

    /**
     * Sorts the given list in place, so the caller's list is reordered too, and builds a fresh row
     * list that is only returned.
     */
    fun buildListItems(list: ArrayList<UpcomingVisitorResponse.Data>): ArrayList<AdapterItem> {
        // Earliest expected arrival first, the order the list request asks for (expected_at, ASC).
        list.sortWith(Comparator { first, second -> first.expectedAt.compareTo(second.expectedAt) })
        val items = ArrayList<AdapterItem>()
        val nowCal = Calendar.getInstance()
        nowCal.time = DateFormatter.currentDateInZone(DateFormatter, locationTimeZone)
        // Days are matched by year and day of year, so today is currentDate and tomorrow is
        // tomorrowDate.
        val currentDate = nowCal[Calendar.YEAR] * 1000 + nowCal[Calendar.DAY_OF_YEAR]
        // Tomorrow comes from adding a day to a clone rather than adding 1 to the key, so the year
        // rolls over: on day 365 of a non-leap year Y the key is Y*1000+365 and tomorrow's is
        // (Y+1)*1000+1.
        val tomorrowCal = nowCal.clone() as Calendar
        tomorrowCal.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrowDate = tomorrowCal[Calendar.YEAR] * 1000 + tomorrowCal[Calendar.DAY_OF_YEAR]
        // -1 matches no real day key, so the first invitation always opens a header; later headers
        // appear only when the day key changes, which relies on the sort above.
        var lastDay = -1
        for (invitation in list) {
            val expectedDate = DateFormatter.parseDateDefault(
                DateFormatter.formatUtcToZoneDefault(
                    invitation.expectedAt,
                    locationTimeZone
                )
            )
            val dateLeaving = DateFormatter.parseDateDefault(
                DateFormatter.formatUtcToZoneDefault(
                    invitation.leavingAt,
                    locationTimeZone
                )
            )
            // An invitation that has already started is grouped under today's date.
            var timeExpect = expectedDate
            // Only the year, month and day are overwritten with today's date in the location zone,
            // while the hour and minute of the expected time are kept; the date used for the
            // leaving time is not touched.
            if (!useLocationTime && DateFormatter.isBefore(expectedDate, locationTimeZone, null)) {
                val time = DateFormatter.currentDateInZone(DateFormatter, locationTimeZone)
                val currentCal1 = Calendar.getInstance()
                currentCal1.time = time
                val currentCal2 = Calendar.getInstance()
                currentCal2.time = expectedDate
                currentCal2[Calendar.DAY_OF_MONTH] = currentCal1[Calendar.DAY_OF_MONTH]
                currentCal2[Calendar.MONTH] = currentCal1[Calendar.MONTH]
                currentCal2[Calendar.YEAR] = currentCal1[Calendar.YEAR]
                timeExpect = currentCal2.time
            }
            val cal = Calendar.getInstance()
            cal.time = timeExpect
            // This is the same year*1000+day-of-year key as currentDate, so the when below
            // compares plain integers.
            val day = cal[Calendar.YEAR] * 1000 + cal[Calendar.DAY_OF_YEAR]
            if (lastDay != day) {
                // Days other than today and tomorrow are labelled from invitation.expectedAtDate
                // in the location zone, not from the shifted timeExpect.
                val name: String = when (day) {
                    currentDate -> context.getString(R.string.log_adapter_today)
                    tomorrowDate -> context.getString(R.string.log_adapter_tomorrow)
                    else -> DateFormatter.formatDateInZone(locationTimeZone, invitation.expectedAtDate)
                }
                items.add(HeaderItem(name))
                lastDay = day
            }
            var endTime: String? =
                DateFormatter.convertUtcToZone(invitation.leavingAt, locationTimeZone)
            var startTime: String? =
                DateFormatter.convertUtcToZone(invitation.expectedAt, locationTimeZone)
            var singleDay = true
            // When the visit ends on a later day than the one it is grouped under, the end shows
            // the leaving date with a day suffix instead of a clock time. singleDay becomes the
            // row's hideAction flag.
            if (!DateFormatter.isSameDay(timeExpect, dateLeaving)) {
                singleDay = false
                endTime = DateFormatter.formatWithDaySuffix(dateLeaving)
            }
            // The start is replaced by the ongoing label only when the original expected date and
            // the leaving date differ and isBefore holds for the expected date; with
            // useLocationTime, isBefore must also not hold for the leaving date.
            if (!DateFormatter.isSameDay(expectedDate, dateLeaving) && DateFormatter.isBefore(
                    invitation.expectedAtDate,
                    locationTimeZone,
                    null
                )
                && !useLocationTime
                || (useLocationTime && !DateFormatter.isSameDay(expectedDate, dateLeaving)
                        && (DateFormatter.isBefore(invitation.expectedAtDate, locationTimeZone, null)
                        && !DateFormatter.isBefore(invitation.leavingAtDate, locationTimeZone, null)))
            ) {
                startTime = context.getString(R.string.ongoing)
            }
            val visitor = invitation.visitor
            val visitorName = visitor.name
            val visitorLocation = visitor.avatarUrl
            val status = invitation.status
            // A missing status gives an empty name and description, which onBindViewHolder paints
            // in the accent colour.
            val visitorStatus = status?.name ?: ""
            val visitorDescription = status?.description ?: ""
            val hostName = if (invitation.tenant != null) invitation.tenant!!.name else null
            val toLocal = AlsavelUtils.dateFormat
            // Host names joined with commas become the second half of the row's host line.
            val hostLocation = SystemUtils.joinWithCommas(
                ArrayList<String>().apply {
                    for (host in invitation.hosts) {
                        add(host.name)
                    }
                })
            items.add(
                InvitationItem(
                    visitorName,
                    visitorLocation,
                    visitorStatus,
                    visitorDescription,
                    hostName,
                    hostLocation,
                    startTime,
                    endTime,
                    invitation,
                    singleDay
                )
            )
        }
        // Walks backwards, so each insert at i pushes item1 to i+1 and the next step, at i-1,
        // never meets the new divider. [header, invitation, invitation] becomes [header,
        // invitation, divider, invitation], and no divider follows a header since each header
        // comes right before an invitation.
        run {
            var i = items.size - 1;
            while (i >= 0) {
                val item1 = items.get(i)
                if (i > 0) {
                    val item2 = items.get(i - 1)
                    if (item1.type == item2.type) {
                        items.add(i, DividerItem())
                    }
                }
                i--
            }
        }
        return items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, and onCreateViewHolder switches on the same ordinals,
        // so both sides stay in step if the enum is reordered.
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider holders match neither branch below and need no binding.
        val viewHolder = (holder as BaseViewHolder<*>)
        val item = items[position]
        if (viewHolder is HeaderViewHolder) {
            (viewHolder as HeaderViewHolder)
                .binding
                .setLabel((item as HeaderItem).title)
        } else if (viewHolder is InvitationViewHolder) {
            item as InvitationItem
            val binding = (viewHolder as InvitationViewHolder).binding
            // item.location holds the visitor's avatarUrl, not a place.
            viewHolder.binding.actionIcon
                .loadImage(
                    R.drawable.ic_person_placeholder,
                    R.drawable.ic_person_placeholder, item.location, false
                )
            binding.valueText.text = item.visitorName
            // An empty description clears the text left from this view's last bind.
            binding.detailText.text = item.visitorDescription
            val status = item.visitorStatus
            // An empty status, or one not listed here, falls back to colorAccent; denied, canceled
            // and expired share dark red.
            val visitorStatusColor =
                if (!TextUtils.isEmpty(status)) {
                    if (listOf("DENIED", "CANCELED", "EXPIRED").any { status.isSameAs(it, true) }) {
                        ContextCompat.getColor(context, R.color.dark_red)
                    } else if (status.isSameAs("CHECKED_IN", true)) {
                        ContextCompat.getColor(context, R.color.warning_color)
                    } else if (status.isSameAs("CHECKED_OUT", true)) {
                        ContextCompat.getColor(context, R.color.checked_out_status_color)
                    } else if (status.isSameAs("ARRIVED", true)) {
                        ContextCompat.getColor(context, R.color.green)
                    } else if (status.isSameAs("WALKED_IN", true)) {
                        ContextCompat.getColor(context, R.color.walked_in_status_color)
                    } else if (status.isSameAs("IN_REVIEW", true)) {
                        ContextCompat.getColor(context, R.color.under_approval_color)
                    } else {
                        ContextCompat.getColor(context, R.color.colorAccent)
                    }
                } else ContextCompat.getColor(context, R.color.colorAccent)
            binding.detailText.setTextColor(visitorStatusColor)
            val hostName = if (item.hostName == null || item.hostName.length == 0) "" else item.hostName
            val location =
                if (item.hostLocation == null || item.hostLocation.length == 0) "" else item.hostLocation
            // The bullet appears only when both halves are non-empty: tenant A with hosts B, C
            // gives "A • B, C", while hosts alone give "B, C".
            val host = "$hostName${if (hostName.length > 0 && location.length > 0) " \u2022 " else ""}$location"
            val textHeadLine = String.format("%s - %s", item.startTime, item.endTime)
            binding.subtitleText.text = textHeadLine
            // The title line is hidden rather than left blank when there is neither a tenant name
            // nor any host.
            if (host.length > 0) {
                binding.titleText.show()
                binding.titleText.text = host
            } else {
                binding.titleText.hide()
            }
            // hideAction carries singleDay from buildListItems, so the leading icon shows only for
            // visits that end on a later day than they are grouped under.
            binding.leadingIcon.setVisibility(if (item.hideAction) View.GONE else View.VISIBLE)
            // The trailing icon marks only rows whose status is IN_REVIEW.
            binding.trailingIcon
                .setVisibility(if (status.isSameAs("IN_REVIEW", true)) View.VISIBLE else View.GONE)
            // The listener is set again on every bind, so a recycled view reports the invitation
            // of the row it now shows.
            binding.rootLayout.setOnClickListener { listener.onInvitationSelected(item.invitation) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            UpcomingVisitorElementType.header.ordinal -> {
                // attachToRoot is false because RecyclerView adds the view itself, and the cast
                // must match the binding class generated for this layout.
                val header = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.item_activity_log_header, parent, false, null
                ) as SwitchGroupBinding
                HeaderViewHolder(header)
            }

            UpcomingVisitorElementType.invitation.ordinal -> {
                val invitation = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_upcoming_visitor,
                    parent,
                    false,
                    null
                ) as ContentCardBinding
                InvitationViewHolder(invitation)
            }

            else -> {
                // Every view type other than header and invitation, divider included, gets the
                // divider layout.
                val divider = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), R.layout.item_activity_log_divider, parent, false, null
                ) as FrameBinding
                DividerViewHolder(divider)
            }
        }
    }

    /**
     * onBindViewHolder casts every holder to this class, so each holder made in onCreateViewHolder
     * must extend it.
     */
    abstract class BaseViewHolder<T>(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class HeaderViewHolder(val binding: SwitchGroupBinding) :
        BaseViewHolder<HeaderItem?>(binding.root)

    class InvitationViewHolder(val binding: ContentCardBinding) :
        BaseViewHolder<Any>(binding.root)

    class DividerViewHolder(binding: FrameBinding) : BaseViewHolder<DividerItem?>(
        binding.root
    )

    enum class UpcomingVisitorElementType {
        header,
        invitation,
        divider
    }

    interface AdapterItem {
        val type: UpcomingVisitorElementType
    }

    inner class HeaderItem(val title: String) : AdapterItem {
        override val type: UpcomingVisitorElementType
            get() = UpcomingVisitorElementType.header
    }

    /**
     * Holds one invitation row: startTime and endTime are already formatted for display, and
     * invitation is the data handed to the listener on a tap.
     */
    inner class InvitationItem(
        val visitorName: String,
        val location: String?,
        var visitorStatus: String,
        var visitorDescription: String,
        val hostName: String?,
        val hostLocation: String?,
        val startTime: String?,
        val endTime: String?,
        val invitation: UpcomingVisitorResponse.Data,
        val hideAction: Boolean
    ) : AdapterItem {
        override val type: UpcomingVisitorElementType
            get() = UpcomingVisitorElementType.invitation
    }

    inner class DividerItem : AdapterItem {
        override val type: UpcomingVisitorElementType
            get() = UpcomingVisitorElementType.divider
    }

    interface OnInvitationClickListener {
        /**
         * Receives the data of the tapped invitation row.
         */
        fun onInvitationSelected(invitation: UpcomingVisitorResponse.Data)
    }
}
