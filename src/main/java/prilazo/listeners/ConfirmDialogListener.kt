/*
 * Handles the buttons of a confirmation dialog for triggering a door action. The negative button
 * only dismisses the dialog. The positive button first checks that the current MessageDialog's
 * positive label reads as the trigger string. If it does, the listener marks the given button in
 * progress and launches a MeldaNiaAddJob with the customer and door uuids. The dialog is dismissed
 * after a positive click whether or not anything was started.
 */
package prilazo.listeners

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import app.callbacks.TriggerPrilaZoCallback
import app.meldania.MeldaNiaAddJob
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class ConfirmDialogListener(
    private val context: Context,
    private val button: AlsavelProgressButton?,
    private val meldaNiaAdapter: MeldaNiaAdapter,
    private val doorUUID: String?,
    private val customerUUID: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Other button codes, such as neutral, match no branch and leave the dialog open.
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
            }
            DialogInterface.BUTTON_POSITIVE -> {
                // When there is no current dialog or button, calling toString on null gives the
                // text "null", not an empty string, so the label comparison is what decides.
                val positiveText = MessageDialog.currentDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.text.toString()
                // Only trigger when the positive button shows the trigger label
                if (!TextUtils.isEmpty(positiveText) && positiveText.equals(context.getString(R.string.trigger), ignoreCase = true)) {
                    // Without a button nothing is launched, but the dialog is still dismissed
                    // below.
                    button?.let {
                        button.applyState(AlsavelProgressButton.State.INPROGRESS)
                        meldaNiaAdapter.dialogListener?.run {
                            // A null or empty door uuid resets the button to NORMAL, so it does
                            // not stay in progress.
                            if (doorUUID != null && !TextUtils.isEmpty(doorUUID)) {
                                val repository = getRepository()
                                // this is the adapter's dialogListener, passed to the callback
                                // along with the button.
                                val callback = TriggerPrilaZoCallback(this, button)
                                repository.scope.launch {
                                    MeldaNiaAddJob(repository, customerUUID, doorUUID, callback)()
                                }
                            }
                            else {
                                button.applyState(AlsavelProgressButton.State.NORMAL)
                            }
                        }
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
