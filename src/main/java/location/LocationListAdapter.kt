/*
 * Shows UserInfo locations in a RecyclerView, one data-bound item_location_list_dialog row each. A
 * row shows the name and logo, marks a location whose uuid matches searchQuery ignoring case, and
 * hides the divider on the last row. A tap goes to the AccessFragment listener when present,
 * otherwise to the LocationFragment, and does nothing when both are null. rawLocationList is read
 * directly and never notified, so callers must notify the adapter after changing it.
 */
package location

import app.locationlist.AccessFragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import crash.AppContainer
import crashlog.CrashLogger
import crashlog.CrashReport
import app.databinding2.LocationItemBinding
import io.alsavel.R
import io.alsavel.core.user.model.UserInfo
import logging.Logger2
import selectlocation.ui2.LocationFragment

class LocationListAdapter(
    val listener: AccessFragment?,
    val searchQuery: String?,
    val planStatus: LocationFragment?
) : RecyclerView.Adapter<LocationListAdapter.ViewHolder>() {
    var rawLocationList = ArrayList<UserInfo>()
    override fun getItemCount(): Int {
        return rawLocationList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userinfo = rawLocationList[position]
        val location = userinfo.location
        holder.binding.title.text = location.name
        val logoImage: AppCompatImageView = holder.binding.locationLogoImage
        val logo = location.logo
        try {
            // A null or empty logo uses the bundled ic_logo directly. Otherwise Picasso loads the
            // logo string, with ic_logo as both placeholder and error image.
            if (TextUtils.isEmpty(logo)) {
                logoImage.setImageResource(R.drawable.ic_logo)
            } else {
                val requestCreator = Picasso.get().load(logo)
                requestCreator.placeholder(R.drawable.ic_logo)
                requestCreator.error(R.drawable.ic_logo)
                requestCreator.into(logoImage)
            }
        } catch (e: Exception) {
            // Report the failed image load as a non-fatal error
            val crashLogger: CrashLogger = AppContainer.getInstance().core.crashLogger
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            val crashReport = CrashReport(crashLogger, currentTimeMillis, e, thread)
            // Exceptions thrown while starting the load are reported as a CrashReport through the
            // app's crash logger, so the row still binds.
            Logger2.submit(crashLogger.worker, crashReport, e, "AlsavelLogger")
        }
        val StringSearch: Boolean =
            location.uuid.equals(searchQuery, ignoreCase = true)
        if (StringSearch) {
            holder.binding.image.visibility = View.VISIBLE
        } else {
            holder.binding.image.visibility = View.GONE
        }
        holder.binding.constraintLayout.setOnClickListener {
            if (listener != null) {
                listener.openSelectedLocation(userinfo)
            } else if (planStatus != null) {
                planStatus.setSelectedLocation(userinfo)
            }
        }
        // For example, with 5 items only layoutPosition 4 hides its divider. A former last row
        // only gets its divider back when it is bound again.
        holder.binding.divider.visibility =
            if (holder.layoutPosition == rawLocationList.size - 1) View.GONE else View.VISIBLE
        // Applies the pending binding changes now, so the row is complete before it is drawn.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<LocationItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_location_list_dialog,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: LocationItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )
}
