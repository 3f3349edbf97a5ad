/*
 * Gson request body carrying an optional note.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

/**
 * The property notes is sent under the key note.
 */
data class RevertPrilaZoRequestModel(
    @SerializedName("note")
    val notes: String? = null
)
