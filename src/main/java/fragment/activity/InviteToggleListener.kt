/*
 * Keeps the delete dialog's info text in step with the all-invites radio button: checked shows the
 * view with the all-invites message, unchecked hides it and loads the address message.
 */
package fragment.activity

import android.view.View
import android.widget.CompoundButton
import io.alsavel.R
import io.alsavel.core.widget.AlsavelTextView

class InviteToggleListener(
    private val messageView: AlsavelTextView,
    private val fragment: DialogHelper
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        messageView.visibility = if (isChecked) View.VISIBLE else View.GONE
        messageView.text = fragment.getString(
           if (isChecked) R.string.delete_visitor_info_all_invites_message
           else R.string.delete_visitor_info_visitor_address_message
        )
    }
}
