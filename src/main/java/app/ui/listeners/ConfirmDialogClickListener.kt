/*
 * Handles the buttons of a confirmation dialog that can trigger a plan for a customer. On the
 * positive button it reads the label of the dialog held by MessageDialog.currentDialog. When that
 * label matches the trigger string, it puts the progress button in progress and launches
 * triggerPrilaZo in the adapter listener's service scope. The dialog is dismissed on the positive
 * and negative buttons, while any other button code, such as neutral, leaves it open.
 */
package app.ui.listeners

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pelreza.TriggerPlanCallback
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch

class ConfirmDialogClickListener(
    private val context: Context,
    private val button: AlsavelProgressButton?,
    private val adapter: PelreZaAdapter,
    private val doorUuid: String?,
    private val customerUuid: String) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val customerUuid: String = customerUuid
        val context: Context = context
        val adapter: PelreZaAdapter = adapter
        if (i != DialogInterface.BUTTON_NEGATIVE) {
            if (i == DialogInterface.BUTTON_POSITIVE) {
                val dialog: AlertDialog? = MessageDialog.currentDialog
                val textView: TextView? = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                // If the dialog or its button is null, the safe call yields null and toString
                // gives the text "null", not an empty string, so only the comparison below
                // decides.
                val buttonText = textView?.getText().toString()
                // Only triggers the plan when the positive button reads "trigger"
                if (!android.text.TextUtils.isEmpty(buttonText)) {
                    if (buttonText.equals(context.getString(R.string.trigger), true)) {
                        // With a null button nothing is triggered, but the dialog is still
                        // dismissed below.
                        button?.let {
                            btn ->
                            btn.state = AlsavelProgressButton.State.INPROGRESS
                            adapter.listener?.apply {
                                val planUUID = doorUuid
                                if (!android.text.TextUtils.isEmpty(planUUID) && planUUID != null) {
                                    val repository = this.service
                                    val callback = TriggerPlanCallback(this, btn)
                                    // The request runs in the repository's coroutine scope, so
                                    // onClick returns and dismisses the dialog before the request
                                    // finishes; the callback gets the listener and the button.
                                    repository.scope.launch {
                                        repository.triggerPrilaZo(customerUuid, planUUID, callback)
                                    }
                                }
                            }
                        }
                    }
                }
                di.dismiss()
            }
        } else {
            di.dismiss()
        }
    }

}
