package wallet

import app.device.Invitation
import com.google.gson.annotations.SerializedName

/** The active wallet pass list reply (PassListCallback): the user's passes, each with its customer. */
class PassListResponse(
    @SerializedName("passes")
    val passes: List<Invitation>?
)
