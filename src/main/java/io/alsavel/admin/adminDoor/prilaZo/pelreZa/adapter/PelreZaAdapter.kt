/*
 * Turns a list of PelreZaDetail records into a sectioned, swipeable RecyclerView list of plans and
 * shows the confirmation dialog for a plan action. buildItems sorts the details into an in-built
 * section and a custom section, each led by a header row, and returns the flat list. A caller is
 * expected to store that list in displayItems, because getItemCount, getItemViewType and
 * onBindViewHolder all read only displayItems. Binding a plan row wires two progress buttons: the
 * primary one toggles the favourite flag through the view model's service, and the secondary one
 * asks the view model for the plan's status. showPrilaZoDialog then shows a dialog chosen by that
 * status, kept in the shared MessageDialog.currentDialog slot.
 */
package io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import adapters.ReleasableRecyclerAdapter
import app.databinding2.StringValueBinding
import app.databinding2.SwipeListItemBinding
import app.prilazo.listener.RevertPlanListener
import app.prilazo.model.PelreZaModel.PelreZaDetail
import app.prilazo.model.PrilaZoStatusModel.PrilaZoStatusData
import app.ui.listeners.ConfirmDialogClickListener
import app.favorites.model.MeldaNiaRequest
import pelreza.FavoriteOptionCallback
import kotlinx.coroutines.launch
import pelreza.PelreZaViewModel
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelProgressButton
import io.alsavel.core.widget.swipeListComponent.SwipeView

/**
 * The context resolves strings and colours for rows and dialogs, and timeZone is used when parsing
 * each row's date; listener may be null, in which case button taps only change the button state.
 */
class PelreZaAdapter(
    private val context: Context,
    val listener: PelreZaViewModel?,
    var customerUUID: String,
    var timeZone: String,
    revertPlanListener: RevertPlanListener
) : ReleasableRecyclerAdapter<RecyclerView.ViewHolder>() {
    val revertPlanListener: RevertPlanListener = revertPlanListener
    var items: ArrayList<PelreZaDetail> = arrayListOf()
    /**
     * The rows actually rendered, with headers and plan rows interleaved; adapter positions index
     * straight into this list.
     */
    var displayItems: ArrayList<AdapterItem> = arrayListOf()
    val TAG = "PelreZaAdapter"

    override fun onRelease() {
    }

    /**
     * The ordinal of type is used as the RecyclerView view type, so each item decides which holder
     * it is bound to.
     */
    interface AdapterItem {
        val type: PelreZaType
    }

    enum class PelreZaType {
        Header,
        PelreZa
    }

    inner class HeaderItem(
        val title: String
    ) : AdapterItem {
        override val type = PelreZaType.Header
    }

    /**
     * buildItems fills planId from the detail's name, which is shown as the row title, and
     * planName from its uuid, which is the key sent in requests. It fills revertable from
     * isTriggered and description from updatedAt.
     */
    inner class PelreZaItem(
        val planId: String?,
        val planName: String?,
        val currentDoorStatus: String,
        val revertable: Boolean,
        val favorite: Boolean,
        val description: String?

    ) : AdapterItem {
        override val type = PelreZaType.PelreZa
    }

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

    class HeaderViewHolder(val binding: StringValueBinding) : BaseViewHolder<HeaderItem>(binding.root)
    class PelreZaViewHolder(val binding: SwipeListItemBinding) : BaseViewHolder<PelreZaItem>(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * View types are enum ordinals, matching getItemViewType, so reordering PelreZaType
         * keeps both sides in step.
         */
        return if (viewType == PelreZaType.Header.ordinal) {
            val headerBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_custom_plan_door_header, parent, false, null) as StringValueBinding
            HeaderViewHolder(headerBinding)
        } else {
            val pelreZaBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_custom_plan_door, parent, false, null) as SwipeListItemBinding
            PelreZaViewHolder(pelreZaBinding)
        }
    }

    /**
     * The casts hold because getItemViewType takes the view type from the same item, so a header
     * position always gets a HeaderViewHolder; a mismatch would throw ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val baseViewHolder = viewHolder as BaseViewHolder<*>
        val item = displayItems[position]

        when (baseViewHolder) {
            is HeaderViewHolder -> {
                val headerItem = item as HeaderItem
                baseViewHolder.binding.title = headerItem.title
            }

            is PelreZaViewHolder -> {
                val pelreZaItem = item as PelreZaItem
                val binding = baseViewHolder.binding
                binding.titleText.text = pelreZaItem.planId
                AnimationHelper.setAnimation(position, binding.root)
                // Holders are recycled, so both buttons are reset to NORMAL on every bind; without
                // this a row could keep INPROGRESS or DISABLED from the plan it showed before.
                val idleStateFlag = AlsavelProgressButton.State.NORMAL
                binding.swipeView.showMode = SwipeView.ShowMode.LayDown
                binding.primaryButton.state = idleStateFlag
                binding.secondaryButton.state = idleStateFlag
                // The button container is revealed by dragging the row from its right edge, laid
                // under the row rather than pulled in.
                binding.swipeView.addDrag(SwipeView.DragEdge.Right, binding.buttonContainer)

                // The description carries the plan's updatedAt value; when it is null or empty,
                // both the status and subtitle views are hidden, and otherwise the subtitle shows
                // it parsed in the customer's timeZone.
                val customPlanTriggeredAt = pelreZaItem.description

                val statusTextVisibility = if (customPlanTriggeredAt.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.statusText.visibility = statusTextVisibility

                val subtitleTextVisibility = if (customPlanTriggeredAt.isNullOrEmpty()) View.GONE else View.VISIBLE
                binding.subtitleText.visibility = subtitleTextVisibility
                binding.subtitleText.text = DateUtils2.formatMonthDaySuffix(
                    DateUtils2.parseInZone(customPlanTriggeredAt ?: "", timeZone)
                )
                binding.primaryButton.buttonTextColor = R.color.favorite_text_color

                // The transient statuses win over revertable and disable the button, matched
                // ignoring case. For example, "Reverting" with revertable true shows Reverting,
                // disabled, not Revert. A null status arrives as "", which falls through to the
                // revertable check.
                val doorStatus = pelreZaItem.currentDoorStatus
                if (doorStatus.equals("triggering", true)) {
                    binding.secondaryButton.buttonText = context.getString(R.string.triggering)
                    binding.secondaryButton.state = AlsavelProgressButton.State.DISABLED
                    binding.secondaryButton.buttonTextColor = R.color.colorAccent
                } else if (doorStatus.equals("reverting", true)) {
                    binding.secondaryButton.buttonText = context.getString(R.string.reverting)
                    binding.secondaryButton.state = AlsavelProgressButton.State.DISABLED
                    binding.secondaryButton.buttonTextColor = R.color.revert_button_color
                } else if (pelreZaItem.revertable) {
                    binding.secondaryButton.buttonText = context.getString(R.string.revert)
                    binding.secondaryButton.buttonTextColor = R.color.revert_button_color
                } else {
                    binding.secondaryButton.buttonText = context.getString(R.string.trigger)
                    binding.secondaryButton.buttonTextColor = R.color.colorAccent
                }

                // The favourite flag picks both the label (Remove or Favorite) and the filled or
                // unfilled icon.
                if (pelreZaItem.favorite) {
                    binding.primaryButton.buttonText = context.getString(R.string.remove)
                    binding.primaryButton.imageButtonRes = R.drawable.ic_favorite_filled
                } else {
                    binding.primaryButton.buttonText = context.getString(R.string.favorite)
                    binding.primaryButton.imageButtonRes = R.drawable.ic_favorite_unfilled
                }

                // Toggles the plan's favourite flag (PlanActionClickListener's branch for a plan
                // row): the request carries the inverse of the item's flag; none for an empty UUID.
                binding.primaryButton.setClickListener {
                    binding.primaryButton.state = AlsavelProgressButton.State.INPROGRESS
                    listener?.apply {
                        val planUUID = pelreZaItem.planName
                        if (planUUID != null && !TextUtils.isEmpty(planUUID)) {
                            val repository = service
                            val callback = FavoriteOptionCallback(this, binding, pelreZaItem.favorite)
                            repository.scope.launch {
                                repository.favoriteCustomPlan(planUUID, MeldaNiaRequest(!pelreZaItem.favorite), callback)
                            }
                        }
                    }
                }
                // Loads the plan's status (SelectionClickListener's branch for a plan row); a
                // revertable plan asks for a revert. A button already in progress sends no second request.
                binding.secondaryButton.setClickListener {
                    if (binding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                        binding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                        listener?.fetchPrilaZoStatus(pelreZaItem.planName, pelreZaItem.revertable, binding.secondaryButton)
                    }
                }

               // This runs after the status branches and the listeners, so without the policy the
               // button is disabled whatever the status; the listener stays attached.
               if (!PolicyManager.getPropertyPolicy().canUpdatePrilaZoInvocation) {
                   binding.secondaryButton.state = AlsavelProgressButton.State.DISABLED
               }
            }
        }
    }

    override fun getItemCount(): Int {
        return displayItems.size
    }

    /**
     * Returns the item type's ordinal, which onCreateViewHolder compares against Header to choose
     * the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return displayItems[position].type.ordinal
    }

    /**
     * Each section starts with its header, and a detail is in-built only when prilaZoType is
     * inbuilt_heldopen or inbuilt_lockdown, ignoring case. Null, empty or any other type goes to
     * custom. Example: types "INBUILT_LOCKDOWN", null and "x" give an in-built header plus 1 row
     * and a custom header plus 2 rows, 5 items in all.
     */
    fun buildItems(homeItems: ArrayList<PelreZaDetail>): List<AdapterItem> {
        val newItems = arrayListOf<AdapterItem>()
        val inbuiltItems =
            arrayListOf<AdapterItem>().apply { add(HeaderItem(context.getString(R.string.in_built_plan))) }
        val customItems =
            arrayListOf<AdapterItem>().apply { add(HeaderItem(context.getString(R.string.custom_plans))) }
        for (item in homeItems) {
            if (item.prilaZoType != null && !TextUtils.isEmpty(item.prilaZoType)
                && (item.prilaZoType.equals("inbuilt_heldopen", true)
                        || item.prilaZoType.equals("inbuilt_lockdown", true))
            ) {
                inbuiltItems.add(
                    PelreZaItem(item.name, item.uuid, item.currentStatus ?: "", item.isTriggered, item.isFavorite, item.updatedAt)
                )
            } else {
                customItems.add(
                    PelreZaItem(item.name, item.uuid, item.currentStatus ?: "", item.isTriggered, item.isFavorite, item.updatedAt)
                )
            }
        }
        // A section is shown only when it holds more than its header
        if (inbuiltItems.size > 1) {
            newItems.addAll(inbuiltItems)
        }
        if (customItems.size > 1) {
            newItems.addAll(customItems)
        }
        return newItems
    }

    /**
     * Title, message and buttons depend on currentPlanStatus; a status outside the four handled
     * ones leaves the builder empty but still shows the dialog. setCancelable(false) means only a
     * button closes it.
     */
    fun showPrilaZoDialog(
        context: Context,
        customerUUID: String,
        doorUuid: String?,
        button: AlsavelProgressButton?,
        prilaZoStatusModel: PrilaZoStatusData,
    ) {
        // The context and customerUUID parameters shadow the adapter's properties, so the click
        // listener gets the values passed in, together with the originating button and this
        // adapter.
        val clickListener = ConfirmDialogClickListener(context, button, this@PelreZaAdapter, doorUuid, customerUUID)
        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
        when (prilaZoStatusModel.currentPlanStatus) {
            PelreZaService.PrilaZoStatus.CONTROLLER_OFFLINE -> {
                builder.setTitle(null)
                // forRevertEnable selects revert wording over trigger wording for the
                // offline-controller message.
                val message = if (prilaZoStatusModel.forRevertEnable) {
                    context.getString(R.string.all_controllers_in_revert_offline)
                } else {
                    context.getString(R.string.all_controllers_in_trigger_offline)
                }
                builder.setMessage(message)
                builder.setPositiveButton(context.getString(R.string.ok), clickListener)
                builder.setNegativeButton("", null)
            }
            PelreZaService.PrilaZoStatus.OFFLINE -> {
                builder.setTitle(null)
                builder.setMessage(context.getString(R.string.plans_are_offline_and_not_triggered))
                builder.setPositiveButton(context.getString(R.string.trigger), clickListener)
                builder.setNegativeButton(context.getString(R.string.cancel), clickListener)
            }
            PelreZaService.PrilaZoStatus.ONLINE -> {
                builder.setTitle(context.getString(R.string.are_you_sure_trigger_this_plan))
                builder.setMessage(context.getString(R.string.info_to_trigger_doors))
                builder.setPositiveButton(context.getString(R.string.trigger), clickListener)
                builder.setNegativeButton(context.getString(R.string.cancel), clickListener)
            }

            // Like CONTROLLER_OFFLINE, this case offers only an OK button, worded for revert or
            // trigger by forRevertEnable.
            PelreZaService.PrilaZoStatus.NO_PLANS -> {
                builder.setTitle(null)
                val message = if (prilaZoStatusModel.forRevertEnable) {

                    context.getString(R.string.no_plans_added_yet_revert)
                } else {
                    context.getString(R.string.no_plans_added_yet_trigger)
                }
                builder.setMessage(message)
                builder.setPositiveButton(context.getString(R.string.ok), clickListener)
                builder.setNegativeButton("", null)
            }
            else -> {

            }
        }
        builder.setCancelable(false)
        // Only one dialog is kept in MessageDialog.currentDialog: any still-showing previous
        // dialog is dismissed before being replaced, and an exception from that dismissal is
        // discarded so the new dialog is still shown.
        try {
            if (MessageDialog.currentDialog != null) {
                if (MessageDialog.currentDialog!!.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        MessageDialog.currentDialog = builder.create()
        MessageDialog.currentDialog?.show()

        // AlertDialog creates its buttons only once shown, so the positive button is looked up
        // after show(). The OK-only cases (NO_PLANS, CONTROLLER_OFFLINE) get colorAccent, and the
        // Trigger button gets revert_button_color.
        val button1 = MessageDialog.currentDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
        if (button1 != null) {
            val color = when (prilaZoStatusModel.currentPlanStatus) {
                PelreZaService.PrilaZoStatus.NO_PLANS,
                PelreZaService.PrilaZoStatus.CONTROLLER_OFFLINE-> {
                    R.color.colorAccent
                }
                else -> R.color.revert_button_color
            }
            // The colour is resolved with the adapter's own context, not the context parameter.
            button1.setTextColor(ContextCompat.getColor(this.context, color))
        }
    }
}
