/*
 * Gson model holding whether licenses are available, read from is_licenses_available.
 */
package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LicenseData (
    @SerializedName("is_licenses_available")
    var isLicensesAvailable: Boolean
)
