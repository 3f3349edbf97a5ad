/*
 * Text watcher that shows the email layout's end icon only while the watched text is non-empty,
 * hiding it for null or empty text after every change.
 */
package app.addvisitor.watchers

import android.text.Editable
import android.text.TextWatcher

class EndIconVisibilityWatcher : TextWatcher {
    val fragment: AddVisitorFragment

    constructor(fragment: AddVisitorFragment) {
        this.fragment = fragment
    }

    override fun afterTextChanged(s: Editable?) {
        var visible = true
        if (s == null || s.length == 0) {
            visible = false
        }
        this.fragment.binding.emailLayout.setEndIconVisible(visible)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
