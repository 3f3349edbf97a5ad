/*
 * Reacts to dialog button presses. The negative button dismisses the dialog. The positive button
 * either sends the user to the store listing for the given browser and closes the host activity,
 * or shows a contact-your-admin message.
 */
package app.dialog2

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

class BrowserChoiceListener(
    val targetBrowser: String, val fragment: SplashFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> dialog!!.dismiss()
            // Only the exact value MICROSOFT_EDGE opens a listing. Neutral or any other which
            // values match no branch and do nothing.
            DialogInterface.BUTTON_POSITIVE -> if (targetBrowser == "MICROSOFT_EDGE") {
                try {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.microsoft.emmx")
                        )
                    )
                } catch (ignored: ActivityNotFoundException) {
                    // Runs when no app handles market URIs, opening the same listing over https
                    // instead.
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.emmx")
                        )
                    )
                }
                fragment.requireActivity().finish()
            } else {
                ViewUtils.showMessage(
                    fragment.requireContext(),
                    fragment.getString(R.string.something_wrong_detail_contact_your_admin)
                )
            }
        }
    }
}
