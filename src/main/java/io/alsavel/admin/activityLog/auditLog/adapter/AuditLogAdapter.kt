/*
 * Turns audit-log records into a flat RecyclerView list of day headers, event rows and dividers,
 * with times shown in locationTimeZone. buildListItems sorts the records newest first and groups
 * them by day. The caller stores the result in items, which getItemCount, getItemViewType and
 * onBindViewHolder all read by position. The first header, when a listener is set, carries a
 * toggle that switches between relative and absolute day labels, rebuilds items from auditLogs and
 * notifies the listener.
 */
package io.alsavel.admin.activityLog.auditLog.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import io.alsavel.R
import io.alsavel.core.base.BaseActivity
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import app.filter.ToggleListener
import app.databinding2.FrameBinding
import app.databinding2.IconRowBinding
import app.databinding2.SwitchGroupBinding

class AuditLogAdapter(private val context: Context, var locationTimeZone: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var listener: ToggleListener? = null
  var auditLogs = ArrayList<AuditLogResponse.Data>()
  internal var items = ArrayList<ListItem>()
  /**
   * Both formatters are shared across calls, so their time zone is set again just before each
   * format call.
   */
  private val timeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
  private val dateFormat = SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault())
  /**
   * When true, headers for today and yesterday use string resources instead of a formatted date.
   * Only the header toggle changes it.
   */
  private var relativeDates: Boolean = false

  /**
   * Sorts the passed list in place, newest first; a header is added whenever the year and day of
   * year change, so grouping relies on that order.
   */
  internal fun buildListItems(auditLogs: ArrayList<AuditLogResponse.Data>): List<ListItem> {
    // newest events first
    auditLogs.sortWith(Comparator { first, second -> second.getEventDate().compareTo(first.getEventDate()) })
    val listItems: MutableList<ListItem> = ArrayList()
    var lastDayOfYear = -1
    val now = Calendar.getInstance(TimeZone.getTimeZone(locationTimeZone))
    // Encodes a day as year*1000 + day of year, e.g. day 33 of year Y gives Y*1000+33. Day of year
    // never exceeds 366, so two days never share a key.
    val today = now[Calendar.YEAR] * 1000 + now[Calendar.DAY_OF_YEAR]
    // Calendar rolls the year back as needed, so on the first day of a year, yesterday's key uses
    // the previous year and its last day number.
    now.add(Calendar.DAY_OF_YEAR, -1)
    val yesterday = now[Calendar.YEAR] * 1000 + now[Calendar.DAY_OF_YEAR]
    for (data in auditLogs) {
      val eventDate = data.getEventDate()
      val cal = Calendar.getInstance()
      cal.time = eventDate
      // Changing the zone after setting the instant makes Calendar recompute its fields, so YEAR
      // and DAY_OF_YEAR are read in the location's zone.
      cal.timeZone = TimeZone.getTimeZone(locationTimeZone)
      val viewHeader = cal[Calendar.YEAR] * 1000 + cal[Calendar.DAY_OF_YEAR]
      // A header is added only when the day key changes from the previous record, which works only
      // because the list was just sorted.
      if (lastDayOfYear != viewHeader) {
        lastDayOfYear = viewHeader
        var itemHeader = ""
        if (today == viewHeader && relativeDates) {
          itemHeader = context.getString(R.string.log_adapter_today)
        } else if (yesterday == viewHeader && relativeDates) {
          itemHeader = context.getString(R.string.log_adapter_yesterday)
        } else {
          dateFormat.timeZone = TimeZone.getTimeZone(locationTimeZone)
          itemHeader = dateFormat.format(data.getEventDate())
        }
        listItems.add(HeaderItem(itemHeader))
      }
      timeFormat.timeZone = TimeZone.getTimeZone(locationTimeZone)
      val eventTime = timeFormat.format(data.getEventDate())
      // A record with a null actor adds no row, though its day header may already have been added
      // above.
      data.actor?.let { actor ->
        val name = when {
          actor.type == "PERSON" -> {
            actor.user_name
          }
          actor.type == "SYSTEM" -> {
            data.api_key_name?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.system_name)
          }
          else -> context.getString(R.string.system_name)
        }
        listItems.add(AuditItem(name, actor.getAvatarSmall(), actor.user_id, data.event_message, data.event_style?.icon, eventTime, data.event_hw_info))
      }
    }
    // put a divider between neighbouring items of the same type
    var index = listItems.size - 1
    // Walking backwards means an insert at index shifts only items already visited. E.g. [H, A,
    // A]: at index 2, the A matches the A before it, giving [H, A, D, A]; at index 1, A versus H
    // adds nothing. Two adjacent headers also get a divider.
    while (index >= 0) {
      val now = listItems[index]
      if (index - 1 >= 0 && now.type == listItems[index - 1].type) {
        listItems.add(index, DividerItem())
      }
      index--
    }

    return listItems
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: BaseViewHolder<*>
    when (viewType) {
      // viewType is an AuditListElementType ordinal from getItemViewType. The divider, and any
      // other value, falls to the else branch.
      AuditListElementType.header.ordinal -> {
        val binding: SwitchGroupBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_activity_log_header, parent, false)
        viewHolder = HeaderViewHolder(binding)
      }
      AuditListElementType.audit.ordinal -> {
        val binding: IconRowBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_audit_log, parent, false)
        viewHolder = AuditViewHolder(binding)
      }
      else -> {
        val binding: FrameBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_activity_log_divider, parent, false)
        viewHolder = DividerViewHolder(binding)
      }
    }
    return viewHolder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val baseHolder: BaseViewHolder<*> = holder as BaseViewHolder<*>
    val listItem = items[position]
    if (baseHolder is HeaderViewHolder) {
      val header = listItem as HeaderItem
      baseHolder.binding.setLabel(header.title)
      val binding = baseHolder.binding
      // Only the header at position 0 shows the toggle group, and only while a listener is
      // attached; other headers hide it.
      if (position == 0 && listener != null) {
        binding.group.visibility = View.VISIBLE
        val isChecked = relativeDates
        binding.toggle.isChecked = isChecked
        // This rebuilds from the auditLogs field rather than from items, so the caller must keep
        // that field filled. buildListItems also re-sorts it in place.
        binding.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
          relativeDates = isChecked
          items = ArrayList(buildListItems(auditLogs))
          notifyDataSetChanged()
          listener?.onToggle(isChecked)
        }
      } else {
        binding.group.visibility = View.GONE
      }
    } else if (baseHolder is AuditViewHolder) {
      val auditLog = listItem as AuditItem
      // A row counts as a system item when its display name equals the system_name string,
      // ignoring case, so a SYSTEM row shown under an API key name uses the placeholder icon.
      val systemItem = isSystemItem(auditLog)
      val avatarPicture = auditLog.photoUrl
      if (systemItem) {
        baseHolder.binding.rightIcon.loadImage(R.drawable.ic_system, R.drawable.ic_system, avatarPicture, false)
      } else {
        baseHolder.binding.rightIcon.loadImage(R.drawable.ic_db_placeholder, R.drawable.ic_db_placeholder, avatarPicture, false)
      }
      baseHolder.binding.rightIcon.setOnClickListener { view ->
        AuditLogDetailDialog().showDialogFragment(context as BaseActivity, auditLog.details, auditLog.location)
      }
      baseHolder.binding.apply {
        subtitleText.text = auditLog.name
        fontIcon.setIconText((auditLog.message), (auditLog.location ?: ""))
        titleText.text = auditLog.eventTime
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether or not
        // details exist.
        leftIcon.visibility = if (auditLog.details == null) View.INVISIBLE else View.VISIBLE
      }
    }
  }

  /**
   * Returns false for an empty name before comparing.
   */
  private fun isSystemItem(auditLog: AuditItem) = !TextUtils.isEmpty(auditLog.name) && auditLog.name.equals(context.getString(R.string.system_name), true)

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    return items[position].type.ordinal
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  internal interface ListItem {
    val type: AuditListElementType
  }

  enum class AuditListElementType {
    header, audit, divider
  }

  internal abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

  internal class AuditViewHolder(val binding: IconRowBinding) : BaseViewHolder<AuditItem>(binding.root)

  internal class DividerViewHolder(binding: FrameBinding) : BaseViewHolder<DividerItem>(binding.root)

  internal class HeaderViewHolder(val binding: SwitchGroupBinding) : BaseViewHolder<HeaderItem>(binding.root)

  internal class DividerItem : ListItem {
    override val type
      get() = AuditListElementType.divider
  }

  internal class AuditItem(val name: String, val photoUrl: String?, val userId: String?, val message: String, val location: String?, val eventTime: String,
                           val details: @JvmSuppressWildcards Map<String, String>?) : ListItem {
    override val type
      get() = AuditListElementType.audit
  }

  internal class HeaderItem(val title: String) : ListItem {
    override val type
      get() = AuditListElementType.header
  }
}
