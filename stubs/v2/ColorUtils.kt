// Stand-in: ContextCompat.getColor under the name v2.ColorUtils (getColor(colorRes, context)).
package v2

import android.content.Context
import androidx.core.content.ContextCompat

object ColorUtils {
    @JvmStatic
    fun getColor(colorRes: Int, context: Context): Int = ContextCompat.getColor(context, colorRes)
}
