// Stand-in: ContextCompat.getColor under the name compat.ContextColors.Resolver.getColor(context, colorRes).
package compat

import android.content.Context
import androidx.core.content.ContextCompat

class ContextColors {
    object Resolver {
        @JvmStatic
        fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
    }
}
