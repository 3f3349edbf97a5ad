/*
 * One click listener class covers several views: kind picks the branch and how first and second
 * are cast. Kind 0 calls a on an ArticleViewState.TeamPresenceState, 1 reports a location's access
 * groups, 2 reports a tenant, 3 toggles a visitor type's selection, and any other kind reports an
 * upcoming invitation. A kind paired with the wrong objects throws ClassCastException on click.
 */
package app.ui.click

import android.view.View
import com.google.android.material.button.MaterialButton
import io.intercom.android.sdk.helpcenter.articles.ArticleViewState
import io.intercom.android.sdk.helpcenter.component.a
import io.alsavel.admin.visitorManagement.miraRex.adapter.UpcomingVisitorAdapter
import io.alsavel.core.utils.ViewUtils
import app.visitor.multiday.TenantLiteModel
import app.location2.LocationAdapter
import app.directory2.LocationData
import adapter.TenantSelectionAdapter
import visitor.type.SelectVisitorTypeResponse
import app.visitors.ui.VisitorTypeAdapter

class ClickDispatcher(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // A null clicked view throws here.
            0 -> (first as ArticleViewState.TeamPresenceState).a(second as MaterialButton, v!!)
            // Reports only when there is more than one access group; a null list, an empty list or
            // a single group does nothing.
            1 -> (first as LocationData).accessGroups
                ?.takeIf { it.size > 1 }
                ?.let { (second as LocationAdapter).listener.onAccessSelected(it) }
            2 -> (first as TenantSelectionAdapter).listener
                .onTenantSelected(second as TenantLiteModel)
            3 -> {
                val model = first as SelectVisitorTypeResponse.VisitorType
                val boundHolder = second as VisitorTypeAdapter.VisitorTypeViewHolder
                // Toggle the selection and update the check mark
                model.selected = !model.selected
                // The model's selected flag holds the state, and the check mark only mirrors it.
                if (model.selected)
                    ViewUtils.show(boundHolder.binding.imgSelection)
                else
                    ViewUtils.hide(boundHolder.binding.imgSelection)
            }
            else -> (first as UpcomingVisitorAdapter).listener
                .onInvitationClick((second as UpcomingVisitorAdapter.InvitationItem).invitation)
        }
    }
}
