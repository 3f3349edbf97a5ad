/*
 * A clickable text span that opens the detail activity hosting the theme fragment and finishes the
 * current activity, drawn without an underline.
 */
package selectlocation.ui

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.currentreservation.ThemeFragmentHost
import io.alsavel.core.base.DetailBaseActivity

/**
 * Opens the detail screen and closes the current activity.
 */
class OpenDetailSpan(val fragment: SelectLocationFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent(fragment.activity, DetailBaseActivity::class.java)
        intent.putExtra("fragment_name", ThemeFragmentHost::class.java.name)
        fragment.requireActivity().startActivity(intent)
        fragment.requireActivity().finish()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The super call keeps the link color from ClickableSpan; only the underline is turned
        // off.
        ds.isUnderlineText=false
    }
}
