package policy2

import model.customrole.CustomRoleRequestModel
import model.customrole.CustomRoleResponseModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * authorization-api service of NorriRoRepository: the caller's custom roles, each with its
 * policies, at the locations named in the request.
 */
interface ApiCall {
    @POST("v1/role/search")
    fun norriRoCall(
        @Header("Authorization") authorization: String,
        @Body request: CustomRoleRequestModel
    ): Call<CustomRoleResponseModel>
}
