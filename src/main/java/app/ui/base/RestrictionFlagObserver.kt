/*
 * Hides the add button when the emitted value matches IS_USER_RESTRICT ignoring case, shows it for
 * any other value including null, and does nothing while the fragment has no context.
 */
package app.ui.base

import android.view.View

class RestrictionFlagObserver(private val fragment: ChatFragmentHost) : (String?) -> Unit {
    override fun invoke(data: String?) {
        fragment.context ?: return
        if (data.equals("IS_USER_RESTRICT", ignoreCase = true)
        ) fragment.binding.addButton.visibility = View.GONE
        else fragment.binding.addButton.visibility =
            View.VISIBLE
    }
}
