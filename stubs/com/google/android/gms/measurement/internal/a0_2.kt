// Stand-in: library helpers under the lost name a0_2 (f = Hilt Preconditions.checkNotNull, i = Hilt Preconditions.checkState, m = ViewBindings.findChildViewById).
package com.google.android.gms.measurement.internal

import android.view.View
import androidx.viewbinding.ViewBindings
import dagger.hilt.internal.Preconditions

object a0_2 {
    @JvmStatic
    fun <T> f(reference: T): T = Preconditions.checkNotNull(reference)

    @JvmStatic
    fun i(expression: Boolean, message: String) = Preconditions.checkState(expression, message)

    @JvmStatic
    fun m(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}
