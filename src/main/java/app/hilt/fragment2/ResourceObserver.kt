/*
 * Maps values delivered to an androidx Observer onto messages or progress toggles for one of eight
 * fragment and view model pairings chosen by selector. Each branch casts the stored view model,
 * and in all but branch 0 the fragment, so a mismatched pairing fails with a ClassCastException.
 * Int values are treated as string resource ids and resolved with getString, String values are
 * shown as given, and Boolean values drive showProgress. A null value is ignored in every branch.
 */
package app.hilt.fragment2

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import accesslog3.AccessLogFilterFragment
import app.adapter.CustomAttributesViewModel
import app.cards.dialog.CardListFragment
import app.license.api.UserViewModel
import app.locations.LocationListViewModel
import app.location3.LocationListFragment
import app.pin.ui.PinFragment
import app.search3.AccountFragmentHost
import customattributes.ui.SettingsFragment
import adduser.AddUserViewModel
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ViewUtils

// Observer shared by several fragments; selector picks the fragment/view model pair.
class ResourceObserver (val target: ViewModel, val owner: BaseFragment, val selector: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {

        when(selector){
            // Selector 0 expects an Int resource id; a value that is not a valid string resource
            // makes getString throw Resources.NotFoundException.
            0 -> {
                val v = target as AccessOverviewListViewModel
                val at = owner
                (value as Int?)?.let { ViewUtils.showMessage(at.requireContext(), at.getString(it)) }
            }
            1 -> {
                val v = target as AccessLogFilterViewModel
                val f = owner as AccessLogFilterFragment
                (value as String?)?.let { ViewUtils.showMessage(f.requireContext(), it) }
            }
            2 -> {
                val v = target as AddUserViewModel
                val at = owner as AddUserFragment
                (value as String?)?.let { ViewUtils.showMessage(at.requireContext(), it) }
            }
            // Selectors 3 to 5 all expect Boolean progress flags, so a message String sent to them
            // fails the cast.
            3 -> {
                val v = target as CardListViewModel
                val at = owner as CardListFragment
                (value as Boolean?)?.let { at.showProgress(it) }
            }
            4 -> {
                val v = target as CustomAttributesViewModel
                val at = owner as SettingsFragment
                (value as Boolean?)?.let { at.showProgress(it) }
            }

            5 -> {
                val v = target as LocationListViewModel
                val at = owner as LocationListFragment
                (value as Boolean?)?.let { at.showProgress(it) }
            }

            6 -> {
                val v = target as PinViewModel
                val at = owner as PinFragment
                (value as Int?)?.let { ViewUtils.showMessage(at.requireContext(), at.getString(it)) }
            }
            else -> {
                // Any selector other than 0 to 6 lands here, so it must really carry a
                // UserViewModel and an AccountFragmentHost.
                val v = target as UserViewModel
                val at = owner as AccountFragmentHost
                (value as Int?)?.let { ViewUtils.showMessage(at.requireContext(), at.getString(it)) }
            }
        }
    }

}
