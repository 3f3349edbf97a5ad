/*
 * Uppercases only the first character in the root locale; the rest of the string and an empty
 * string pass through unchanged.
 */
package app.binding.adapters

import java.util.Locale

val CapitalizeFirstChar: (String) -> String = { str ->
    if (str.isNotEmpty()) {
        str[0].toString().uppercase(Locale.ROOT) + str.substring(1)
    } else {
        str
    }
}
