/*
 * Handles card-format results for the card screen, with `kind` choosing the branch. Kind 0
 * receives the card-format number model and either submits the card at once or, when format data
 * exists, first asks the user to confirm in a non-cancelable dialog. Other kinds show a loading
 * state on the address field's end icon and restore the field afterwards.
 */
package app.card.details

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import io.alsavel.R
import io.alsavel.admin.card.model.CardFormatNumberModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue

class CardFormatObserver(
    val owner: CardFragment,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(p1: Any?) {
        when (kind) {
            0 -> {
                val cardFormatNumber = p1 as CardFormatNumberModel
                // Null or empty format data skips the dialog and submits directly.
                if (cardFormatNumber.cardFormatData.isNullOrEmpty()) {
                    owner.submitCard()
                } else {
                    // The dialog cannot be cancelled, so only its two buttons close it: Create
                    // submits, and Cancel is handled by `ErrorDialogDismissListener`.
                    AlertDialog.Builder(owner.requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                        .setTitle(null).setMessage(R.string.card_format_dialog_msg).setCancelable(false)
                        .setPositiveButton(R.string.create) { _, _ -> owner.submitCard() }
                        .setNegativeButton(R.string.runtime_permission_cancel, ErrorDialogDismissListener()).show()
                }
            }
            else -> {
                val value = (p1 as ConsumableValue<*>).consume() as Boolean? ?: return
                // True means loading: a progress drawable replaces the icon and the field is
                // disabled.
                if (p1.value as Boolean) {
                    owner.binding.addressLayout.endIconDrawable = owner.getProgressDrawable()
                    owner.binding.addressLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                    owner.binding.addressLayout.isEnabled = false
                } else {
                    owner.binding.addressLayout.endIconDrawable =
                        ContextCompat.getDrawable(owner.requireContext(), R.drawable.ic_spinner_down)
                    owner.binding.addressLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                    // After loading, the field is enabled only if the property policy allows
                    // editing with a key card or with a smartphone.
                    owner.binding.addressLayout.isEnabled =
                        PolicyManager.getPropertyPolicy().edit_card_with_key_card || PolicyManager.getPropertyPolicy().edit_card_with_smartPhone
                }
                // The click listener is cleared in both states, which also removes the retry
                // handler that `CardDetailsObserver` may have set.
                owner.binding.addressLayout.setEndIconOnClickListener(null)
            }
        }
    }

}
