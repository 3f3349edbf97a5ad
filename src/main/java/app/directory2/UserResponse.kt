package app.directory2

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson wrapper pairing the user entries with their PageMeta block.
 */
data class User(
    @SerializedName("data")
    val data: ArrayList<UserDetailModel>,
    @SerializedName("meta")
    val meta: PageMeta
)
