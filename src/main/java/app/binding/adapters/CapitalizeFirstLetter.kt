package app.binding.adapters

import app.callback.k

/**
 * Capitalizes the first letter of a string.
 * @return String
 */
object CapitalizeFirstLetter : k<String, String> {

    override fun invoke(text: String): String {
        var result = text

        if (text.isNotEmpty()) {
            // Only the first character changes: "door list" becomes "Door list".
            result = text[0].toString().uppercase() + text.substring(1)
        }

        return result
    }
}
