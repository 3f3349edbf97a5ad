/*
 * Fetches registration cards, keeps the open ones, reduces them to distinct locations and
 * publishes the result in three holders: the locations LiveData, locationState wrapped in
 * ConsumableValue, and the plain locationList field. loadLocations checks the network, then runs
 * LoadLocationsJob on the repository scope. Its success callback first posts the raw response to
 * locationResult and then calls buildLocationList. Its failure callbacks go to showEmptyState.
 * showEmptyState looks at locations, so buildLocationList updates that field before calling it.
 */
package io.alsavel.safeWorkPlace.selectLocation.viewModel

import app.tasks.LiveDataUtils as ProviderUtils
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import kotlinx.coroutines.launch
import location.select.SelectLocationModel
import registration.ApiResponse.RegistrationInfo
import registration.EmployeeRegistration
import selectlocation.LoadLocationsJob
import selectlocation.SelectLocationRepository
import app.session.RegistrationStatusChecks
import app.tasks.LiveDataUtils
import java.net.SocketTimeoutException

class SelectLocationViewModel(@JvmField val repository: SelectLocationRepository) : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()
    @JvmField
    val noInternet = MutableLiveData<Boolean>()
    @JvmField
    val locations = MutableLiveData<ArrayList<SelectLocationModel>>()
    @JvmField
    val locationResult = MutableLiveData<ConsumableValue<EmployeeRegistration>>()
    @JvmField
    val locationState = MutableLiveData<ConsumableValue<ArrayList<SelectLocationModel>>>()
    @JvmField
    val messages = MutableLiveData<ConsumableValue<String>>()
    @JvmField
    val messageEvent = SingleLiveEvent<String>()
    /**
     * A plain field that mirrors locations.value, so the list can be read without observing;
     * buildLocationList reassigns it in every branch.
     */
    @JvmField
    var locationList = ArrayList<SelectLocationModel>()
    fun loadLocations(context: Context) {
        loading.value = true
        if (AlsavelUtils.SystemUtils.isNetworkAvailable(context)) {
            val callback = object : LoadListener<EmployeeRegistration> {
                override fun onSuccess(result: EmployeeRegistration) {
                    // The unfiltered response is published before filtering, so observers receive
                    // it even when no location survives.
                    locationResult.value = ConsumableValue(result)
                    val registrationCards = result.data
                    buildLocationList(context, registrationCards)
                    loading.value = false
                }

                override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
                    // Both failure paths pass requiresFiltering false; a null message ends up as
                    // "NoLocation".
                    loading.value = false
                    showEmptyState(errorResponse.message, false)
                }

                override fun onError2(error: Throwable?) {
                    loading.value = false
                    showEmptyState(error?.localizedMessage, false)
                }
            }
            // Without an API client the request fails right away, as a timeout
            if (repository.api == null) {
                // The timeout has no message, so showEmptyState posts "NoLocation".
                callback.onError2(SocketTimeoutException())
            } else {
                repository.scope.launch { LoadLocationsJob(repository, callback).execute() }
            }
        } else {
            // When offline no request is made; noInternet is set and "NoInternet" is posted.
            loading.value = false
            noInternet.value = true
            ProviderUtils.postValue("NoInternet", messages)
        }
    }

    fun buildLocationList(
        context: Context,
        registrationCards: ArrayList<RegistrationInfo>?
    ) {
        val state = locationState
        if (registrationCards?.isNotEmpty() == true) {
            noInternet.value = false
            // Keep only cards that are not requested, have no reason, and are neither approved nor denied
            val finalRegistrationCards = ArrayList<RegistrationInfo>()
            if (registrationCards?.isNotEmpty() == true) for (registrationCard in registrationCards) {
                if (!RegistrationStatusChecks.isRequested(context, registrationCard)) if (!RegistrationStatusChecks.hasReason(
                        registrationCard
                    )
                ) if (!RegistrationStatusChecks.isApproved(
                        context,
                        registrationCard
                    )
                ) if (!RegistrationStatusChecks.isDenied(context, registrationCard)) finalRegistrationCards.add(
                    registrationCard
                )
            }
            val selectLocationModels = ArrayList<SelectLocationModel>()
            if (finalRegistrationCards.isNotEmpty()) {
                // The HashSet removes duplicates, so three cards at one location give one entry;
                // this depends on SelectLocationModel's equals and hashCode. A HashSet does not
                // keep insertion order, so the list order need not follow the card order.
                val cardList = HashSet<SelectLocationModel>()
                for (registrationCard in finalRegistrationCards) {
                    cardList.add(
                        SelectLocationModel(
                            registrationCard.location.name,
                            registrationCard.location.uuid
                        )
                    )
                }
                selectLocationModels.addAll(cardList)
                if (selectLocationModels.isNotEmpty()) {
                    if (selectLocationModels.size == 1) {
                        // A lone location is preselected; with several, none is.
                        selectLocationModels[0].isSelected = true
                    }
                }
            }
            // locationState, locations and locationList are always replaced, so an empty result
            // clears an earlier list and shows the empty state.
            if (selectLocationModels.isNotEmpty()) {
                state.value = ConsumableValue(selectLocationModels)
                locations.value = selectLocationModels
                locationList = selectLocationModels
            } else {
                state.value = ConsumableValue(ArrayList())
                locationList = ArrayList()
                locations.value = ArrayList()
                // With the default arguments, showEmptyState posts "NoLocation" because locations
                // was just emptied.
                showEmptyState()
            }
        } else {
            state.value = ConsumableValue(ArrayList())
            locationList = ArrayList()
            locations.value = ArrayList()
            showEmptyState()
        }
    }

    /**
     * The message is chosen in this order: an explicit message first, then "NoFilterLocation" when
     * requiresFiltering is true, else "NoLocation". Nothing is posted while locations still holds
     * items.
     */
    fun showEmptyState(message: String? = null, requiresFiltering: Boolean = false) {
        val currentList = locations.value
        if (currentList == null || currentList.isEmpty()) {
            LiveDataUtils.setFlag(noInternet, true, locations)
            if (message != null) ProviderUtils.postValue(message, messages) else if (requiresFiltering) ProviderUtils.postValue(
                "NoFilterLocation",
                messages
            ) else ProviderUtils.postValue("NoLocation", messages)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling repository.job ends the LoadLocationsJob launched by loadLocations when the
        // screen is destroyed.
        repository.job.cancel()
    }
}
