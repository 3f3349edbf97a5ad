package app.schedule

import app.doorlist2.DoorListModel
import app.galdalin.AltaLiaEnvelope
import app.galdalin.GaldaLinModel
import app.galdalin.ReaderAccessMode
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The AC schedule client (ServiceRegistry 21 on ac-api, 22 on mercury-ac-api), as
 * ScheduleRepository's coroutines call it.
 */
interface AcClient {

    // The door schedule screen asks it for its access-mode file (temp_acr_modes.json), as
    // AltaLiaService.getStaticJsonFile does.
    @GET("static/{json-file-name}")
    fun getSchedule(
        @Header("Authorization") accessToken: String,
        @Path("json-file-name") scheduleId: String
    ): Call<List<ReaderAccessMode>>

    @PUT("v1/schedule/{schedule-uuid}")
    fun putScheduleByUuid(
        @Header("Authorization") accessToken: String,
        @Path("schedule-uuid") scheduleUuid: String,
        @Body params: GaldaLinModel
    ): Call<AltaLiaEnvelope>

    @PUT("v1/schedule/{schedule-id}")
    fun putScheduleById(
        @Header("Authorization") accessToken: String,
        @Path("schedule-id") scheduleId: String,
        @Body request: DoorListModel.Lock
    ): Call<AltaLiaEnvelope>
}
