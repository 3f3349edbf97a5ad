// Stand-in: the progress button library's showProgress / hideProgress (com.github.razir.progressbutton)
// under the names the program imports (setProgressAction, setIcon).
package io.alsavel.core.widget.progressButtonExtension

import android.widget.TextView
import com.github.razir.progressbutton.ProgressParams

fun TextView.setProgressAction(params: (ProgressParams) -> Unit) = ProgressExtensions.showProgress(this, params)

fun TextView.setIcon(newText: String) = ProgressExtensions.hideProgress(this, newText)
