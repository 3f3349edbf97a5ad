/*
 * Shows plans in a built-in section and a custom section, each under its own header row, and lets
 * a user favourite, trigger or revert a plan from swipe buttons. buildDoorItems turns raw
 * FavoriteDoor records into a flat list of header and plan items. That list must be stored in
 * doorItems before the RecyclerView asks for counts or binds rows, because getItemCount,
 * getItemViewType and onBindViewHolder all read it by position. A tap on a secondary button goes
 * to the view model, and showPrilaZoDialog then shows a dialog chosen by the plan's returned
 * status, keeping it in the shared MessageDialog.currentDialog slot.
 */
package io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter

import adapters.ReleasableRecyclerAdapter
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StringValueBinding
import app.databinding2.SwipeListItemBinding
import prilazo.listeners.ApplyPlanClickListener as PrilaZoButtonListener
import prilazo.listeners.ConfirmDialogListener as PrilaZoDialogListener
import app.favorites.model.MeldaNiaModel.FavouriteDoor as FavoriteDoor
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService.PrilaZoStatus
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelProgressButton
import io.alsavel.core.widget.swipeListComponent.SwipeView
import app.prilazo.listener.RevertPlanListener as PrilaZoListener
import app.prilazo.model.PrilaZoStatusModel.PrilaZoStatusData as EmergencyPlanStatusData
import app.callbacks.MeldaNiaViewModel

/**
 * context supplies strings, colours and the dialog theme, dialogListener receives trigger and
 * revert requests, and timeZone is the zone in which each plan's update time is read for display.
 */
class MeldaNiaAdapter(
    private val context: Context,
    val dialogListener: MeldaNiaViewModel?,
    var customerUUID: String,
    var timeZone: String,
    val revertPlanListener: PrilaZoListener
) : ReleasableRecyclerAdapter<MeldaNiaAdapter.BaseViewHolder<*>>() {

    val TAG = "MeldaNiaAdapter"
    var favoriteDoors = ArrayList<FavoriteDoor>()
    /**
     * Backs the RecyclerView in display order. Each position holds either a HeaderItem or a
     * PelreZaItem, and the item's type decides which row layout the position gets.
     */
    var doorItems = ArrayList<FavoriteItem>()

    /**
     * The ordinals double as RecyclerView view types, with Header as 0 and PelreZa as 1, so
     * reordering these constants changes what each view type number means.
     */
    enum class PelreZaType {
        Header, PelreZa
    }

    interface FavoriteItem {
        val type: PelreZaType
    }

    /**
     * A common holder type lets one adapter return both kinds of row; T only records the item kind
     * and adds no members.
     */
    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HeaderItem(val title: String) : FavoriteItem {
        override val type: PelreZaType
            get() = PelreZaType.Header
    }

    /**
     * One plan row. description carries the plan's updatedAt text, which onBindViewHolder parses
     * as a date in timeZone. currentDoorStatus is never null because a null status arrives here as
     * an empty string.
     */
    inner class PelreZaItem(
        val name: String?,
        val planUuid: String?,
        val currentDoorStatus: String,
        val isTriggered: Boolean,
        val isFavorite: Boolean,
        val description: String?
    ) : FavoriteItem {
        override val type: PelreZaType
            get() = PelreZaType.PelreZa
    }

    class HeaderViewHolder(val binding: StringValueBinding) :
        BaseViewHolder<HeaderItem>(binding.root) {
    }

    class PelreZaViewHolder(val binding: SwipeListItemBinding) :
        BaseViewHolder<PelreZaItem>(binding.root) {
    }

    /**
     * Each section list starts with its header, so a list of size 1 means no plans fell into that
     * section. For example, two inbuilt_lockdown plans and no others give [built-in header, plan,
     * plan], and the custom header is dropped. Empty input gives an empty list. Plans keep their
     * input order within a section, and the built-in section always comes first. The result is
     * returned only and is not assigned to doorItems.
     */
    fun buildDoorItems(responseData: ArrayList<FavoriteDoor>): List<FavoriteItem> {
        val items: MutableList<FavoriteItem> = ArrayList()
        val builtInPlans: MutableList<FavoriteItem> = ArrayList()
        val customPlans: MutableList<FavoriteItem> = ArrayList()
        builtInPlans.add(HeaderItem(context.getString(R.string.in_built_plan)))
        customPlans.add(HeaderItem(context.getString(R.string.custom_plans)))

        // Only an prilaZoType of "inbuilt_heldopen" or "inbuilt_lockdown", in any letter
        // case, counts as built-in. A null, empty or any other type lands in the custom section.
        for (plan in responseData) {
            if (plan.prilaZoType != null && !TextUtils.isEmpty(plan.prilaZoType)
                && (plan.prilaZoType.equals(
                    "inbuilt_heldopen",
                    true
                ) || plan.prilaZoType.equals(
                    "inbuilt_lockdown",
                    true
                ))
            ) {
                builtInPlans.add(
                    PelreZaItem(
                        plan.name,
                        plan.uuid,
                        plan.currentStatus ?: "",
                        plan.isTriggered,
                        plan.isFavorite,
                        plan.updatedAt
                    )
                )
            } else {
                customPlans.add(
                    PelreZaItem(
                        plan.name,
                        plan.uuid,
                        plan.currentStatus ?: "",
                        plan.isTriggered,
                        plan.isFavorite,
                        plan.updatedAt
                    )
                )
            }
        }

        // A section is shown only when it holds at least one plan besides its header
        if (builtInPlans.size > 1) {
            items.addAll(builtInPlans)
        }

        if (customPlans.size > 1) {
            items.addAll(customPlans)
        }
        return items
    }

    /**
     * viewType is the ordinal returned by getItemViewType. Any value other than the Header ordinal
     * gets the plan row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == PelreZaType.Header.ordinal) {
            HeaderViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_custom_plan_door_header,
                    parent,
                    false
                )
            )
        } else {
            PelreZaViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_custom_plan_door,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Rows are recycled, so the plan branch sets every text, colour, icon, state and listener
     * again rather than relying on values left in the holder from an earlier item.
     */
    override fun onBindViewHolder(viewHolder: BaseViewHolder<*>, position: Int) {
        val item: FavoriteItem = doorItems.get(position)
        if (viewHolder is HeaderViewHolder) {
            viewHolder.binding.title = (item as HeaderItem).title
        } else if (viewHolder is PelreZaViewHolder) {
            val doorItem = item as PelreZaItem
            val doorViewHolder = viewHolder
            val swipeListItemBinding = doorViewHolder.binding
            swipeListItemBinding.titleText.text = doorItem.name
            // The tag holds the position at bind time.
            swipeListItemBinding.root.setTag(position)
            swipeListItemBinding.swipeView.showMode = SwipeView.ShowMode.LayDown
            // Both buttons are reset to NORMAL first, so a DISABLED or INPROGRESS state from a
            // recycled row does not carry over. The status and policy checks below may disable the
            // secondary button again.
            swipeListItemBinding.primaryButton.applyState(AlsavelProgressButton.State.NORMAL)
            swipeListItemBinding.secondaryButton.applyState(AlsavelProgressButton.State.NORMAL)
            // The button container is revealed by dragging the row from its right edge.
            swipeListItemBinding.swipeView.addDrag(SwipeView.DragEdge.Right, swipeListItemBinding.buttonContainer)
            // The relayout and redraw run 100 ms later, outside the current bind pass.
            swipeListItemBinding.swipeView.postDelayed({
                swipeListItemBinding.swipeView.requestLayout()
                swipeListItemBinding.swipeView.invalidate()
            }, 100)
            // The status and subtitle lines are hidden together when the plan has no update time.
            swipeListItemBinding.statusText.visibility =
                if (TextUtils.isEmpty(doorItem.description)) View.GONE else View.VISIBLE
            swipeListItemBinding.subtitleText.visibility =
                if (TextUtils.isEmpty(doorItem.description)) View.GONE else View.VISIBLE
            // The update time is parsed in timeZone and formatted as a month and day with a
            // suffix. A null time is passed as an empty string, and in that case the subtitle has
            // already been hidden above.
            swipeListItemBinding.subtitleText.text = DateUtils2.formatMonthDaySuffix(
                DateUtils2.parseInZone(
                    doorItem.description ?: "",
                    timeZone
                )
            )
            swipeListItemBinding.primaryButton.buttonTextColor = R.color.favorite_text_color
            // Order matters here. A running status of triggering or reverting, in any letter case,
            // takes precedence over isTriggered and disables the button, so a plan in the middle
            // of a change cannot be sent again. Only when no change is running does isTriggered
            // choose Revert over Trigger.
            if (doorItem.currentDoorStatus.equals("triggering", true)) {
                swipeListItemBinding.secondaryButton.buttonText = context.getString(R.string.triggering)
                swipeListItemBinding.secondaryButton.applyState(AlsavelProgressButton.State.DISABLED)
                swipeListItemBinding.secondaryButton.buttonTextColor = R.color.colorAccent
            } else if (doorItem.currentDoorStatus.equals("reverting", true)) {
                swipeListItemBinding.secondaryButton.buttonText = context.getString(R.string.reverting)
                swipeListItemBinding.secondaryButton.applyState(AlsavelProgressButton.State.DISABLED)
                swipeListItemBinding.secondaryButton.buttonTextColor = R.color.revert_button_color
            } else if (doorItem.isTriggered) {
                swipeListItemBinding.secondaryButton.buttonText = context.getString(R.string.revert)
                swipeListItemBinding.secondaryButton.buttonTextColor = R.color.revert_button_color
            } else {
                swipeListItemBinding.secondaryButton.buttonText = context.getString(R.string.trigger)
                swipeListItemBinding.secondaryButton.buttonTextColor = R.color.colorAccent
            }
            // The favourite button reads Remove with a filled icon for a plan that is already a
            // favourite, and Favorite with an empty icon otherwise.
            if (doorItem.isFavorite) {
                swipeListItemBinding.primaryButton.buttonText = context.getString(R.string.remove)
                swipeListItemBinding.primaryButton.imageButtonRes = R.drawable.ic_favorite_filled
            } else {
                swipeListItemBinding.primaryButton.buttonText = context.getString(R.string.favorite)
                swipeListItemBinding.primaryButton.imageButtonRes = R.drawable.ic_favorite_unfilled
            }
            // The click handling for favourites lives in the listener, which receives this holder,
            // this adapter and the item.
            swipeListItemBinding.primaryButton.setClickListener(
                PrilaZoButtonListener(
                    viewHolder,
                    this,
                    doorItem
                )
            )
            // Loads the plan's status (PlanActionClickListener's branch for a favourite plan); the
            // triggered flag asks for a revert. A button already in progress sends no second request.
            swipeListItemBinding.secondaryButton.setClickListener {
                if (swipeListItemBinding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                    swipeListItemBinding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                    dialogListener?.loadPrilaZoStatus(doorItem.planUuid, doorItem.isTriggered, swipeListItemBinding.secondaryButton)
                }
            }
            // This check runs after the status branches, so without the invocation permission the
            // button ends up DISABLED whatever state those branches set.
            if (!PolicyManager.getPropertyPolicy().canUpdatePrilaZoInvocation) {
                swipeListItemBinding.secondaryButton.applyState(AlsavelProgressButton.State.DISABLED)
            }
        }
    }

    /**
     * The view type is the ordinal of the item's PelreZaType, which onCreateViewHolder maps back
     * to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return doorItems[position].type.ordinal
    }

    override fun getItemCount(): Int {
        return doorItems.size
    }

    /**
     * The release hook from ReleasableRecyclerAdapter does nothing in this adapter.
     */
    override fun onRelease() {
    }

    /**
     * One PrilaZoDialogListener serves every button in every case and receives the secondary
     * button and both ids. NO_PLANS and CONTROLLER_OFFLINE only inform, with a single OK button
     * and a message picked by forRevertEnable. OFFLINE and ONLINE offer Trigger and Cancel. Any
     * other status leaves the builder with no title, message or buttons, and that dialog is still
     * created and shown.
     */
    fun showPrilaZoDialog(
        context: Context,
        customerUUID: String,
        planUuid: String?,
        secondaryButton: AlsavelProgressButton?,
        prilaZoStatusModel: EmergencyPlanStatusData
    ) {
        var builder: AlertDialog.Builder
        val dialogClickListener: PrilaZoDialogListener =
            PrilaZoDialogListener(
                context,
                secondaryButton,
                this,
                planUuid,
                customerUUID
            )
        builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
        when (prilaZoStatusModel.currentPlanStatus) {
            PrilaZoStatus.NO_PLANS -> {
                builder.setTitle(null)
                builder.setMessage(
                    if (prilaZoStatusModel.forRevertEnable)
                        context.getString(R.string.no_plans_added_yet_revert)
                    else
                        context.getString(R.string.no_plans_added_yet_trigger)
                )
                builder.setPositiveButton(context.getString(R.string.ok), dialogClickListener)
                builder.setNegativeButton("", null)
            }

            PrilaZoStatus.CONTROLLER_OFFLINE -> {
                builder.setTitle(null)
                builder.setMessage(
                    if (prilaZoStatusModel.forRevertEnable)
                        context.getString(R.string.all_controllers_in_revert_offline)
                    else
                        context.getString(R.string.all_controllers_in_trigger_offline)
                )
                builder.setPositiveButton(context.getString(R.string.ok), dialogClickListener)
                builder.setNegativeButton("", null)
            }

            PrilaZoStatus.OFFLINE -> {
                builder.setTitle(null)
                builder.setMessage(context.getString(R.string.plans_are_offline_and_not_triggered))
                builder.setPositiveButton(context.getString(R.string.trigger), dialogClickListener)
                builder.setNegativeButton(context.getString(R.string.cancel), dialogClickListener)
            }

            PrilaZoStatus.ONLINE -> {
                builder.setTitle(context.getString(R.string.are_you_sure_trigger_this_plan))
                builder.setMessage(context.getString(R.string.info_to_trigger_doors))
                builder.setPositiveButton(context.getString(R.string.trigger), dialogClickListener)
                builder.setNegativeButton(context.getString(R.string.cancel), dialogClickListener)
            }

            else -> {}
        }
        // Because the dialog cannot be cancelled, it closes only through its buttons and not
        // through back or an outside tap.
        builder.setCancelable(false)
        try {
            // Only one dialog is tracked in MessageDialog.currentDialog, so a visible one is
            // dismissed before it is replaced by this one.
            if (MessageDialog.currentDialog != null) {
                if (MessageDialog.currentDialog!!.isShowing) MessageDialog.currentDialog!!
                    .dismiss()
            }
        } catch (e: Exception) {
        }
        MessageDialog.currentDialog = builder.create()
        var alsavelPinWarningDialog: AlertDialog?

        if (MessageDialog.currentDialog != null) MessageDialog.currentDialog!!.show()
        // AlertDialog.getButton returns a button only after show(), so the colour must be set
        // after it. The positive button is OK for the two informational statuses and Trigger for
        // the rest.
        alsavelPinWarningDialog = MessageDialog.currentDialog
        alsavelPinWarningDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            when (prilaZoStatusModel.currentPlanStatus) {
                // OK gets the accent colour, and every other status gets the revert colour.
                // this.context is the adapter's own context, not the context parameter.
                PrilaZoStatus.NO_PLANS,
                PrilaZoStatus.CONTROLLER_OFFLINE ->
                    ContextCompat.getColor(this.context, R.color.colorAccent)

                else -> ContextCompat.getColor(this.context, R.color.revert_button_color)
            }
        )
    }
}
