/*
 * Cancel button handler: it marks the result state's changes as not applied, closes the dialog,
 * and sends the state and lock to updateGaldaLin.
 */
package door.schedule

import android.content.DialogInterface
import app.doorlist2.DoorListModel

class ScheduleCancelClickListener(val fragment: GaldaLinFragment, val lock: DoorListModel.Lock): DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        fragment.resultState?.applyChanges = false
        p0!!.dismiss()
        fragment.binding.galdaLinViewModel?.updateGaldaLin(fragment.resultState!!,lock,fragment.isMercuryHardware)
    }
}
