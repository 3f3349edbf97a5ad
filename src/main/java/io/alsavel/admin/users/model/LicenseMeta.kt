/*
 * Gson model for a response's meta block, carrying its message text.
 */
package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LicenseMeta (
    @SerializedName("message")
    val message: String
)
