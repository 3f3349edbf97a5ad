package door.schedule

import app.admin.base.BaseAdminFragment
import android.widget.CompoundButton
import carddetails.CardFragment
import app.pin.ui.PinFragment

/**
 * kind picks the target's type: 0 is GaldaLinFragment, 1 is CardFragment, and any other value
 * is PinFragment. A target of a different type throws ClassCastException on the cast.
 */
class DeleteClickHandler(val target: BaseAdminFragment, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton, p1: Boolean) {
        when (kind) {
            0->{
                val userDeletionMode = (target as GaldaLinFragment).resultState
                if (userDeletionMode != null) {
                    userDeletionMode.firstPersonEnabled = p1
                    target.updateWarningState()
                }
            }
            1->{
                // Card settings are re-applied only while the card is editable and has settings
                // loaded.
                if ((target as CardFragment).editable) {
                    val activationSettings = target.activationSettings
                    if (activationSettings != null) {
                        target.applyCardSettings(activationSettings, false)
                    }
                }
            }
            else->{
                val enabled = (target as PinFragment).binding.pinViewModel?.loading
                enabled?.j(p1)
            }
        }


    }
}
