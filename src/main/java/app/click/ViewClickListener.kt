package app.click

import android.view.View
import app.badge.model.BadgeTypeListResponse
import app.badges2.BadgeAdapter
import app.directory2.LocationData
import app.location2.LocationAdapter
import io.alsavel.core.utils.ConsumableValue

/**
 * Handles one of several view clicks, chosen by [kind], with its [owner] and [item]. Kind 2: an
 * access overview row's elevator access cell (LocationData, LocationAdapter). Kind 4: a badge row of BadgeAdapter was tapped, and the badge goes to the badge
 * list's view model (selectedBadgeEvent, which BadgeDialog observes).
 */
class ViewClickListener(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val item: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // The elevator access cell of an access overview row: two or more groups open the
            // group list, as the access group cell does.
            2 -> (owner as LocationData).elevatorAccessGroups
                ?.takeIf { it.size > 1 }
                ?.let { (item as LocationAdapter).listener.onAccessSelected(it) }
            4 -> {
                val adapter = owner as BadgeAdapter
                adapter.listener?.selectedBadgeEvent?.setValue(ConsumableValue(item as BadgeTypeListResponse.BadgeType))
            }
        }
    }
}
