/*
 * Dismisses the dialog on any click; a mode other than 0 or 1 also publishes "user_unauthorized"
 * on the shared string event bus.
 */
package app.screens

import android.content.DialogInterface
import io.alsavel.core.utils.AlsavelRxEventBus

class DialogClickListener(val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                // tells the app that the session is no longer authorized
                if (AlsavelRxEventBus.instance == null) {
                    AlsavelRxEventBus.instance = AlsavelRxEventBus()
                }
                val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                eventBus.getStringSubject().onNext("user_unauthorized")
            }
        }
    }
}
