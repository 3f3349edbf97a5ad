/*
 * Implements a LiveData Observer whose onChanged passes each value, null included, to a lambda
 * given at construction. The kind number picks a branch that first reads a companion property of
 * one fragment, dialog or helper class and then calls the callback. In every branch the callback
 * receives the value unchanged, so the kind only decides which companion property gets read. Kinds
 * 0 to 24 have their own branches, and any other number, negative ones included, falls through to
 * the LoginFragment branch.
 */
package app.hilt.fragment2

import androidx.lifecycle.Observer
import app.addvisitor.watchers.AddVisitorFragment
import app.contact.ContactFragmentHost
import app.altalia.AltaLiaFragment
import app.doorlist.DoorListFragment
import app.fragment.base.VisitorAccessGroupFragment
import app.hilt.fragment.VisitorFragment
import app.hilt.fragment3.AddLocationFragment
import app.location3.LocationListFragment
import app.login.LoginFragment
import app.observers.PeltaLinFragment
import app.observers2.AdminActivityLogFragment
import app.search2.PelreZaFragment
import app.ui.base.ChatFragmentHost
import app.ui2.AdminFilterFragment
import app.ui4.TransferFragmentHost
import app.visitor.editdetail.PaymentFragmentHost
import app.visitor.suggestion.VisitorSuggestionFragment
import badgelist.BadgeDialog
import door.schedule.GaldaLinFragment
import fragment.activity.DialogHelper
import fragment.lifecycle.SelectTenantFragment
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.userDetail.UserDetailFragment

// Shared observer that forwards every change to the callback; kind tells which screen created it.
class ObserverHolderThird(private val kind: Int, private val callback: (Any?) -> Unit) : Observer<Any?> {
    /**
     * LiveData calls this on the main thread each time it dispatches a value while the observer's
     * owner is active.
     */
    override fun onChanged(value: Any?) {
        // kind is a private val fixed at construction, so each instance always takes the same
        // branch, matched by exact integer.
        when (kind) {
            0 -> {
                // Kind 0 reads AccessOverviewFragment.DEFAULT_CODE, which is 0 in that class.
                val code = AccessOverviewFragment.DEFAULT_CODE
                callback(value)
            }
            1 -> {
                val position = AdminActivityLogFragment.FIRST_INDEX
                callback(value)
            }
            2 -> {
                val page = PeltaLinFragment.DEFAULT_PAGE
                callback(value)
            }
            3 -> {
                val index = AddUserFragment.DEFAULT_INDEX
                callback(value)
            }
            4 -> {
                // Kinds 4 and 5 both read AltaLiaFragment.UNSET, so they behave identically.
                val startTime = AltaLiaFragment.UNSET
                callback(value)
            }
            5 -> {
                val endTime = AltaLiaFragment.UNSET
                callback(value)
            }
            6 -> {
                val code = DoorListFragment.requestCode
                callback(value)
            }
            7 -> {
                val index = PelreZaFragment.INITIAL_POSITION
                callback(value)
            }
            8 -> {
                val code = GaldaLinFragment.ZERO_CODE
                callback(value)
            }
            9 -> {
                val index = BadgeDialog.FIRST_PAGE_INDEX
                callback(value)
            }
            10 -> {
                val code = AdminFilterFragment.DEFAULT_INDEX
                callback(value)
            }
            11 -> {
                val code = AddLocationFragment.DEFAULT_INDEX
                callback(value)
            }
            12 -> {
                val code = LocationListFragment.DEFAULT_VALUE
                callback(value)
            }
            13 -> {
                val code = UserDetailFragment.NO_FLAGS
                callback(value)
            }
            14 -> {
                // Kinds 14 and 15 likewise both read AddVisitorFragment.defaultCode and behave
                // identically.
                val code = AddVisitorFragment.defaultCode
                callback(value)
            }
            15 -> {
                val code = AddVisitorFragment.defaultCode
                callback(value)
            }
            16 -> {
                val index = PaymentFragmentHost.initialValue
                callback(value)
            }
            17 -> {
                val code = SelectTenantFragment.DEFAULT_STATE
                callback(value)
            }
            18 -> {
                val index = TransferFragmentHost.DEFAULT_OFFSET
                callback(value)
            }
            19 -> {
                val code = VisitorFragment.DEFAULT_INDEX
                callback(value)
            }
            20 -> {
                val code = ChatFragmentHost.NO_POSITION
                callback(value)
            }
            21 -> {
                val code = VisitorAccessGroupFragment.DEFAULT_INDEX
                callback(value)
            }
            22 -> {
                val index = ContactFragmentHost.DEFAULT_INDEX
                callback(value)
            }
            23 -> {
                val code = DialogHelper.NO_VALUE
                callback(value)
            }
            24 -> {
                val index = VisitorSuggestionFragment.INITIAL_VALUE
                callback(value)
            }
            else -> {
                // Reached for any kind outside 0 to 24, for example 25 or -1, and it still
                // forwards the value to the callback.
                val code = LoginFragment.defaultRequestCode
                callback(value)
            }
        }
    }
}
