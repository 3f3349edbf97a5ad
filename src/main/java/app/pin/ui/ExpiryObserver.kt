/*
 * Reacts to ConsumableValue emissions for PinFragment, with mode choosing the payload type. Mode 0
 * reads an integer spinner position, and any other mode reads a BadgeType. A consumed BadgeType is
 * applied to the fragment, marks a pending change and is kept as cardSettings. After that the PIN
 * policy may disable switchTwo.
 */
package app.pin.ui

import androidx.lifecycle.Observer
import api.card.BadgeTypeResponse
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

internal class ExpiryObserver(private val fragment: PinFragment, private val mode: Int) : Observer<Any?>{
    override fun onChanged(data: Any?) {
        when(mode){
            0->{
                @Suppress("UNCHECKED_CAST")
                val consumableValue = data as ConsumableValue<Int?>
                consumableValue.consume()?.let {
                    // The position is read from value, not the consumed item, and must print as an
                    // integer: 3 becomes "3" and then position 3.
                    val position = consumableValue.value.toString().toInt()
                    fragment.spinnerAdapter?.getItem(position)

                }
            }
            else->{
                @Suppress("UNCHECKED_CAST")
                val consumableValue = data as ConsumableValue<BadgeTypeResponse.BadgeType?>
                consumableValue.consume()?.let {
                    // A null badge type leaves the block before any fragment state changes.
                    val badgeType = consumableValue.value as BadgeTypeResponse.BadgeType?  ?: return@let
                    fragment.apply {
                        // applySettings receives hasPendingChange as it stood before this
                        // emission; it is set to true right after, so any later emission passes
                        // true.
                        applySettings(badgeType, hasPendingChange)
                        hasPendingChange = true
                        cardSettings = badgeType
                    }

                    // If the policy forbids either updating or creating PINs, the switch is locked
                    // and both date fields stay blurred.
                    if (!PolicyManager.getPropertyPolicy().canUpdatePin || !PolicyManager.getPropertyPolicy().canCreatePin) {
                        fragment.binding.switchTwo.isEnabled = false
                        ViewUtils.show(fragment.binding.container)
                        ViewUtils.show(fragment.binding.layoutBottom)

                    }
                }
            }
        }
    }
}
