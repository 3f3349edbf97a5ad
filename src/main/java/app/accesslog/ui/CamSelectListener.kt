/*
 * Opens a camera's video stream in AccessLogFragment when a camera is picked in a selection
 * dialog. The picked item's selectionId is matched against brirotiaCameraId in camList, and the
 * match, with sessionId, goes to openVideoStream. A null selection shows a generic error message
 * instead.
 */
package app.accesslog.ui

import app.adapters.Utilities
import brirotia.dto.BrirotiaCamerasResponse.BrirotiaCamInfo
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class CamSelectListener(
    val fragment: AccessLogFragment,
    val camList: List<BrirotiaCamInfo>,
    val sessionId: Long
) : SelectionDialogFragment.SelectionListener {

    /**
     * Left empty, so changes to the whole list are ignored and only single item changes act.
     */
    override fun onSelectionListChanged(list: ArrayList<SelectionItem?>?) {}

    override fun onSelectionItemChanged(selectionItem: SelectionItem?) {
        val onCamClickListener = this
        val camerasList = onCamClickListener.camList
        val theFragment = onCamClickListener.fragment

        if (selectionItem != null) {
            var clickedBrirotiaCam: BrirotiaCamInfo? = null
            try {
                // A linear scan keeps the first camera whose id equals the selection id, and later
                // duplicates are never reached.
                for (i in camerasList.indices) {
                    val camId = camerasList[i].brirotiaCameraId
                    if (camId == selectionItem.selectionId) {
                        clickedBrirotiaCam = camerasList[i]
                        break
                    }
                }
            } catch (e: Exception) {
                // A failure during matching is only logged with the fragment's tag, and the flow
                // goes on.
                Utilities.logWithTag(
                    "onCamClickListener : exception while comparing and storing cam Id's.\n Exception: ",
                    e.message,
                    theFragment.logTag
                )
            }
            // Still called when no id matched or the loop threw, so clickedBrirotiaCam may be null
            // here.
            theFragment.openVideoStream(clickedBrirotiaCam, sessionId)

        } else ViewUtils.showMessage(theFragment.requireActivity(), theFragment.getString(R.string.something_wrong_detail))
    }
}
