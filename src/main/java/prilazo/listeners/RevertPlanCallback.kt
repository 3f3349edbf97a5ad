/*
 * Responds to a confirmed revert from RevertPlanDialog. When a button and the adapter's
 * dialogListener both exist, it marks the button in progress and takes the door uuid from the
 * status data. It then launches an UpdateMeldaNiaJob in the repository scope with the customer
 * uuid, that door and a revert request built from the notes. A missing door uuid returns the
 * button to NORMAL instead.
 */
package prilazo.listeners

import android.text.TextUtils
import app.callbacks.RevertPrilaZoCallback
import dl.RevertPlanDialog
import app.prilazo.model.PrilaZoStatusModel
import app.prilazo.model.RevertPrilaZoRequestModel
import app.meldania.UpdateMeldaNiaJob
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class RevertPlanCallback(
    private val button: AlsavelProgressButton?,
    private val adapter: MeldaNiaAdapter,
    private val revertCallback: PrilaZoStatusModel.PrilaZoStatusData,
    private val customerUUID: String
) : RevertPlanDialog.RevertListener {


    override fun onRevert(notes: String) {
        button?.let {
            button.applyState(AlsavelProgressButton.State.INPROGRESS)
            adapter.dialogListener?.run {
                val doorUuid = revertCallback.prilaZoDoorUUID
                if (doorUuid != null && !TextUtils.isEmpty(doorUuid)) {
                    // An empty string becomes null, so "" is sent as null while "late" stays
                    // "late". Whitespace such as "  " is not empty to TextUtils and is passed
                    // through.
                    val revertNotes = if (TextUtils.isEmpty(notes)) null else notes
                    val request = RevertPrilaZoRequestModel(revertNotes)
                    val repository = getRepository()
                    // The callback gets the dialogListener (this inside run) and the button.
                    val callback = RevertPrilaZoCallback(this, button)
                    repository.scope.launch {
                        UpdateMeldaNiaJob(repository, customerUUID, doorUuid, request, callback).execute()
                    }
                }
                else {
                    button.applyState(AlsavelProgressButton.State.NORMAL)
                }
            }
        }
    }
}
