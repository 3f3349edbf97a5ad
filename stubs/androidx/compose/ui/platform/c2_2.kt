// Stand-in: the API 29 outline class under the lost name c2_2 (f = PopupMenu.setForceShowIcon(true),
// c = new BlendModeColorFilter(color, mode)).
package androidx.compose.ui.platform

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.widget.PopupMenu

object c2_2 {
    @JvmStatic
    fun f(popupMenu: PopupMenu) = popupMenu.setForceShowIcon(true)

    @JvmStatic
    fun c(color: Int, mode: BlendMode): BlendModeColorFilter = BlendModeColorFilter(color, mode)
}
