// Stand-in: library helpers under the lost name v_2 (e = kotlinx.coroutines CoroutineScope(context), h = TextView.setText(resId)).
package com.google.android.gms.internal.measurement

import android.widget.TextView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object v_2 {
    @JvmStatic
    fun e(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun h(view: TextView, resId: Int) = view.setText(resId)
}
