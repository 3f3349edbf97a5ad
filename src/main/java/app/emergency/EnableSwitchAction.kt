/*
 * Swipe callback that hides the switch's swipe hint and opens the confirmation dialog with
 * isHoldToggle true, but only while the fragment has a context.
 */
package app.emergency

import io.alsavel.core.widget.AlsavelSlideSwitch2

class EnableSwitchAction(
    val fragment: EmergencyDoorsFragment,
    val slideSwitch: AlsavelSlideSwitch2
):()->Unit{

    override fun invoke() {
        with(fragment) {
            if (context != null) {
                // The hint comes back when the dialog's cancel button is pressed.
                slideSwitch.setSwipeDirectionVisible(false)
                EmergencyDoorsFragment.showConfirmationDialog(
                    requireContext(),
                    fragment,
                    slideSwitch,
                    isHoldToggle = true)
            }
        }
    }

}
