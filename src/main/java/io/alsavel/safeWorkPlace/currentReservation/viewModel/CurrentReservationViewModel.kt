/*
 * Loads the user's current reservations and exposes them as LiveData for a screen, together with
 * loading, empty and message state. loadReservations checks the network first, then either fails
 * at once through a ReservationCallback or launches the repository request in the repository's
 * coroutine scope. The callback sends success to updateReservations and errors to showEmptyState,
 * and clears isLoading in each case. filterReservations gives each reservation a
 * RegistrationStatus from RegistrationStatusChecks and drops the ones that match no check.
 * onCleared cancels the repository's job.
 */
package io.alsavel.safeWorkPlace.currentReservation.viewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.ErrorResponseModel
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import kotlinx.coroutines.launch
import registration.ApiResponse
import registration.ApiResponse.RegistrationInfo
import registration.EmployeeRegistration
import app.session.RegistrationStatusChecks
import app.reservation.CurrentReservationRepository
import java.net.SocketTimeoutException

/**
 * ViewModel for holding current user's reservations.
 */
class CurrentReservationViewModel(
           val currentReservationRepository: CurrentReservationRepository
) : ViewModel() {


   companion object {
      /**
       * Filter & organize reservations.
       */
      @JvmStatic
      fun filterReservations(
            context: Context,
            reservations: ArrayList<RegistrationInfo>?
      ): ArrayList<RegistrationInfo> {
         val filteredResult = ArrayList<RegistrationInfo>()
         // Null or empty input returns a new empty list, never null.
         if (reservations.isNullOrEmpty()) return filteredResult
         for (r in reservations) {

            // The checks run in this order and the first match wins, so a reservation that is both
            // requested and approved becomes REQUESTED. A reservation matching none is left out
            // and keeps its old status. The status is written into the passed-in object, so
            // entries in the caller's list change too.
            when {

               RegistrationStatusChecks.isRequested(context, r) -> {
                  r.status = RegistrationStatus.REQUESTED
                  filteredResult.add(r)
               }

               RegistrationStatusChecks.hasReason(r) -> {
                  r.status = RegistrationStatus.CHECKED_OUT
                  filteredResult.add(r)
               }
               RegistrationStatusChecks.isApproved(context, r) -> {
                  r.status = RegistrationStatus.APPROVED
                  filteredResult.add(r)
               }

               RegistrationStatusChecks.isDenied(context, r) -> {
                  r.status = RegistrationStatus.DENIED
                  filteredResult.add(r)
               }
            }
         }
         return filteredResult
      }
   }
   lateinit var progressDialog: ProgressHelper
   val tag = CurrentReservationViewModel::class.java.simpleName

   /**
    * Indicates if data is being loaded
    */
   val isLoading = MutableLiveData<Boolean>()

   /**
    * Indicates if there are no available reservations
    */
   val isEmpty = MutableLiveData<Boolean>()

   /**
    * Retrieved reservations.
    */
   val reservations = MutableLiveData<ArrayList<RegistrationInfo>?>()

   /**
    * Returned reservation result.
    */
   val reservationResult = MutableLiveData<ConsumableValue<ApiResponse>>()

   /**
    * Information message for the user.
    */
   val messageEvent = MutableLiveData<ConsumableValue<String>>()


   /**
    * Message events for controlling toast messages.
    */
   val toastMessage = SingleLiveEvent<String?>()

   /**
    * Load user's reservation.
    */
   fun loadReservations(
         context: Context,
   ) {
      // Every path clears isLoading again: the offline branch below and each ReservationCallback
      // method.
      isLoading.value = true
      if (AppUtils.SystemUtils.isNetworkAvailable(context)) {
         val callback = ReservationCallback(context, this)
         val repository = currentReservationRepository
         // Without an API service the request fails straight away
         if (repository.currentReservationService == null) {
            // A new SocketTimeoutException has no message, so the empty state shows
            // "NoReservation".
            callback.onError2(SocketTimeoutException())
         } else {
            // The request runs in the repository's scope, whose job onCleared cancels.
            repository.scope.launch {
               repository.requestCurrentReservations(callback)
            }
         }
      } else {
         isLoading.value = false
         // The offline path sets isEmpty directly and leaves reservations as it was, so a list
         // loaded earlier stays in reservations.
         isEmpty.value = true
         LiveDataUtils.postValue("NoInternet", messageEvent)
      }
   }

   /**
    * Updates data in relevant containers.
    */
   fun updateReservations(
         context: Context,
         data:  ArrayList<RegistrationInfo>
   ) {
      // filterReservations runs twice on the same data. The second call reassigns the same
      // statuses and builds the list that is actually stored.
      if (filterReservations(context, data).isNotEmpty()) {
         isEmpty.value = false
         reservations.value = filterReservations(context, data)
      } else {
         // Clearing reservations first makes the isNullOrEmpty check in showEmptyState pass, so
         // this path always ends in the empty state with the NoReservation message.
         reservations.value = ArrayList()
         showEmptyState(null)
      }
   }

   /**
    * Shows the empty state with a message when no reservations are loaded.
    */
   fun showEmptyState(msg: String?) {
      // The method acts only when no reservations are held. For example, an error after a
      // successful load keeps the list shown and posts no message.
      if (reservations.value.isNullOrEmpty()) {
         LiveDataUtils.setFlag(isEmpty, true, reservations)
         // A null message, for example from an exception with no message, falls back to
         // NoReservation.
         if (msg != null) {
            LiveDataUtils.postValue(msg, messageEvent)
         } else {
            LiveDataUtils.postValue("NoReservation", messageEvent)
         }
      }
   }

   override fun onCleared() {
      super.onCleared()
      currentReservationRepository.job.cancel()
   }

   /**
    * Callback for loading of reservations.
    */
   class ReservationCallback(
         val context: Context,
         val viewModel: CurrentReservationViewModel
   ) : LoadListener<EmployeeRegistration> {

      override fun onSuccess(result: EmployeeRegistration) {
         // The reservations are updated before isLoading is cleared.
         viewModel.updateReservations(context, result.data)
         viewModel.isLoading.value = false
      }


      override fun onError2(throwable: Throwable?) {
         viewModel.isLoading.value = false
         // A null throwable, or one without a localized message, passes null and so shows
         // NoReservation.
         viewModel.showEmptyState(throwable?.localizedMessage)
      }

      override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
         viewModel.isLoading.value = false
         // errorResponse.message is passed to showEmptyState, which falls back to NoReservation
         // when it is null.
         viewModel.showEmptyState(errorResponse.message)
      }
   }
}
