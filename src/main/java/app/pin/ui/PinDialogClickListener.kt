package app.pin.ui

import android.content.DialogInterface
import kotlinx.coroutines.launch
import pin.callback.DeletePinCallback

/**
 * Listener for handling click events on Pin dialog buttons.
 *
 * This listener manages the click events for the positive and negative buttons
 * on the Pin dialog. When the positive button is clicked, it initiates the deletion
 * of the pin if the view model is bound. When the negative button is clicked, it simply
 * dismisses the dialog.
 *
 * @property fragment The PinFragment instance that hosts this listener.
 */
class PinDialogClickListener(private val fragment: PinFragment) : DialogInterface.OnClickListener {

    /**
     * Called when a button on the dialog is clicked.
     * @param dialog The dialog that received the click.
     * @param which The button that was clicked (positive or negative button).
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Positive deletes then dismisses, and negative only dismisses. Any other button value
        // does nothing and leaves the dialog open.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {

                // Get the view model from the fragment's binding
                val viewModel = fragment.binding.pinViewModel

                // With no view model bound, no delete is started, but the dialog below is still
                // dismissed.
                if (viewModel != null) {

                    // Find whether if mercury hardware
                    val isMercuryHardware = fragment.isMercuryHardware

                    // The id is read now, so the coroutine deletes the pin selected when the
                    // button was clicked.
                    val pinId = fragment.pinInfo.pinId

                    // Delete pin with uuid
                    viewModel.pinVisible.value = true

                    val callback = DeletePinCallback(viewModel)

                    val repository = viewModel.pinRepository

                    // Launch the request that matches the hardware config
                    if (isMercuryHardware) {
                        // launch returns at once, so the dialog closes before the delete finishes
                        // in either branch.
                        repository.scope.launch {
                            repository.deleteMercuryPin(pinId, callback)
                        }
                    } else {
                        repository.scope.launch {
                            repository.deletePin(pinId, callback)
                        }
                    }
                }

                // Dismiss the dialog
                dialog.dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }
}
