/*
 * Gson response model pairing a list of department strings under "data" with a "meta" message.
 */
package app.directory

import com.google.gson.annotations.SerializedName

data class DepartmentListModel(
  @SerializedName("data")
  var departmentList: ArrayList<String>,
   @SerializedName("meta")
  var meta: Meta
) {
  data class Meta(
    @SerializedName("message")
    var message: String,
  )
}
