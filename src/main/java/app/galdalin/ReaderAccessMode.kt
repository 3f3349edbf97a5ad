package app.galdalin

import com.google.gson.annotations.SerializedName as b_2

/**
 * isSelected is the only mutable field and has no annotation; default stays private.
 */
data class ReaderAccessMode(
    @b_2("default")
    private val default: Boolean,
    @b_2("label")
    val label: String,
    @b_2("value")
    val value: String,
    var isSelected: Boolean
)
