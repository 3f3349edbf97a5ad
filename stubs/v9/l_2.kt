// Stand-in: com.google.android.gms.common.internal.Preconditions under its lost name v9.l_2
// (i/h = checkNotNull, a(message, expression) = checkArgument(expression, message)).
package v9

import com.google.android.gms.common.internal.Preconditions

object l_2 {
    @JvmStatic
    fun <T : Any> i(reference: T, message: Any): T = Preconditions.checkNotNull(reference, message)

    @JvmStatic
    fun <T : Any> h(reference: T): T = Preconditions.checkNotNull(reference)

    @JvmStatic
    fun a(message: Any, expression: Boolean) = Preconditions.checkArgument(expression, message)
}
