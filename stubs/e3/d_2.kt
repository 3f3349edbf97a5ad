// Stand-in: the email address pattern holder under the lost name e3.d_2 (a = androidx.core.util.PatternsCompat.EMAIL_ADDRESS).
package e3

import androidx.core.util.PatternsCompat
import java.util.regex.Pattern

object d_2 {
    @JvmField
    val a: Pattern = PatternsCompat.EMAIL_ADDRESS
}
