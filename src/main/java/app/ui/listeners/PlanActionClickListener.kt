/*
 * Handles taps on plan rows in two adapters, chosen by action. Action 0 asks the repository to
 * flip a custom plan's favorite flag, and any other value loads a plan's status through the
 * favorites adapter's dialog listener. The three untyped constructor values hold different types
 * per action, and the casts in each branch both check and smart-cast them, throwing
 * ClassCastException on a mismatch. Both branches put a progress button in progress before the
 * work starts.
 */
package app.ui.listeners

import android.text.TextUtils
import android.view.View
import pelreza.FavoriteOptionCallback
import app.favorites.model.MeldaNiaRequest
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class PlanActionClickListener(
    private val payload: Any,
    private val action: Int,
    private val context: Any,
    private val owner: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {
            // Toggles the favorite flag of a custom plan door
            0 -> {
                payload as PelreZaAdapter.BaseViewHolder
                context as PelreZaAdapter
                owner as PelreZaAdapter.PelreZaItem
                val viewHolder = payload as PelreZaAdapter.PelreZaViewHolder
                viewHolder.binding.primaryButton.state = AlsavelProgressButton.State.INPROGRESS
                context.listener?.apply {
                    val planUUID = owner.planName
                    // The request carries the negation of the item's current flag, e.g. favorite
                    // true sends false; the item itself is not changed here.
                    val favorite = !owner.favorite
                    val binding = viewHolder.binding
                    if (planUUID != null && !TextUtils.isEmpty(planUUID)) {
                        val request = MeldaNiaRequest(favorite)
                        val repository = service
                        val callback = FavoriteOptionCallback(this, binding)
                        // The call runs in the repository scope; the callback receives the
                        // listener and the row binding.
                        repository.scope.launch {
                            repository.favoriteCustomPlan(planUUID, request, callback)
                        }
                    }
                }
            }
            // Loads the emergency plan status of a favorite door
            else -> {
                payload as MeldaNiaAdapter.PelreZaItem
                context as MeldaNiaAdapter.BaseViewHolder
                owner as MeldaNiaAdapter
                if (payload.triggered) {
                    val viewHolder = context as MeldaNiaAdapter.PelreZaViewHolder
                    // Skipping while the button is in progress keeps repeated taps from starting a
                    // second load.
                    if (viewHolder.binding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                        val binding = viewHolder.binding
                        binding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                        // The two branches differ only in the flag, which always equals
                        // payload.triggered.
                        owner.dialogListener?.loadPrilaZoStatus(payload.planUuid, true, binding.secondaryButton)
                    }
                } else {
                    val viewHolder = context as MeldaNiaAdapter.PelreZaViewHolder
                    if (viewHolder.binding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                        val binding = viewHolder.binding
                        binding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                        owner.dialogListener?.loadPrilaZoStatus(payload.planUuid, false, binding.secondaryButton)
                    }
                }
            }
        }
    }

}
