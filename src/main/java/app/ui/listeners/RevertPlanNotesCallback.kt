/*
 * Receives the notes entered in a RevertPlanDialog and submits a revert for the plan door held in
 * holder. With a non-null button, it marks the button in progress. When the adapter has a listener
 * and the door UUID is non-empty, it then runs a SubmitPlanLambda inside the repository's
 * coroutine scope with a RevertPlanCallback built from the listener and button.
 */
package app.ui.listeners

import app.prilazo.model.PrilaZoStatusModel
import app.prilazo.model.RevertPrilaZoRequestModel
import pelreza.RevertPlanCallback
import app.customplan.SubmitPlanLambda
import dl.RevertPlanDialog
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class RevertPlanNotesCallback(
    private val button: AlsavelProgressButton?,
    private val adapter: PelreZaAdapter,
    private val holder: PrilaZoStatusModel.PrilaZoStatusData,
    private val customerUuid: String
): RevertPlanDialog.RevertListener {

    override fun onRevert(notes: String) {
        // A null button skips the whole submission, and the notes are dropped.
        button?.let {
            btn ->
            btn.state = AlsavelProgressButton.State.INPROGRESS
            adapter.listener?.apply {
                val emergencyDoorUUID = holder.prilaZoDoorUUID
                val customerUuid = customerUuid
                if (!android.text.TextUtils.isEmpty(emergencyDoorUUID) && emergencyDoorUUID != null) {
                    // Empty notes are sent as null
                    val revertPrilaZoRequestModel = RevertPrilaZoRequestModel(if (android.text.TextUtils.isEmpty(notes)) null else notes)
                    val repository = this.service
                    val callback = RevertPlanCallback(this, btn)
                    repository.scope.launch {
                        SubmitPlanLambda(repository, customerUuid, emergencyDoorUUID, revertPrilaZoRequestModel, callback).run()
                    }
                }
            }
        }
    }

}
