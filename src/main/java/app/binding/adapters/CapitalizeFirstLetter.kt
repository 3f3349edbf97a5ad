package app.binding.adapters

import java.util.Locale

/**
 * Capitalizes the first letter of a string.
 * @return String
 */
object CapitalizeFirstLetter : Function1<String, String> {

    override fun invoke(text: String): String {
        var result = text

        if (text.isNotEmpty()) {
            // Only the first character changes: "door list" becomes "Door list". Empty input
            // returns unchanged.
            result = text[0].toString().uppercase(Locale.ROOT) + text.substring(1)
        }

        return result
    }
}
