/*
 * Answers a revert-plan request by wrapping the status data and the caller's revert listener in a
 * RevertPlanDialog. The dialog is then shown on the fragment's activity, which requireActivity
 * demands be attached.
 */
package app.search2

import dl.RevertPlanDialog
import app.prilazo.listener.RevertPlanListener as PrilaZoCallback
import app.prilazo.model.PrilaZoStatusModel

import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils

class PrilaZoListener(val fragment: PelreZaFragment): PrilaZoCallback {
    override fun showRevertPlan(
        prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData,
        listener: RevertPlanDialog.RevertListener
    ) {

        val revertPlanDialog = RevertPlanDialog(prilaZoStatusModel, listener)
        AppUtils.showRevertPlanDialog(fragment.requireActivity(), revertPlanDialog)
    }
}
