/*
 * Reacts to license and badge-type updates for the card screen, with `kind` choosing the branch.
 * Kind 0 sets `isSimpleFlow` from the license data and hides `extraRow` when licenses are
 * available. Other kinds apply a consumed badge type to the fragment's card settings and keep it
 * as `activationSettings`.
 */
package app.card.details

import android.view.View
import androidx.lifecycle.Observer
import api.card.BadgeTypeResponse
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

class LicenseObserver(
    val owner: CardFragment,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(p1: Any?) {
        when (kind) {
            0 -> {
                val licenseInfo = p1 as LicenseModel?
                licenseInfo?.licenseData?.let { owner.isSimpleFlow = it.isLicensesAvailable }
                if (licenseInfo != null && licenseInfo.licenseData?.isLicensesAvailable == true) {
                    ViewUtils.hide(owner.binding.extraRow)
                } else {
                    // A null model, null `licenseData` or no available licenses all show
                    // `extraRow` and reset the mode visibility.
                    ViewUtils.show(owner.binding.extraRow)
                    owner.updateVisibilityForMode(true, true)
                }
            }
            else -> {
                val value = (p1 as ConsumableValue<*>).consume() as BadgeTypeResponse.BadgeType? ?: return
                val adapter = p1.value as BadgeTypeResponse.BadgeType?
                if (adapter == null) return
                // `applyCardSettings` sees `editable` as it was before this update; `editable` is
                // then set to true for every later badge type.
                owner.applyCardSettings(adapter, owner.editable)
                owner.editable = true
                owner.activationSettings = adapter
                // If either edit policy is off, the active switch is disabled while the root
                // layout and elevator block are made visible.
                if (!PolicyManager.getPropertyPolicy().edit_card_with_smartPhone || !PolicyManager.getPropertyPolicy().edit_card_with_key_card) {
                    owner.binding.activeSwitch.isEnabled = false
                    owner.binding.rootLayout.visibility = View.VISIBLE
                    owner.binding.elevatorBlock.visibility = View.VISIBLE
                }
            }
        }
    }

}
