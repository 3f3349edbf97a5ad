package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

/**
 * licenseData is nullable, so a response may carry only meta.
 */
@Keep
data class LicenseModel (
    @b_2("data")
    val licenseData: LicenseData?,

    @b_2("meta")
    val meta: LicenseMeta
)
