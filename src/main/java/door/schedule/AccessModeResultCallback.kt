/*
 * Handles the access mode picked in a full-screen dialog: it closes the dialog, shows the mode's
 * label, and, if result state exists, stores the mode's value and refreshes the warnings.
 */
package door.schedule

import app.ui.activity.FullScreenDialogFragment
import io.alsavel.core.utils.ResultCallback
import app.galdalin.ReaderAccessMode

class AccessModeResultCallback(val fragment: GaldaLinFragment): ResultCallback<ReaderAccessMode> {
    override fun onResult(result: ReaderAccessMode, dialog: FullScreenDialogFragment) {
        dialog.dismiss()
        val binding = fragment.binding
        binding.scheduleLabel.setText(result.label)
        val resultState = fragment.resultState
        if (resultState != null) {
            resultState.scheduledDoorAccessModeValue = result.value
            fragment.updateWarningState()
        }
    }
}
