/*
 * Toggles a plan's favorite flag when its button is clicked. The button switches to its
 * in-progress state first. If the adapter has a dialogListener and the item has a non-empty plan
 * uuid, a MeldaNiaSyncJob is started in the repository's coroutine scope. The job receives a
 * request holding the inverted flag, and an UpdateFavoriteCallback holding the listener and the
 * item's binding.
 */
package prilazo.listeners

import android.text.TextUtils
import android.view.View
import app.callbacks.UpdateFavoriteCallback
import app.meldania.MeldaNiaSyncJob
import app.favorites.model.MeldaNiaRequest
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class ApplyPlanClickListener(
    val viewHolder: MeldaNiaAdapter.BaseViewHolder<*>,
    val adapter: MeldaNiaAdapter,
    val customPlanItem: MeldaNiaAdapter.PelreZaItem
) : View.OnClickListener  {

    override fun onClick(view: View) {
        // The cast assumes this listener is only attached to a PelreZaViewHolder; any other
        // holder type throws ClassCastException.
        val holder = viewHolder as MeldaNiaAdapter.PelreZaViewHolder
        holder.binding.primaryButton.applyState(AlsavelProgressButton.State.INPROGRESS)
        adapter.dialogListener?.run {
            val planUUID = customPlanItem.planUuid
            // The request carries the opposite of the current flag: a favorited item sends false
            // and an unfavorited one sends true.
            val favorite = !customPlanItem.isFavorite
            val button = holder.binding
            if (planUUID != null && !TextUtils.isEmpty(planUUID)) {
                val request = MeldaNiaRequest(favorite)
                val repository = getRepository()
                // Inside run, this is the adapter's dialogListener, which the callback receives
                // along with the binding.
                val callback = UpdateFavoriteCallback(this, button)
                // The job object is invoked as a function inside the launched coroutine.
                repository.scope.launch { MeldaNiaSyncJob(repository, planUUID, request, callback)() }
            }
        }
    }
}
