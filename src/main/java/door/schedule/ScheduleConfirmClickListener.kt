/*
 * Confirm button handler: it marks the result state's changes as applied, closes the dialog, and
 * sends the state and lock to updateGaldaLin.
 */
package door.schedule

import android.content.DialogInterface
import app.doorlist2.DoorListModel

class ScheduleConfirmClickListener(val fragment: GaldaLinFragment, val lock: DoorListModel.Lock): DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        fragment.resultState?.applyChanges = true
        p0!!.dismiss()
        fragment.binding.galdaLinViewModel?.updateGaldaLin(fragment.resultState!!,lock,fragment.isMercuryHardware)
    }
}
