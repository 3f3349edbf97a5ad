package io.alsavel.admin.users.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as b_2

@Keep
data class LicenseData (
    @b_2("is_licenses_available")
    var isLicensesAvailable: Boolean
)
