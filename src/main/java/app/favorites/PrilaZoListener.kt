/*
 * Implements the revert-plan callback for FavoritesDoorFragment. It builds a RevertPlanDialog from
 * the status data and the caller's listener, then hands it to showRevertPlanDialog with the
 * fragment's activity, which requireActivity demands is attached.
 */
package app.favorites

import dl.RevertPlanDialog
import app.prilazo.listener.RevertPlanListener as EmergencyPlanStatusListener
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import app.prilazo.model.PrilaZoStatusModel

class PrilaZoListener(val fragment: FavoritesDoorFragment) :
    EmergencyPlanStatusListener {
    override fun showRevertPlan(
        prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData,
        listener: RevertPlanDialog.RevertListener
    ) {
        AppUtils.SystemUtils.showRevertPlanDialog(
            fragment.requireActivity(),
            RevertPlanDialog(prilaZoStatusModel, listener)
        )
    }

}
