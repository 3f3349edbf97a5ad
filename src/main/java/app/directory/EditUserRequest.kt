/*
 * Gson body for editing a user; every field is nullable and adds employee_number, department and
 * cost_center to the contact fields.
 */
package app.directory

import com.google.gson.annotations.SerializedName

data class EditUserRequest(
  @SerializedName("name")
  val name: String?,
  @SerializedName("email")
  val email: String?,
  @SerializedName("mobile_phone")
  val mobile_phone: String?,
  @SerializedName("employee_number")
  val employeeNumber: String?,
  @SerializedName("department")
  val department: String?,
  @SerializedName("cost_center")
  val costCenter: String?
)
