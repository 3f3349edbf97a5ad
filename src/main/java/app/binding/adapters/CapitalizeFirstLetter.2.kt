package app.binding.adapters

import java.util.Locale

val CapitalizeFirstLetter: (String) -> String = { str ->
    if (str.isNotEmpty()) {
        // Only the first character changes. For example, "active" becomes "Active". Empty input
        // returns unchanged.
        str[0].toString().uppercase(Locale.ROOT) + str.substring(1)
    } else {
        str
    }
}
