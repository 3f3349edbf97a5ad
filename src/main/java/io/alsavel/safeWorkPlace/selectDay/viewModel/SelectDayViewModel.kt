/*
 * Fetches registration cards through the repository, keeps the ones still open for one chosen
 * location, and publishes them as labelled days in LiveData for a screen to observe. loadDays
 * checks the network, then runs RegistrationCardsJob on the repository scope with a listener. On
 * success the listener feeds buildDayList; on a status or error response it goes to showNoDays.
 * buildDayList must write days before it calls showNoDays, because showNoDays reports an empty
 * state only while days holds no items. Pending work is cancelled through repository.job when the
 * view model is cleared.
 */
package io.alsavel.safeWorkPlace.selectDay.viewModel

import app.tasks.LiveDataUtils as ProviderUtils
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import daymodel.RegistrationDay
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2 as DateUtils
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import kotlinx.coroutines.launch
import registration.ApiResponse
import registration.ApiResponse.RegistrationInfo
import registration.EmployeeRegistration
import app.selectday.async.RegistrationCardsJob
import app.selectday.async.SelectDayRepository
import app.session.RegistrationStatusChecks
import java.net.SocketTimeoutException
import java.util.Calendar

class SelectDayViewModel(@JvmField val repository: SelectDayRepository) : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val noInternet = MutableLiveData<Boolean>()
    @JvmField
    val days = MutableLiveData<ArrayList<RegistrationDay>>()
    @JvmField
    val dayResult = MutableLiveData<ConsumableValue<ApiResponse.RegistrationInfo>>()
    @JvmField
    val dayCard = MutableLiveData<ConsumableValue<ApiResponse.RegistrationInfo>>()
    @JvmField
    val dayDetails = MutableLiveData<ConsumableValue<ApiResponse.RegistrationInfo>>()
    @JvmField
    val dayAction = MutableLiveData<ConsumableValue<ApiResponse.RegistrationInfo>>()
    @JvmField
    val messages = MutableLiveData<ConsumableValue<String>>()
    @JvmField
    val messageEvent = SingleLiveEvent<String>()
    lateinit var appUtils: ProgressHelper
    fun loadDays(context: Context, selectedLocationUUID: String) {
        // loading is raised first and lowered on every exit path: in the offline branch and in
        // each of the three listener callbacks.
        loading.value = true
        if (AlsavelUtils.SystemUtils.isNetworkAvailable(context)) {
            val callback = object : LoadListener<EmployeeRegistration> {
                // The callbacks assign LiveData through .value, which Android allows only on the
                // main thread.
                override fun onSuccess(result: EmployeeRegistration) {
                    val registrationCards = result.data
                    buildDayList(context, selectedLocationUUID, registrationCards)
                    // loading drops only after buildDayList has published days, so observers see
                    // the new list before the spinner state changes.
                    loading.value = false
                }

                override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
                    loading.value = false
                    showNoDays(errorResponse.message)
                }

                override fun onError2(error: Throwable?) {
                    loading.value = false
                    showNoDays(error?.localizedMessage)
                }
            }
            // Without an API client the request fails right away, as a timeout
            if (repository.selectDayService == null) {
                // The exception has no message, so showNoDays falls back to the "NoDays" message.
                callback.onError2(SocketTimeoutException())
            } else {
                // The job runs in repository.scope; onCleared cancels repository.job to stop it
                // when the screen goes away.
                repository.scope.launch { RegistrationCardsJob(repository, callback).execute() }
            }
        } else {
            // When offline the repository is never contacted; noInternet is set and the
            // "NoInternet" key is posted to messages.
            loading.value = false
            noInternet.value = true
            ProviderUtils.postValue("NoInternet", messages)
        }
    }

    fun buildDayList(
        context: Context,
        selectedLocationUUID: String,
        registrationCards: ArrayList<RegistrationInfo>?
    ) {
        // A null list and an empty list both take the else branch, which publishes an empty days
        // list and the "NoDays" message.
        if (registrationCards?.isNotEmpty() == true) {
            // A non-empty response clears noInternet here; showNoDays sets it back to true if
            // filtering leaves no day.
            noInternet.value = false
            // Keep only cards that are not requested, have no reason, and are neither approved nor denied
            val finalRegistrationCards = ArrayList<RegistrationInfo>()
            if (registrationCards?.isNotEmpty() == true)
                for (registrationCard in registrationCards) {
                    if (!RegistrationStatusChecks.isRequested(context, registrationCard))
                        if (!RegistrationStatusChecks.hasReason(registrationCard))
                            if (!RegistrationStatusChecks.isApproved(
                                    context,
                                    registrationCard
                                )
                            )
                                if (!RegistrationStatusChecks.isDenied(
                                        context,
                                        registrationCard
                                    )
                                )
                                    finalRegistrationCards.add(registrationCard)
                }
            val registrationDays = ArrayList<RegistrationDay>()
            if (finalRegistrationCards.isNotEmpty()) {
                for (registrationCard in finalRegistrationCards) {
                    // The location match ignores case, so "ABC" and "abc" count as the same
                    // location.
                    if (registrationCard.location
                            .uuid.equals(selectedLocationUUID, true)
                    ) {
                        val dateProvider = Calendar.getInstance()
                        dateProvider.time = DateUtils.parseDate(
                            registrationCard.date,
                            "yyyy/MM/dd"
                        )
                        // The card date is parsed a second time to build the display text,
                        // formatted as month and day with a suffix.
                        val localizedDate: String =
                            DateUtils.formatMonthDaySuffix(
                                DateUtils.parseDate(
                                    registrationCard.date,
                                    "yyyy/MM/dd"
                                )
                            )
                        val today = Calendar.getInstance()
                        // The reference date comes from RegistrationInfo.currentDate for this
                        // card, not from the time the fresh Calendar instance was created with.
                        today.time = RegistrationInfo.currentDate(registrationCard)
                        // YEAR and DAY_OF_YEAR are compared: a card on day 64 gets the "today" label
                        // when the current date in the card's location is day 64 of the same year.
                        if (today[Calendar.YEAR] == dateProvider[Calendar.YEAR] && today[Calendar.DAY_OF_YEAR] == dateProvider[Calendar.DAY_OF_YEAR]) registrationDays.add(
                            RegistrationDay(
                                "$localizedDate (" + context.getString(R.string.log_adapter_today) + ")",
                                registrationCard.registrationQuestionnaireUuid
                            )
                        ) else {
                            val tomorrow = Calendar.getInstance()
                            tomorrow.time = RegistrationInfo.currentDate(registrationCard)
                            // Calendar.add rolls over the year, so the last day of a year plus one
                            // becomes day 1 of the next year and the YEAR comparison still
                            // matches.
                            tomorrow.add(Calendar.DAY_OF_YEAR, 1)
                            // "Tomorrow" means the card falls on the day after the current date,
                            // e.g. today on day 64 and card on day 65.
                            if (tomorrow[Calendar.YEAR] == dateProvider[Calendar.YEAR] && tomorrow[Calendar.DAY_OF_YEAR] == dateProvider[Calendar.DAY_OF_YEAR]) registrationDays.add(
                                RegistrationDay(
                                    "$localizedDate (" + context.getString(R.string.log_adapter_tomorrow) + ")",
                                    registrationCard.registrationQuestionnaireUuid
                                )
                            ) else registrationDays.add(
                                RegistrationDay(
                                    localizedDate,
                                    registrationCard.registrationQuestionnaireUuid
                                )
                            )
                        }
                    }
                }
                if (registrationDays.isNotEmpty()) {
                    // Exactly one matching day is preselected; with two or more days, none is
                    // selected.
                    if (registrationDays.size == 1) registrationDays[0].isSelected = true
                }
            }
            // An empty result clears any earlier list in days, so showNoDays shows the no-days state.
            days.value = registrationDays
            // days was just set to the empty list, so showNoDays passes its check and posts
            // "NoDays".
            if (registrationDays.isEmpty()) showNoDays(null)
        } else {
            days.value = ArrayList()
            showNoDays(null)
        }
    }

    /**
     * Acts only when days is null or empty; a failed reload after a successful one keeps the old
     * list and posts no message.
     */
    fun showNoDays(message: String?) {
        val currentList = days.value
        if (currentList == null || currentList.isEmpty()) {
            noInternet.value = true
            // A given message is posted as is; null falls back to the "NoDays" key.
            if (message != null) ProviderUtils.postValue(message, messages) else ProviderUtils.postValue(
                "NoDays",
                messages
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // repository.job is cancelled after the ViewModel cleanup, which ends the job launched by
        // loadDays.
        repository.job.cancel()
    }
}
