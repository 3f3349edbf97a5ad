/*
 * Turns access-log events into a flat RecyclerView list of day headers, event rows and dividers,
 * and binds each kind to its own layout. buildListItems does all the grouping and text building
 * and returns the list, but the caller must store it in items, which is the only list the
 * RecyclerView callbacks read. Row content depends on mercuryEnabled, and header labels depend on
 * showRelativeDates, both read at build time. Clicks on a row are passed out through
 * itemsSelectedListener and headerSwitchListener, or open a dialog or a profile screen.
 */
package io.alsavel.admin.activityLog.accessLog.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import app.databinding2.EventItemBindingBase as ItemAccessLogBinding
import app.databinding2.FrameBinding as ItemActivityLogDividerBinding
import app.databinding2.SwitchGroupBinding as ItemActivityLogHeaderBinding
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as FormatUtils
import io.alsavel.core.utils.ViewUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import app.filter.ToggleListener

/**
 * filters is the set of cameras the viewer may see, and only those are attached to rows as videos.
 * locationTimeZone decides which calendar day each event falls on and how its date and time are
 * shown.
 */
class AccessLogAdapter(val context: Context, val filters: List<BrirotiaCamInfo>?, var locationTimeZone: String) : RecyclerView.Adapter<AccessLogAdapter.ItemViewHolder<*>>() {
    var itemsSelectedListener: OnItemsSelectedListener? = null
    /**
     * Not read by any method here; the bound rows come from items.
     */
    var logData = ArrayList<AccessLogResponse.Data>()
    /**
     * Read by getItemCount, getItemViewType and onBindViewHolder, so it must be replaced with a
     * buildListItems result before the adapter is notified.
     */
    var items: ArrayList<ListElement> = ArrayList()
    /**
     * Chosen at build time: true takes names, avatars and door or controller names from the
     * mercury actor fields, and false takes tenant fields and event_details.
     */
    var mercuryEnabled = false
    /**
     * Turns today and yesterday headers into words on the next buildListItems run. The header
     * toggle also writes it.
     */
    var showRelativeDates = false
    var headerSwitchListener: ToggleListener? = null
    /**
     * Shared formatter instances whose time zone is set again right before each use, so they carry
     * state from one call to the next.
     */
    val timeFormat =
        SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
    val dateFormat =
        SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault())

    // Sorts the events and groups them by day, adding a header per day and dividers between entries
    fun buildListItems(events: ArrayList<AccessLogResponse.Data>): List<ListElement> {
        // Sorts the caller's list in place by ascending id, so the caller sees the new order too.
        // Days are grouped by scanning this order, so if ids are not in time order, one day can
        // get more than one header.
        events.sortWith { data1: AccessLogResponse.Data?, data2: AccessLogResponse.Data? -> data1!!.id.compareTo(data2!!.id) }
        val builder: MutableList<ListElement> = ArrayList()
        val now = Calendar.getInstance(TimeZone.getTimeZone(locationTimeZone))
        // The day key is year*1000 + day-of-year, and day-of-year never passes 366, so each key is
        // unique. For example, day 45 of year Y gives Y*1000+45.
        val today = now[Calendar.YEAR] * 1000 + now[Calendar.DAY_OF_YEAR]
        // Calendar.add moves across year ends, so on the first day of a year, yesterday gets the
        // previous year's key with its last day number.
        now.add(Calendar.DAY_OF_YEAR, -1)
        val yesterday = now[Calendar.YEAR] * 1000 + now[Calendar.DAY_OF_YEAR]
        var lastDay = -1
        for (data in events) {
            val dateTime = data.parseEventTime()
            val calendar = Calendar.getInstance()
            calendar.time = dateTime
            // The time zone is set after the instant is assigned, so the instant stays the same
            // and the fields below are computed for the location.
            calendar.timeZone = TimeZone.getTimeZone(locationTimeZone)
            val day = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
            // Days are compared by year and day-of-year at the location, for grouping and for
            // the today and yesterday labels.
            if (lastDay != day) {
                val date = if (today == day && showRelativeDates) {
                    context.getString(R.string.log_adapter_today)
                } else if (yesterday == day && showRelativeDates) {
                    context.getString(R.string.log_adapter_yesterday)
                } else {
                    dateFormat.timeZone = TimeZone.getTimeZone(locationTimeZone)
                    dateFormat.format(data.parseEventTime())
                }
                // The header is added before the actor check, so a day whose events all have a
                // null actor still gets a header with no rows under it.
                builder.add(HeaderItem(date))
                lastDay = day
            }
            timeFormat.timeZone = TimeZone.getTimeZone(locationTimeZone)
            val time = timeFormat.format(data.parseEventTime())
            // Keeps only the permitted cameras whose uuid is listed on the event, in filters
            // order. If filters is null or empty, the list stays empty and the row's video icon
            // stays hidden.
            val availableVideosWithPermission: MutableList<BrirotiaCamInfo> = ArrayList()
            if (data.camera_uuids != null && data.camera_uuids.isNotEmpty()) {
                if (filters != null && filters.isNotEmpty()) {
                    for (brirotiaCamInfo in filters) {
                        if (data.camera_uuids.contains(brirotiaCamInfo.cameraUuid)) {
                            availableVideosWithPermission.add(brirotiaCamInfo)
                        }
                    }
                }
            }
            // Events without an actor make no row at all.
            if (data.actor != null) {
                val accessItem: AccessItem
                if (mercuryEnabled) {
                    // USER and API_KEY actors show their mercury name, or an empty string if the
                    // details are missing. Any other actor type is shown as the system name, which
                    // isSystemItem later matches against.
                    val title = if ((data.actor!!.type == "USER") || (data.actor!!.type == "API_KEY")) {
                        data.actor!!.mercuryUserDetails?.name ?: ""
                    } else {
                        context.getString(R.string.system_name)
                    }
                    val firstLine = data.actor!!.mercuryUserDetails?.getAvatar40Url()
                    val secondLine = data.actor!!.mercuryUserDetails?.getAvatar150Url()
                    val message = data.event_message
                    val source = data.event_style?.icon
                    val showIcon = data.isBuildingEvent
                    var detail = ""
                    val hwDevice = data.door
                    val gateway = data.controller
                    // The door name wins over the controller name. The card number is then added
                    // after " | ": door "Front" with card "1234" gives "Front | 1234", and with no
                    // door or controller name it gives just "1234".
                    if (hwDevice != null && !TextUtils.isEmpty(hwDevice.name)) {
                        detail = hwDevice.name ?: ""
                    } else if (gateway != null && !TextUtils.isEmpty(gateway.name)) {
                        detail = gateway.name ?: ""
                    }
                    val card = data.card
                    detail = if (card != null && !TextUtils.isEmpty(card.card_number)) {
                        if (!TextUtils.isEmpty(detail)) {
                            "$detail | ${FormatUtils.emptyIfBlank(card.card_number)}"
                        } else {
                            FormatUtils.emptyIfBlank(card.card_number)
                        }
                    } else {
                        detail
                    }
                    val extras = data.event_hw_info
                    val `when` = data.getEventTimeMillis()
                    accessItem = AccessItem(
                        title,
                        firstLine,
                        secondLine,
                        message,
                        source,
                        showIcon,
                        time,
                        detail,
                        availableVideosWithPermission,
                        extras,
                        `when`
                    )
                } else {
                    // Only PERSON actors show their own user_name. Every other type gets the
                    // system name.
                    val title =
                        if (data.actor!!.type == "PERSON") data.actor!!.user_name else context.getString(R.string.system_name)
                    // In this mode, the tenant name and tenant uuid sit in the slots that the
                    // mercury branch fills with avatar URLs. The bind code and the profile click
                    // read them from those same slots.
                    val firstLine = data.actor_tenant_name
                    val secondLine = data.actor_tenant_uuid
                    val message = data.event_message
                    val source = data.event_style?.icon
                    val showIcon = data.isBuildingEvent
                    var detail = ""
                    val eventDetails = data.event_details
                    // This works like the mercury branch, but it uses reader or controller
                    // site_location. If event_details is null, detail stays empty and the detail
                    // line is hidden.
                    if (eventDetails != null) {
                        val reader = eventDetails.reader
                        val gateway = eventDetails.controller
                        val card = eventDetails.card
                        if (reader != null && !TextUtils.isEmpty(reader.site_location)) {
                            detail = reader.site_location ?: ""
                        } else if (gateway != null && !TextUtils.isEmpty(gateway.site_location)) {
                            detail = gateway.site_location ?: ""
                        }
                        detail = if (card != null && !TextUtils.isEmpty(card.card_number)) {
                            if (!TextUtils.isEmpty(detail)) {
                                "$detail | ${FormatUtils.emptyIfBlank(card.card_number)}"
                            } else {
                                FormatUtils.emptyIfBlank(card.card_number)
                            }
                        } else {
                            detail
                        }
                    }
                    val extras = data.event_hw_info
                    val `when` = data.getEventTimeMillis()
                    accessItem = AccessItem(
                        title,
                        firstLine,
                        secondLine,
                        message,
                        source,
                        showIcon,
                        time,
                        detail,
                        availableVideosWithPermission,
                        extras,
                        `when`
                    )
                }
                builder.add(accessItem)
            }
        }
        // Walks backward so that adding an item at i does not shift the items not yet visited. A
        // divider goes between any two neighbours of the same type, so between access rows, and
        // also between two headers when a day produced no rows.
        for (i in builder.size - 1 downTo 0) {
            val current = builder[i]
            if (i > 0) {
                val previous = builder[i - 1]
                if (current.type === previous.type) {
                    builder.add(i, DividerItem())
                }
            }
        }
        return builder
    }

    /**
     * Matches by text, ignoring case, against the system name string. Any row whose name equals
     * that text is treated as a system row.
     */
    fun isSystemItem(item: AccessItem): Boolean {
        return !TextUtils.isEmpty(item.name) && item.name.equals(
            context.getString(R.string.system_name),
            true
        )
    }

    inner class DividerItem : ListElement {
        override val type: AccessListElementType = AccessListElementType.divider
    }

    inner class HeaderItem(val title: String) : ListElement {
        override val type: AccessListElementType = AccessListElementType.header
    }

    inner class AccessItem(
        val name: String,
        val firstLine: String?,
        val secondLine: String?,
        val message: String,
        val source: String?,
        val showIcon: Boolean?,
        val eventTime: String,
        val detail: String,
        val videos: List<BrirotiaCamInfo>?,
        val extras: Map<String, String>?,
        val timestamp: Long?,
    ) :
        ListElement {
        override val type: AccessListElementType = AccessListElementType.access
    }

    interface ListElement {
        val type: AccessListElementType
    }

    /**
     * Ordinals are the view type ids, so the order here must match onCreateViewHolder, where any
     * ordinal other than access or header inflates a divider.
     */
    enum class AccessListElementType {
        header,
        access,
        divider
    }

    interface OnItemsSelectedListener {
        fun onItemsSelected(cameras: List<BrirotiaCamInfo>?, eventTimestamp: Long)
    }

    abstract class ItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    class HeaderViewHolder(val binding: ItemActivityLogHeaderBinding) :
        ItemViewHolder<HeaderItem>(
            binding.root
        )

    class DividerViewHolder(binding: ItemActivityLogDividerBinding) :
        ItemViewHolder<DividerItem>(
            binding.root
        )

    class AccessItemViewHolder(
        val binding: ItemAccessLogBinding
    ) :
        ItemViewHolder<AccessItem>(binding.root)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids are just positions, so the same event gets a new id whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(pos: Int): Int {
        return items[pos].type.ordinal
    }

    override fun onBindViewHolder(holder: ItemViewHolder<*>, pos: Int) {
        val item = items[pos]
        if (holder is HeaderViewHolder) {
            holder.binding.setLabel((item as HeaderItem).title)
            // Only the first header shows the toggle, and only when a listener is set. All other
            // headers hide the group, because recycled holders may still show it.
            if (pos == 0 && headerSwitchListener != null) {
                holder.binding.group.visibility = View.VISIBLE
                holder.binding.toggle.isChecked = showRelativeDates
                // The toggle only updates the flag and tells the listener. The labels already
                // shown stay the same until the list is built again.
                holder.binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                    showRelativeDates = isChecked
                    headerSwitchListener?.onToggle(isChecked)
                }
            } else {
                holder.binding.group.visibility = View.GONE
            }
        } else if (holder is AccessItemViewHolder) {
            val accessItem = item as AccessItem
            val showBrirotia = isSystemItem(accessItem)
            if (showBrirotia) {
                // The system icon or the person placeholder is chosen from isSystemItem. firstLine
                // is passed as the image source, and it holds an avatar URL or a tenant name
                // depending on the mode.
                holder.binding.accessUserPhoto.loadImage(
                    R.drawable.ic_system,
                    R.drawable.ic_system,
                    accessItem.firstLine,
                    false
                )
            } else {
                holder.binding.accessUserPhoto.loadImage(
                    R.drawable.ic_person_placeholder,
                    R.drawable.ic_person_placeholder,
                    accessItem.firstLine,
                    false
                )
            }
            holder.binding.tvAccessUserName.text = accessItem.name
            holder.binding.tvBuildingEvent.visibility =
                if (accessItem.showIcon == true) View.VISIBLE else View.GONE
            val parsedSource =
                if (accessItem.source != null) accessItem.source else ""
            // A null source becomes an empty string, so the !! here cannot fail.
            holder.binding.tvEventMessage.setIconText(accessItem.message, parsedSource!!)
            // An empty detail hides the view, so recycled rows do not keep old text.
            if (!TextUtils.isEmpty(accessItem.detail)) {
                holder.binding.tvEventDetail.text = accessItem.detail
                holder.binding.tvEventDetail.visibility = View.VISIBLE
            } else {
                holder.binding.tvEventDetail.visibility = View.GONE
            }
            holder.binding.tvEventTime.text = accessItem.eventTime
            // The hardware-info button needs both extras and the property policy to be enabled. An
            // empty map still shows it.
            holder.binding.ivHardwareInfo.visibility =
                if (accessItem.extras != null && PolicyManager.getPropertyPolicy().enabled) View.VISIBLE else View.GONE
            if (accessItem.videos != null && accessItem.videos.isNotEmpty()) {
                ViewUtils.show(holder.binding.imgVideoIcon)
            } else {
                ViewUtils.hide(holder.binding.imgVideoIcon)
            }
            holder.binding.ivHardwareInfo.setOnClickListener { v: View? ->
                val extras = accessItem.extras ?: return@setOnClickListener
                // Shows one "key: value" line per entry, for example {door=A, rssi=5} gives "door:
                // A" and "rssi: 5" on two lines.
                AlertDialog.Builder(context)
                    .setMessage(extras.entries.joinToString("\n") { "${it.key}: ${it.value}" })
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            // Sends the matched cameras and the event time in milliseconds to the listener. The
            // icon is hidden when videos is empty, as set above.
            holder.binding.imgVideoIcon.setOnClickListener { v: View? ->
                itemsSelectedListener?.onItemsSelected(
                    accessItem.videos,
                    accessItem.timestamp!!
                )
            }
            holder.binding.accessUserPhoto.setOnClickListener { v: View? ->
                if (mercuryEnabled && context is Activity) {
                    val unmasked =
                        !TextUtils.isEmpty(accessItem.name) && accessItem.name.equals(
                            context.getString(R.string.system_name),
                            true
                        )
                    val noProfileInfo =
                        accessItem.firstLine == null && accessItem.secondLine == null
                    // Opens the profile only for non-system names with at least one of firstLine
                    // or secondLine present (UserProfileActivity and its extra keys: no file holds
                    // them, so named here by class name and key text). secondLine goes in as the tenant UUID and firstLine
                    // as the tenant id, so either may be null in the intent.
                    if (!unmasked && !noProfileInfo) {
                        context.startActivity(
                            Intent().setClassName(context, "io.alsavel.admin.users.UserProfileActivity")
                                .putExtra(
                                    "tenant_uuid",
                                    accessItem.secondLine
                                )
                                .putExtra(
                                    "tenant_id",
                                    accessItem.firstLine
                                )
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        return when (viewType) {
            // These inflate the layouts whose binding classes match the holder types created here.
            // The else branch covers divider and any other view type.
            AccessListElementType.access.ordinal -> {
                val binding = DataBindingUtil.inflate<ItemAccessLogBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_access_log,
                    parent,
                    false
                )
                AccessItemViewHolder(binding)
            }

            AccessListElementType.header.ordinal -> {
                val headerBinding =
                    DataBindingUtil.inflate<ItemActivityLogHeaderBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_activity_log_header,
                        parent,
                        false
                    )
                HeaderViewHolder(headerBinding)
            }

            else -> {
                val dividerBinding =
                    DataBindingUtil.inflate<ItemActivityLogDividerBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.item_activity_log_divider,
                        parent,
                        false
                    )
                DividerViewHolder(dividerBinding)
            }
        }
    }
}
