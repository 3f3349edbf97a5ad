package androidx.appcompat.widget

import android.view.View
import io.alsavel.core.widget.AlsavelExposedDropDownView

/**
 * Runs one of several posted tasks, chosen by [kind], on its [owner]. The kind posted here is 15:
 * AlsavelExposedDropDownView's search, which DropDownSearchWatcher posts after the search delay
 * and DropDownProgressWatcher cancels on the next edit. It shows the progress bar, marks an
 * update pending and hands the typed text to the view's listener.
 */
class r1_2(
    @JvmField val kind: Int,
    @JvmField val owner: Any
) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val view = owner as AlsavelExposedDropDownView
                val text = view.autoCompleteText ?: return
                view.hasPendingUpdate = true
                view.binding.progressBar.visibility = View.VISIBLE
                view.textChangeListener?.onTextChanged(text)
            }
        }
    }
}
