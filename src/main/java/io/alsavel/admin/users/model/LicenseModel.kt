/*
 * Gson model of a license response: a nullable data block plus a required meta block.
 */
package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LicenseModel (
    @SerializedName("data")
    val licenseData: LicenseData?,

    @SerializedName("meta")
    val meta: LicenseMeta
)
