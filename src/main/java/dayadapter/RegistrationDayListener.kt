package dayadapter

import daymodel.RegistrationDay

/** Told the day list whenever RegistrationDayAdapter binds a selected day (SelectDayFragment). */
interface RegistrationDayListener {
    fun showRegistrationDays(dayList: ArrayList<RegistrationDay>)
}
