package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class LicenseMeta (
    @b_2("message")
    val message: String
)
