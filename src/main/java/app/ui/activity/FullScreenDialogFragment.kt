/*
 * Base dialog fragment that applies a full-screen theme in onCreate and, once the dialog starts,
 * stretches its window to match the parent in both width and height.
 */
package app.ui.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import io.alsavel.R

open class FullScreenDialogFragment : DialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)// One can use own style instead as well
  }

  override fun onStart() {
    super.onStart()
    dialog?.let {
      it.window!!.setLayout(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
  }
}
