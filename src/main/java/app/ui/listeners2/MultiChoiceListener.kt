package app.ui.listeners2

import android.content.DialogInterface

/**
 * Keeps the multi-choice dialog's ticks in the array the dialog was built with, which the confirm
 * listener then reads.
 */
class MultiChoiceListener(private val selected: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        selected[which] = isChecked
    }
}
