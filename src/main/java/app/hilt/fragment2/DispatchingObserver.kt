/*
 * Turns values delivered to an androidx Observer into UI feedback for one of ten fragment and view
 * model pairings, chosen by the selector given at construction. Each onChanged call casts the
 * stored view model, and in all but branch 0 the fragment, to the types its branch expects. It
 * then casts the emitted value; if the result is non-null, it shows it as a message or toast, or
 * in one branch toggles a progress indicator. The selector is fixed for the observer's life, so a
 * mismatched selector, view model, fragment or value type fails with a ClassCastException on the
 * first emission.
 */
package app.hilt.fragment2

import injection.StringHelpers

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import io.alsavel.admin.accessOverview.viewModel.AccessOverviewListViewModel
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ViewUtils
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel
import io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel
import app.cards.dialog.CardListFragment
import app.location3.LocationListFragment
import app.locations.LocationListViewModel
import app.pin.ui.PinFragment
import selectday.SelectDayFragment
import selectlocation.ui.SelectLocationFragment
import checkinstatus.StatusFragment
import notifyme.NotificationSelectionScreen

// Observer shared by several fragments; selector picks the fragment/view model pair.
class DispatchingObserver (val target: ViewModel, val owner: BaseFragment, val selector: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(selector){
            0 -> {
                // This cast checks that the selector matches the view model passed in. A mismatched
                // view model throws here, before any message is shown.
                val v = target as AccessOverviewListViewModel
                // Branch 0 keeps the owner as a plain BaseFragment, so any fragment type is
                // accepted; only requireContext is used on it.
                val at = owner
                (value as String?)?.let { ViewUtils.showMessage(at.requireContext(), it) }
            }
            1 -> {
                val v = target as CardListViewModel
                // From here on the owner is cast too, so both halves of the pair must match the
                // selector.
                val at = owner as CardListFragment
                (value as String?)?.let { ViewUtils.showMessage(at.requireContext(), it) }
            }
            2 -> {
                val v = target as LocationListViewModel
                val at = owner as LocationListFragment
                (value as String?)?.let { ViewUtils.showMessage(at.requireContext(), it) }
            }
            3 -> {
                val v = target as PinViewModel
                val at = owner as PinFragment
                (value as String?)?.let { ViewUtils.showMessage(at.requireContext(), it) }
            }
            // Unlike the message branches, this one expects a Boolean and forwards it to
            // showProgress, so a String emitted here fails the cast.
            4 -> {
                val v = target as UserDetailViewModel
                val at = owner as UserDetailFragment
                (value as Boolean?)?.let { at.showProgress(it) }
            }
            // Branches 5, 7, 8 and else show the text with a long Toast directly instead of going
            // through ViewUtils.showMessage.
            5 -> {
                val v = target as ViewAllViewModel
                val at = owner as ViewAllFragment
                (value as String?)?.let { Toast.makeText(at.requireContext(), it, Toast.LENGTH_LONG).show()}
            }
            6 -> {
                val v = target as VisitorNotificationViewModel
                // This branch reads the nullable context rather than calling requireContext, so an
                // emission while the fragment is detached is dropped instead of throwing
                // IllegalStateException.
                val at = owner as NotificationSelectionScreen
                (value as String?)?.let { message ->
                    at.context?.let { context ->
                        try {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            // The second logger runs only when StringHelpers.logAndGetMessage returns
                            // non-null. The exception is swallowed either way, so no message
                            // failure leaves this observer.
                            if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                                StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                            }
                        }
                    }
                }
            }
            7 -> {
                val v = target as CheckInStatusViewModel
                val at = owner as StatusFragment
                (value as String?)?.let { Toast.makeText(at.requireContext(), it, Toast.LENGTH_LONG).show()}
            }
            8 -> {
                val v = target as SelectDayViewModel
                val at = owner as SelectDayFragment
                (value as String?)?.let { Toast.makeText(at.requireContext(), it, Toast.LENGTH_LONG).show()}
            }
            else -> {
                // Reached for any selector outside 0 to 8, negatives included, so an unexpected
                // selector fails on these casts unless it really carries the select-location pair.
                val v = target as SelectLocationViewModel
                val at = owner as SelectLocationFragment
                (value as String?)?.let { Toast.makeText(at.requireContext(), it, Toast.LENGTH_LONG).show()}
            }
        }
    }

}
