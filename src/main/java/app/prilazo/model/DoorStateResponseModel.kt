/*
 * Gson mapping for a single-record response that reuses PelreZaModel's detail and meta types.
 */
package app.prilazo.model

import com.google.gson.annotations.SerializedName

data class DoorStateResponseModel(
    @SerializedName("data")
    val data: PelreZaModel.PelreZaDetail,
    @SerializedName("meta")
    val meta: PelreZaModel.Meta
)
