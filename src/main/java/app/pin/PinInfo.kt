package app.pin

/**
 * What the PIN screen (PinFragment) holds about the PIN being assigned or edited: read from the
 * list's PIN in edit mode, changed by the screen's fields, and sent with the save request.
 */
data class PinInfo(
    var userSelectedUuid: String = "",
    var userMercuryUuid: String = "",
    var userName: String = "",
    var pinNumber: String = "",
    var pinId: String = "",
    var badgeTypeName: String = "",
    var badgeTypeUuid: String? = null,
    var exempt: Boolean = false,
    var cardSetId: String = "",
    var activationImmediate: Boolean = false,
    var expirationImmediate: Boolean = false
)
