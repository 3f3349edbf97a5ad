/*
 * Handles a single visitor type picked by the user. It writes the type name into phoneInput and
 * stores its uuid on the fragment. Unless the fragment reports isVisitorTypeEmpty, it then
 * requests the multi-day status for the property and type and refreshes the save button state.
 * Selections of several types are ignored.
 */
package app.addvisitor.watchers

import android.util.Log
import app.log.BugfenderLogger
import picker.VisitorTypeListener2
import visitor.type.SelectVisitorTypeResponse

class VisitorTypeSelectionListener : VisitorTypeListener2{
    val fragment: AddVisitorFragment

    constructor(fragment: AddVisitorFragment) {
        this.fragment = fragment
    }

    override fun onVisitorTypeSelected(selectedVisitorType: SelectVisitorTypeResponse.VisitorType) {
        this.fragment.binding.phoneInput.setText(selectedVisitorType.name)
        this.fragment.visitorTypeUuid = selectedVisitorType.uuid
        // When isVisitorTypeEmpty is true, the method returns before both the multi-day request
        // and the save button refresh.
        if (this.fragment.isVisitorTypeEmpty) {
            return
        }
        try {
            val addVisitorViewModel = this.fragment.binding.viewModel
            if (addVisitorViewModel != null) {
                addVisitorViewModel.getMultiDaysStatus(
                    this.fragment.getLastPropertyUuid(),
                    this.fragment.propertyName,
                    this.fragment.visitorTypeUuid
                )
            }
        } catch (e: Exception) {
            // A failure in the multi-day request is only logged, so the save button state below is
            // still refreshed.
            var str: String
            try {
                str = Log.getStackTraceString(e)
            } catch (ignored: Exception) {
                str = ""
            }
            BugfenderLogger.log(
                this.fragment.logTag, "updateViewState:onItemSelected -> " + str
            )
        }
        val addVisitorViewModel2 = this.fragment.binding.viewModel
        addVisitorViewModel2?.updateSaveButtonState()
    }

    override fun onVisitorTypesSelected(selectedVisitorTypes: ArrayList<SelectVisitorTypeResponse.VisitorType>) {
    }
}
