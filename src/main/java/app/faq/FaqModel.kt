/*
 * Holds one FAQ entry; only isExpanded is mutable and defaults to false.
 */
package app.faq

data class FaqModel @JvmOverloads constructor(
    val articleLink: String,
    val title: String,
    val description: String,
    var isExpanded: Boolean = false,
)
