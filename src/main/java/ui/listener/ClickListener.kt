/*
 * Routes a view click by an integer id to one of several screens, casting the stored receiver to
 * the type that id expects and acting on it directly. Ids 0 to 8 each name one receiver type, and
 * every other id treats the receiver as a SelectionDialogFragment whose current choice goes to its
 * listener. A mismatched id and receiver only fails, with a ClassCastException, when the click
 * happens. Most branches read fragment state and then write into a view model, clear a field or
 * open a SelectionDialogFragment set up for that screen.
 */
package ui.listener

import android.view.View
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment
import io.intercom.android.sdk.homescreen.ArticleSearchCardViewHolder
import io.intercom.android.sdk.homescreen.NewConversationCardViewHolder
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import java.text.SimpleDateFormat
import java.util.Locale
import app.pin.ui.PinFragment
import door.schedule.GaldaLinFragment
import door.schedule.ScheduleListener
import app.hilt.fragment.VisitorFragment
import app.fragment.base.SelectedElevatorListener
import app.fragment.base.VisitorAccessGroupFragment
import app.hilt.base.PeltaLinFilterFragment
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class ClickListener(val id: Int, val type: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> (type as TapHandler).handleTap()

            // Ids 1 to 3 hand the receiver and the clicked view, which may be null, to a function
            // on the receiver's own class.
            1 -> ArticleFragment.J(type as ArticleFragment, view)

            2 -> ArticleSearchCardViewHolder.a(type as ArticleSearchCardViewHolder, view)

            3 -> NewConversationCardViewHolder.b(type as NewConversationCardViewHolder, view)

            4 -> {
                val fragment = type as PeltaLinFilterFragment
                val signInDate = fragment.binding.etSignInDate
                val signOutDate = fragment.binding.etSignOutDate
                // Only the sign-in range is validated
                if (signInDate.startDateCal != null && signInDate.endDateCal != null &&
                    signInDate.startDateCal.after(signInDate.endDateCal)
                ) {
                    // An inverted sign-in range only shows a message; nothing is written to the
                    // filter, so the previously applied filter values stay in place.
                    ViewUtils.showMessage(
                        fragment.requireContext(),
                        fragment.getString(R.string.checkIn_filter_date)
                    )
                } else {
                    // Each of the four bounds is formatted on its own as year-month-day in the
                    // default locale; an unset calendar gives null, and a formatting exception is
                    // logged and also gives null, so that bound is cleared instead of the click
                    // failing.
                    val signInFrom = signInDate.startCalendar?.let {
                        try {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it.time)
                        } catch (e: Exception) {
                            Logger.logError(e)
                            null
                        }
                    }
                    val signInTo = signInDate.endCalendar?.let {
                        try {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it.time)
                        } catch (e: Exception) {
                            Logger.logError(e)
                            null
                        }
                    }
                    val signOutFrom = signOutDate.startCalendar?.let {
                        try {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it.time)
                        } catch (e: Exception) {
                            Logger.logError(e)
                            null
                        }
                    }
                    val signOutTo = signOutDate.endCalendar?.let {
                        try {
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it.time)
                        } catch (e: Exception) {
                            Logger.logError(e)
                            null
                        }
                    }
                    // Without a bound view model the formatted values are discarded; with one, all
                    // seven filter fields are overwritten, nulls included, and the three
                    // selections are read from the view model at click time before the filter goes
                    // to applyFilterEvent.
                    val model = fragment.binding.viewModel
                    if (model != null) {
                        model.filter.signInFrom = signInFrom
                        model.filter.signInTo = signInTo
                        model.filter.signOutFrom = signOutFrom
                        model.filter.signOutTo = signOutTo
                        model.filter.primarySelection = model.primarySelection.d()
                        model.filter.secondarySelection = model.secondarySelection.d()
                        model.filter.tertiarySelection = model.tertiarySelection.d()
                        model.applyFilterEvent.j(ConsumableValue(model.filter))
                    }
                }
            }

            5 -> {
                val fragment = type as GaldaLinFragment
                // Opens a single-choice picker in schedule mode; under automatic access it also
                // carries a description about automatic door access.
                val dialog = SelectionDialogFragment()
                dialog.singleSelection = true
                if (fragment.isAutomaticAccess()) {
                    dialog.description =
                        fragment.requireContext().getString(R.string.txt_door_access_can_automatically)
                }
                dialog.scheduleMode = true
                dialog.listener = ScheduleListener(fragment)
                val items = ArrayList<SelectionItem>()
                val schedules = fragment.schedules
                if (schedules != null) {
                    for (schedule in schedules) {
                        // Under automatic access schedules are keyed by uuid, otherwise by id, and
                        // the same key both marks the current choice and becomes the item's value;
                        // with selectedScheduleId equal to one schedule's key only that row is
                        // checked, and with no selectedScheduleId none is.
                        val selected = fragment.selectedScheduleId != null &&
                            (if (fragment.isAutomaticAccess()) schedule.uuid == fragment.selectedScheduleId
                                else schedule.id == fragment.selectedScheduleId)
                        items.add(
                            SelectionItem(
                                schedule.name,
                                if (fragment.isAutomaticAccess()) schedule.uuid else schedule.id,
                                selected
                            )
                        )
                    }
                }
                SelectionDialogFragment.showSelection(
                    dialog,
                    fragment.requireContext().getString(R.string.txt_schedule),
                    items,
                    false,
                    fragment.requireActivity().supportFragmentManager
                )
            }

            6 -> {
                val fragment = type as PinFragment
                val viewModel = fragment.binding.viewModel
                if (viewModel != null) {
                    // The badge request is made even when pinInfo has no pinUuid, passing an empty
                    // string in its place.
                    viewModel.requestBadge(fragment.customerUuid(), fragment.pinInfo.pinUuid ?: "")
                }
            }

            7 -> {
                val fragment = type as VisitorFragment
                // Clearing both the stored value and its text field keeps the visible text in step
                // with selectedValue.
                fragment.selectedValue = null
                fragment.binding.selectedValueText.setText("")
            }

            8 -> {
                val fragment = type as VisitorAccessGroupFragment
                // Any one of view-only mode, missing edit permission or a locked fragment opens
                // the access list read-only; without access items no dialog is shown.
                val readOnly = fragment.isViewOnly() || !fragment.canEdit() || fragment.locked
                val items = fragment.accessItems
                if (items != null) {
                    val dialog = SelectionDialogFragment()
                    SelectionDialogFragment.showSelection(
                        dialog,
                        fragment.requireContext().getString(R.string.txt_access),
                        items,
                        readOnly,
                        fragment.requireActivity().supportFragmentManager
                    )
                    // Single-choice is set in every case, but SelectedElevatorListener is attached
                    // only outside view-only mode, so a view-only list has no listener to report
                    // to.
                    dialog.singleSelection = true
                    if (!fragment.isViewOnly()) {
                        dialog.singleSelection = true
                        dialog.listener = SelectedElevatorListener(fragment)
                    }
                }
            }

            else -> {
                // Every other id treats the receiver as the dialog itself: single mode reports the
                // row at the adapter's lastSelectedPos, multi mode the adapter's items, and either
                // reports null without an adapter. With no listener nothing is reported, yet
                // G(false, false) is still called.
                val dialog = type as SelectionDialogFragment
                if (dialog.singleSelection) {
                    val listener = dialog.listener
                    if (listener != null) {
                        val adapter = dialog.singleAdapter
                        val item = if (adapter != null) adapter.mSelectionList[adapter.lastSelectedPos] else null
                        listener.onItemSelected(item)
                    }
                } else {
                    val listener = dialog.listener
                    if (listener != null) {
                        val adapter = dialog.multiAdapter
                        val items = if (adapter != null) {
                            // While a filter is active only the visible matches are sent:
                            // filtering ten items down to three reports those three.
                            if (adapter.isFiltering) adapter.filteredItems else adapter.items
                        } else {
                            null
                        }
                        listener.onItemsSelected(items)
                    }
                }
                dialog.G(false, false)
            }
        }
    }
}
