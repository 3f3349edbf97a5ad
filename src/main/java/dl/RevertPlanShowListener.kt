/*
 * When the revert sheet is shown, this moves the fragment's button container out of the form and
 * into the dialog's outer container frame, so the buttons stay put while the sheet slides. It
 * relies on the fragment's binding already being inflated.
 */
package dl

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.alsavel.R

class RevertPlanShowListener(private val fragment: RevertPlanDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        val bsd = di as BottomSheetDialog
        val bottomSheet = bsd.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val buttonsHolder = bsd.findViewById<View>(R.id.container) as FrameLayout
        val rwbView = fragment.dialogRevertPlanNotesBinding.revertPlanButtonContainer
        (rwbView.parent as ViewGroup).removeView(rwbView)
        // Index childCount appends the container last, so it is drawn above the sheet.
        buttonsHolder.addView(rwbView, buttonsHolder.childCount)
        // With ADJUST_PAN, the window pans instead of resizing when the keyboard opens.
        bsd.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
}
