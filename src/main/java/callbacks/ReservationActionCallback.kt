package callbacks

import registration.ApiResponse

/**
 * A reservation row's button click, as CurrentReservationAdapter's rows report it: the button's
 * text as the action and the row's registration. The reservations screen (ThemeFragmentHost)
 * implements it.
 */
interface ReservationActionCallback {
    fun onReservationAction(action: String?, registration: ApiResponse.RegistrationInfo?)
}
