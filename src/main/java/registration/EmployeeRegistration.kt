package registration

import com.google.gson.annotations.SerializedName
import registration.ApiResponse.RegistrationInfo

/**
 * Reply of v1/employee_registrations/me: the employee's registration cards.
 */
data class EmployeeRegistration(
    @SerializedName("data")
    val data: ArrayList<RegistrationInfo>
)
