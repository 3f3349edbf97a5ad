package io.alsavel.core.utils

import android.content.DialogInterface

/**
 * A dialog button listener that only tells whether the positive button was tapped
 * (LandingFragment's security dialogs through MessageDialog).
 */
fun interface DialogListener : DialogInterface.OnClickListener {

    fun onTap(isPositiveTap: Boolean)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        onTap(which == DialogInterface.BUTTON_POSITIVE)
    }
}
