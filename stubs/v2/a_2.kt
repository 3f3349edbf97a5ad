// Stand-in: androidx.core.content.ContextCompat under its lost name v2.a_2 (a = checkSelfPermission, b = getColorStateList,
// a_3.b = startActivity, c_2.b = getDrawable, d_2.a = getColor); each delegates to ContextCompat.
package v2

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat

class a_2 private constructor() {
    companion object {
        @JvmStatic
        fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

        @JvmStatic
        fun b(colorRes: Int, context: Context): ColorStateList? = ContextCompat.getColorStateList(context, colorRes)
    }

    object a_3 {
        @JvmStatic
        fun b(context: Context, intent: Intent, options: Bundle?) = ContextCompat.startActivity(context, intent, options)
    }

    object c_2 {
        @JvmStatic
        fun b(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
    }

    object d_2 {
        @JvmStatic
        fun a(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
    }
}
