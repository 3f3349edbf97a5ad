/*
 * Forwards each value a LiveData observer receives to a stored callback, after first reading one
 * static field picked by the integer kind. Kinds 0 to 27 each name a screen, dialog or helper
 * class. The field's value is thrown away, so the kind only decides which class is touched before
 * the callback runs. The callback always runs exactly once per change, whatever the kind.
 */
package app.observers2

import androidx.lifecycle.Observer
import app.addvisitor.watchers.AddVisitorFragment
import badgelist.BadgeDialog
import app.contact.ContactFragmentHost
import app.altalia.AltaLiaFragment
import app.doorlist.DoorListFragment
import app.favorites.FavoritesDoorFragment
import app.fragment.base.VisitorAccessGroupFragment
import app.hilt.fragment.VisitorFragment
import app.hilt.fragment3.AddLocationFragment
import selectlocation.ui2.LocationFragment
import app.login.LoginFragment
import app.visitor.editdetail.PaymentFragmentHost
import app.customrole.RoleDialog
import app.search2.PelreZaFragment
import app.search3.AccountFragmentHost
import app.ui4.TransferFragmentHost
import app.ui.base.ChatFragmentHost
import app.ui2.AdminFilterFragment
import app.visitor.suggestion.VisitorSuggestionFragment
import door.schedule.GaldaLinFragment
import fragment.activity.DialogHelper
import fragments.BadgeFragmentHost
import io.alsavel.admin.userDetail.UserDetailFragment
import pinlist.PinListFragment

/**
 * Kind is fixed at construction, so one instance reads the same class on every change. The
 * callback receives each emitted value as is, nulls included.
 */
class TaggedCallbackObserver<T>(
    val kind: Int,
    val callback: (T?) -> Unit
) : Observer<T?> {

    override fun onChanged(value: T?) {
        // The static read makes sure the owning screen's class is initialized before the callback runs
        when (kind) {
            0 -> AdminActivityLogFragment.FIRST_INDEX
            // Kinds 1 and 2 read the same field and so behave alike. The same holds for 10 and 11,
            // 16 and 17, and 21 and 22.
            1 -> AltaLiaFragment.UNSET
            2 -> AltaLiaFragment.UNSET
            3 -> DoorListFragment.requestCode
            4 -> PelreZaFragment.INITIAL_POSITION
            5 -> FavoritesDoorFragment.DEFAULT_VALUE
            6 -> GaldaLinFragment.ZERO_CODE
            7 -> BadgeDialog.DEFAULT_INDEX
            8 -> RoleDialog.DEFAULT_INDEX
            9 -> AdminFilterFragment.DEFAULT_INDEX
            10 -> AddLocationFragment.DEFAULT_INDEX
            11 -> AddLocationFragment.DEFAULT_INDEX
            12 -> LocationFragment.DEFAULT_INDEX
            13 -> PinListFragment.INDEX
            14 -> UserDetailFragment.NO_FLAGS
            15 -> AccountFragmentHost.DEFAULT_INDEX
            16 -> AddVisitorFragment.defaultCode
            17 -> AddVisitorFragment.defaultCode
            18 -> PaymentFragmentHost.DEFAULT_INDEX
            19 -> TransferFragmentHost.DEFAULT_INDEX
            20 -> VisitorFragment.DEFAULT_INDEX
            21 -> ChatFragmentHost.DEFAULT_INDEX
            22 -> ChatFragmentHost.DEFAULT_INDEX
            23 -> VisitorAccessGroupFragment.DEFAULT_INDEX
            24 -> ContactFragmentHost.DEFAULT_INDEX
            25 -> DialogHelper.DEFAULT_INDEX
            26 -> VisitorSuggestionFragment.INITIAL_VALUE
            // Every kind not listed, such as 28 or a negative number, falls through to the
            // LoginFragment read below.
            27 -> BadgeFragmentHost.DEFAULT_INDEX
            else -> LoginFragment.defaultRequestCode
        }.run {
            // The constant becomes run's receiver but is unused, so the callback gets the original
            // value untouched.
            callback(value)
        }
    }
}
