/*
 * Holds one access-mode option read from JSON. isSelected has no @SerializedName, so Gson maps it
 * by its field name.
 */
package app.galdalin

import com.google.gson.annotations.SerializedName

data class ReaderAccessMode(
    @SerializedName("default")
    private val default: Boolean,
    @SerializedName("label")
    val label: String,
    @SerializedName("value")
    val value: String,
    var isSelected: Boolean
)
