package app.ui.listeners2

import android.content.DialogInterface
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner

/**
 * Confirms the spinner's multi-choice dialog: the ticked names and their ids, in list order, go to
 * the spinner through applySelection.
 */
class MultiSpinnerConfirmListener(
    private val items: Array<String?>,
    private val selected: BooleanArray,
    private val ids: Array<String?>,
    private val spinner: AlsavelTextInputLayoutMultiSpinner
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val names = ArrayList<String>()
        val selectedIds = ArrayList<String>()
        for (i in selected.indices) {
            if (selected[i]) {
                items.getOrNull(i)?.let { names.add(it) }
                ids.getOrNull(i)?.let { selectedIds.add(it) }
            }
        }
        AlsavelTextInputLayoutMultiSpinner.applySelection(spinner, names, selected, selectedIds)
    }
}
