package app.click2

import android.content.Context
import android.view.View
import android.widget.Toast


import injection.StringHelpers

import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import io.intercom.android.sdk.homescreen.NewConversationCardViewHolder
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.core.widget.AlsavelSlideSwitch2

import app.screens.DialogClickListener
import door.schedule.GaldaLinFragment
import door.schedule.ApplyImmediatelyListener
import door.schedule.ApplyNextIntervalListener
import app.galdalin.GaldaLinModel
import app.location.AssignLocationFragment
import selectlocation.ui2.LocationFragment
import app.locationlist.AccessFragment
import dialogs.MaterialDialogBuilder
import app.fragment.base.VisitorAccessGroupFragment
import multiselect.SelectionDialogFragment
import door.list.DoorListAdapter

/**
 * Single receiver for several click handlers.
 * kind: selects which handler runs.
 * target: the object the handler acts on.
 */
class ClickRouter(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val controlView = (target as androidx.media3.ui.c_2.a_2).`this$0$`
                val player = controlView.B0
                // 29: command for changing track selection parameters
                if (player != null && player.G(29)) {
                    val parameters = controlView.B0.R()
                    controlView.B0.I(parameters.a().b(1).k(1).a())
                    val text = controlView.resources.getString(R.string.exo_track_selection_auto)
                    controlView.f.b[1] = text
                    controlView.k.dismiss()
                }
            }
            1 -> FragmentInputBinding.handleClick(target as FragmentInputBinding, view)
            2 -> IntercomArticleSearchActivity.o(target as IntercomArticleSearchActivity, view)
            3 -> NewConversationCardViewHolder.a(target as NewConversationCardViewHolder, view)
            4 -> (target as MainActivity).locationUtils.handleClick()
            5 -> (target as AccessFragment).G(false, false)
            6 -> {
                val adapter = target as DoorListAdapter
                val context = adapter.context
                Toast.makeText(context, context.getString(R.string.you_do_not_have_permission), Toast.LENGTH_SHORT).show()
            }
            7 -> {
                val fragment = target as GaldaLinFragment
                if (fragment.scheduleModel?.schedule == null) {
                    val context: Context? = fragment.requireContext()
                    val message: String? = fragment.requireContext().getString(R.string.txt_please_select_schedule)
                    if (context != null && message != null) {
                        try {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                                StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                            }
                        }
                    }
                    return
                }
                if (fragment.isAccessModeRequired() && fragment.scheduleModel?.accessMode == null) {
                    val context: Context? = fragment.requireContext()
                    val message: String? = fragment.requireContext()
                        .getString(R.string.txt_please_select_schedule_access_mode)
                    if (context != null && message != null) {
                        try {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                                StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                            }
                        }
                    }
                    return
                }
                val door = fragment.door ?: return
                if (fragment.isAccessModeRequired() && fragment.scheduleModel?.isEnabled == true && fragment.isScheduleActive()) {
                    val context = fragment.requireContext()
                    val schedule = fragment.findSchedule(fragment.scheduleId, fragment.schedules)
                    val message = context.getString(
                        R.string.txt_schedule_is_active_do_want_to_apply_immediately,
                        schedule?.name
                    )
                    MaterialDialogBuilder(fragment.requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                        .setTitle(fragment.requireContext().getString(R.string.txt_confirm_changes))
                        .setMessage(message)
                        .setNeutralButton(fragment.requireContext().getString(R.string.cancel), DialogClickListener(1))
                        .setNegativeButton(
                            fragment.requireContext().getString(R.string.txt_apply_immediately),
                            ApplyImmediatelyListener(fragment, door)
                        )
                        .setPositiveButton(
                            fragment.resources.getString(R.string.txt_apply_next_interval),
                            ApplyNextIntervalListener(fragment, door)
                        )
                        .show()
                    return
                }
                val current = fragment.scheduleModel
                if (current != null && !current.isEnabled) {
                    val disabled = GaldaLinModel(isEnabled = false)
                    fragment.binding.viewModel?.saveSchedule(disabled, door, fragment.requestParams())
                } else {
                    fragment.binding.viewModel?.saveSchedule(fragment.scheduleModel!!, door, fragment.requestParams())
                }
            }
            8 -> {
                val fragment = target as AssignLocationFragment
                fragment.activity?.setResult(-1)
                fragment.activity?.finish()
            }
            9 -> (target as LocationFragment).G(false, false)
            10 -> {
                val fragment = target as VisitorAccessGroupFragment
                val items = fragment.accessItems
                if (items != null) {
                    val dialog = SelectionDialogFragment()
                    val title = fragment.requireContext().getString(R.string.txt_access)
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    SelectionDialogFragment.showSelection(dialog, title, items, true, fragmentManager)
                }
            }
            11 -> (target as AlsavelSlideSwitch2).toggle()
            else -> {
                val fragment = target as SelectionDialogFragment
                fragment.l?.cancel()
                fragment.G(false, false)
            }
        }
    }
}
