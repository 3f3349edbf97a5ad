/*
 * Holds door fields that Gson maps to the name, description and is_elevator_door keys.
 */
package app.galdalin

import com.google.gson.annotations.SerializedName

data class DoorUpdateModel(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("is_elevator_door")
    var elevatorDoor: Boolean = false
) {

    // Resets the description to an empty string
    fun clearDescription() {
        // Under Gson's default settings null fields are omitted, but an empty string is written.
        description = ""
    }

    override fun toString(): String {
        return "DoorUpdateModel(name=$name, description=$description, is_elevator_door=$elevatorDoor)"
    }
}
