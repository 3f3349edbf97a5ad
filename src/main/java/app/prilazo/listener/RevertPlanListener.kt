package app.prilazo.listener

import app.prilazo.model.PrilaZoStatusModel
import dl.RevertPlanDialog

/**
 * Shows the revert dialog for a triggered plan. The favourites and plans screens each implement
 * it (app.favorites.PrilaZoListener, app.search2.PrilaZoListener) and hand it to their list adapter.
 */
interface RevertPlanListener {
    fun showRevertPlan(prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData, listener: RevertPlanDialog.RevertListener)
}
