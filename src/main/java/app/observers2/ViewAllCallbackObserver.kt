/*
 * Works the same way as the tagged observer but with its own kind table. Each change triggers one
 * static field read, picked by kind from 0 to 25, and then passes the received value to the
 * callback. The field's value is discarded. Only the class touched differs between kinds.
 */
package app.observers2

import androidx.lifecycle.Observer
import app.addvisitor.watchers.AddVisitorFragment
import app.cards.dialog.CardListFragment
import app.contact.ContactFragmentHost
import app.altalia.AltaLiaFragment
import app.doorlist.DoorListFragment
import app.favorites.FavoritesDoorFragment
import app.fragment.base.VisitorAccessGroupFragment
import app.hilt.base.BrowseFragmentHost
import app.hilt.fragment.VisitorFragment
import app.hilt.fragment3.AddLocationFragment
import selectlocation.ui2.LocationFragment
import app.pin.ui.PinFragment
import app.search3.AccountFragmentHost
import app.currentreservation.ThemeFragmentHost
import app.ui.base.ChatFragmentHost
import app.ui2.AdminFilterFragment
import app.visitor.suggestion.VisitorSuggestionFragment
import app.customrole.RoleDialog
import door.schedule.GaldaLinFragment
import fragment.activity.DialogHelper
import fragments.BadgeFragmentHost
import io.alsavel.admin.viewAll.ViewAllFragment
import pinlist.PinListFragment

/**
 * The kind numbering here differs from the tagged observer's. For example, kind 1 reads
 * BrowseFragmentHost here, and kind 15 reads ViewAllFragment.
 */
class ViewAllCallbackObserver<T>(
    val kind: Int,
    val callback: (T?) -> Unit
) : Observer<T?> {

    override fun onChanged(value: T?) {
        // The static read makes sure the owning screen's class is initialized before the callback runs
        when (kind) {
            0 -> AdminActivityLogFragment.FIRST_INDEX
            1 -> BrowseFragmentHost.DEFAULT_INDEX
            // Kinds 2 and 3 read the same field. So do 16 and 17, and 19 and 20.
            2 -> AltaLiaFragment.UNSET
            3 -> AltaLiaFragment.UNSET
            4 -> DoorListFragment.requestCode
            5 -> FavoritesDoorFragment.DEFAULT_VALUE
            6 -> GaldaLinFragment.ZERO_CODE
            7 -> CardListFragment.DEFAULT_POSITION
            8 -> RoleDialog.DEFAULT_INDEX
            9 -> AdminFilterFragment.DEFAULT_INDEX
            10 -> AddLocationFragment.DEFAULT_INDEX
            11 -> LocationFragment.DEFAULT_INDEX
            12 -> PinFragment.defaultIndex
            13 -> PinListFragment.INDEX
            14 -> AccountFragmentHost.DEFAULT_INDEX
            15 -> ViewAllFragment.DEFAULT_INDEX
            16 -> AddVisitorFragment.defaultCode
            17 -> AddVisitorFragment.defaultCode
            18 -> VisitorFragment.DEFAULT_INDEX
            19 -> ChatFragmentHost.DEFAULT_INDEX
            20 -> ChatFragmentHost.DEFAULT_INDEX
            21 -> VisitorAccessGroupFragment.DEFAULT_INDEX
            22 -> ContactFragmentHost.DEFAULT_INDEX
            23 -> DialogHelper.DEFAULT_INDEX
            24 -> VisitorSuggestionFragment.INITIAL_VALUE
            // Any kind above 25 or below 0 falls through to the ThemeFragmentHost read.
            25 -> BadgeFragmentHost.DEFAULT_INDEX
            else -> ThemeFragmentHost.DEFAULT_INDEX
        }.run {
            // Run's receiver, the read constant, is ignored. The callback always receives the
            // observed value, including null.
            callback(value)
        }
    }
}
