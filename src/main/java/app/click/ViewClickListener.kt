package app.click

import android.view.View
import app.badge.model.BadgeTypeListResponse
import app.badges2.BadgeAdapter
import io.alsavel.core.utils.ConsumableValue

/**
 * Handles one of several view clicks, chosen by [kind], with its [owner] and [item]. The kind
 * handled here is 4: a badge row of BadgeAdapter was tapped, and the badge goes to the badge
 * list's view model (selectedBadgeEvent, which BadgeDialog observes).
 */
class ViewClickListener(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val item: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            4 -> {
                val adapter = owner as BadgeAdapter
                adapter.listener?.selectedBadgeEvent?.setValue(ConsumableValue(item as BadgeTypeListResponse.BadgeType))
            }
        }
    }
}
