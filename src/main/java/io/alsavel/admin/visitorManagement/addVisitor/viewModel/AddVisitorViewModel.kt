/*
 * Runs the add, edit, approve and deny visitor screen, keeping the form values and request state
 * in LiveData that the fragment observes. Each operation builds a request from the form fields and
 * the two date pickers. It launches the repository call in the repository's ioScope and hands it a
 * LoadListener whose handlers reset the busy flag, publish messages and raise permission events.
 * Creating a visitor can be preceded by verifyBlockListVisitor, whose VerifyBlockListCallback
 * decides whether to call addVisitor or show the matching blocklist. The fragment reference
 * addVisitorView is read by almost every method, so it must be assigned before any of them runs.
 */
package io.alsavel.admin.visitorManagement.addVisitor.viewModel

import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.addvisitor.watchers.AddVisitorFragment
import visitor.callback.EditVisitorCallback
import app.tasks.LiveDataUtils
import app.adapters.InflateGsonHelper
import app.filter.InvitationStatusResponse
import app.building.HomeFloor
import app.building.HomeFloorListResponse
import app.building.Tenant
import app.log.BugfenderLogger
import app.error.ErrorResponseModel
import app.prefs.CryptoPreferenceManager
import app.visitor2.InviteRepository
import app.status.model.ChangedStatusResponse
import android.util.Patterns as InputPatterns
import app.visitor.multiday.AddVisitorRequest
import app.visitor.multiday.AddVisitorResponse
import app.visitor.multiday.InvitationItem
import app.visitor.multiday.MultiDayResponse
import app.visitor.multiday.VisitorTypeResponse

import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.model.BlockedVisitorResponse
import io.alsavel.admin.visitorManagement.addVisitor.model.EditVisitorRequest
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AppUtils
import io.alsavel.core.utils.DateUtils2.DateFormatter
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import app.adapters.Utilities
import io.alsavel.core.widget.AlsavelDateTime

import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern

import kotlinx.coroutines.launch

/**
 * Takes the repository behind every network call in this class; each call receives a LoadListener
 * whose onSuccess, onStatus (error body plus HTTP status) and onError2 (throwable) handlers write
 * results into the LiveData below.
 */
class AddVisitorViewModel(val addVisitorRepository: InviteRepository) : ViewModel() {

    /**
     * Used as the tag for every remote and local log call in this class, including those made from
     * VerifyBlockListCallback through viewModel.tag.
     */
    val tag = "AddVisitorViewModel"
    val isLoading = MutableLiveData<Boolean>()
    val isBlocklistLoading = MutableLiveData<Boolean>()
    val isVisitorLoading = MutableLiveData<Boolean>()
    val isCheckingBlocklist = MutableLiveData<Boolean>()
    // Set by the fragment, read by the form's binding: the form's fields, the create-side fields
    // and the host field are enabled by these.
    val isFormEnabled = MutableLiveData<Boolean>()
    val isCreateEnabled = MutableLiveData<Boolean>()
    val canEditVisitor = MutableLiveData<Boolean>()
    val invitationStatus = MutableLiveData<ConsumableValue<InvitationStatusResponse?>?>()
    val blocklistEvent = MutableLiveData<ConsumableValue<String?>?>()
    /**
     * Starts as an empty list in init, and VerifyBlockListCallback resets it to a new empty list
     * rather than null when nothing matches, so observers always receive a list.
     */
    val matchingBlocklist = MutableLiveData<ArrayList<BlockedVisitorResponse.MatchingBlocklistModel>>()
    val noInternetEvent = MutableLiveData<ConsumableValue<String?>?>()

    val noInternetShown = MutableLiveData<Boolean?>()
    val isVerifyingBlocklist = MutableLiveData<Boolean>()
    val isVisitorTypesLoading = MutableLiveData<ConsumableValue<Boolean?>?>()
    val visitorTypesDone = MutableLiveData<ConsumableValue<Boolean?>?>()
    val visitorTypes = MutableLiveData<ConsumableValue<ArrayList<Any>?>?>()
    val permissionError = MutableLiveData<ConsumableValue<String?>?>()

    val tenant = MutableLiveData<ConsumableValue<Tenant?>?>()
    val homeFloor = MutableLiveData<ConsumableValue<HomeFloor?>?>()

    /**
     * Carries every user-facing result text, both server success messages and error messages, so
     * observers cannot tell success from failure by this value alone.
     */
    val errorMessage = SingleLiveEvent<String?>()
    val isFloorLoading = SingleLiveEvent<Boolean>()
    /**
     * Busy flag shared by create, edit, approve, deny, the blocklist check and the multi-day
     * lookup; every handler of those calls except in editVisitor (whose callback is its own class)
     * sets it back to false.
     */
    val isAddingVisitor = SingleLiveEvent<Boolean>()
    /**
     * Form values; addVisitor, editVisitor and verifyBlockListVisitor read visitorName and
     * visitorEmail with !!, so both must hold a value before those calls.
     */
    val visitorName = MutableLiveData<String>()
    val hostName = MutableLiveData<String>()
    val visitorPhone = MutableLiveData<String>()
    val visitorEmail = MutableLiveData<String>()
    val visitorCompany = MutableLiveData<String>()
    val visitorNote = MutableLiveData<String>()

    /**
     * Date pickers assigned from outside; addVisitor and editVisitor need both set and holding a
     * date because they call getDate() with !!, while the default and populate methods skip a null
     * picker.
     */
    var startDateTime: AlsavelDateTime? = null
    var endDateTime: AlsavelDateTime? = null

    /**
     * Assigned only by populateVisitorInfo when it is given a non-null invitation; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var visitorInfoModel: InvitationItem
    /**
     * The hosting fragment, used for the property zone and ids, strings, the view binding and
     * finishing the screen; it must be set before any method that reads it.
     */
    lateinit var addVisitorView: AddVisitorFragment

    /**
     * Seeds an empty list so the first observer of matchingBlocklist never sees null.
     */
    init {
        matchingBlocklist.value = ArrayList()
    }

    /**
     * Builds an AddVisitorRequest from the parameters, form fields and pickers, and posts it for
     * the fragment's last property; it is called directly or from VerifyBlockListCallback once the
     * blocklist check passes or fails to respond.
     */
    fun addVisitor(hostUuid: String?,
                   licensePlate: String?, visitorTypeUuid: String?,
                   tenantUuid: String?, homeFloorUuid: String?) {
        // Only switches false to true; a never-set (null) value is left alone, and when chained
        // from verifyBlockListVisitor the flag was already set to true there.
        if (isAddingVisitor.getValue() == false) isAddingVisitor.setValue(true)
        // A null host becomes a one-element list holding an empty string, so the request always
        // carries exactly one host entry.
        val hostUuidArray = arrayListOf(hostUuid ?: "")
        val startTime = startDateTime?.getDate()!!
        // Both picker dates are converted to UTC using the zone of the fragment's last property
        // address, so the wall-clock times the user picked are read in the property's zone.
        val expectedArrivalTime =
            DateFormatter.formatZoneToUtc(addVisitorView.getLastPropertyAddress(), startTime)
        val endTime = endDateTime?.getDate()!!
        val expectedLeaveTime =
            DateFormatter.formatZoneToUtc(addVisitorView.getLastPropertyAddress(), endTime)
        // The fragment's propertyName is what gets sent as the location uuid.
        val locationUuid = addVisitorView.propertyName
        val company = visitorCompany.getValue()
        val notes = visitorNote.getValue()
        val contact = visitorPhone.getValue()
        val email = visitorEmail.getValue()!!
        val fullname = visitorName.getValue()!!
        // A non-null licensePlate is sent as the mobile value instead of the phone field; for
        // example licensePlate "ABC123" with phone "555" sends "ABC123", and only a null plate
        // falls back to the phone.
        val visitorData = AddVisitorRequest.Visitor(company, email, mobile = licensePlate ?: contact, name = fullname)
        val addVisitorRequest = AddVisitorRequest(
            expectedArrivalTime,
            hostUuidArray,
            expectedLeaveTime,
            locationUuid,
            notes = notes,
            receptionComments = null,
            visitorData,
            if (TextUtils.isEmpty(visitorTypeUuid)) null else visitorTypeUuid,
            tenantUuid,
            homeFloorUuid
        )
        // The customer uuid comes from the fragment's last selected property, the same source as
        // the address used for the time zone above.
        val customerUuid = addVisitorView.getLastPropertyUuid()
        val callback = object : LoadListener<AddVisitorResponse> {
            override fun onSuccess(addVisitorResponse: AddVisitorResponse) {
                isAddingVisitor.setValue(false)
                // The outcome depends only on whether meta.message is non-empty: a message is
                // shown and the screen finishes with a result, while an empty message shows the
                // failed-to-connect string and keeps the screen open.
                val hasBlocklist = addVisitorResponse.meta.message.isNotEmpty()
                val errorMessage = errorMessage
                if (hasBlocklist) {
                    errorMessage.setValue(addVisitorResponse.meta.message)
                    addVisitorView.finishWithResult()
                } else {
                    val addVisitorFragment = addVisitorView
                    errorMessage.setValue(
                        addVisitorFragment.getString(R.string.failed_to_connect_server)
                    )
                }
            }

            // Shows the server message; a 403 additionally raises a one-shot permissionError so
            // the fragment can react to missing rights.
            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                isAddingVisitor.setValue(false)
                errorMessage.setValue(errorModel.message)
                if (statusCode == 403) {
                    permissionError.setValue(ConsumableValue(errorModel.message))
                }
                // Building the log text can throw, for example when reading the message fails, so
                // a shorter fixed message is logged instead.
                try {
                    BugfenderLogger.logRemote(
                        tag ,
                        "addVisitor : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag ,
                        "addVisitor : onError"
                    )
                }
            }

            // Logs locally through Utilities with the stack trace, or an empty string if that
            // cannot be produced, then shows the throwable's localized message, which may be null.
            override fun onError2(t: Throwable?) {
                Utilities.logWithTag(
                    "addVisitor : onException -> ",
                    try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }, tag
                )
                isAddingVisitor.setValue(false)
                errorMessage.setValue(t?.localizedMessage)
            }
        }

        // The request and callback are built on the calling thread before the launch, so later
        // form edits do not change what is sent.
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.addVisitor(
                customerUuid,
                addVisitorRequest,
                callback
            )
        }
    }

    /**
     * Approves an existing invitation, with the same success and error handling as addVisitor, but
     * bails out early through showNoInternet when the fragment has no context or the device has no
     * network.
     */
    fun approveVisitor(invitationUUID: String) {
        // A detached fragment has no context, and requireContext() below would throw, so this case
        // is routed to showNoInternet as well.
        if (addVisitorView.context == null) {
            showNoInternet()
            return
        }
        if (!AppUtils.isNetworkAvailable(addVisitorView.requireContext())) {
            showNoInternet()
            return
        }
        isAddingVisitor.setValue(true)
        val callback = object : LoadListener<ChangedStatusResponse> {
            override fun onSuccess(changedStatusResponse: ChangedStatusResponse) {
                // Results that arrive after the fragment has detached are dropped entirely,
                // leaving isAddingVisitor true and showing no message.
                if (addVisitorView.context == null
                ) return
                isAddingVisitor.setValue(false)
                // A non-empty server message counts as success and closes the screen, as in
                // addVisitor.
                val hasBlocklist = changedStatusResponse.meta.message.isNotEmpty()
                if (hasBlocklist) {
                    errorMessage.setValue(changedStatusResponse.meta.message)
                    addVisitorView.finishWithResult()
                } else {
                    errorMessage.setValue(
                        addVisitorView.getString(R.string.failed_to_connect_server)
                    )
                }
            }

            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                if (addVisitorView.context == null
                ) return
                isAddingVisitor.setValue(false)
                errorMessage.setValue(errorModel.message)
                if (statusCode == 403) {
                    permissionError.setValue(ConsumableValue(errorModel.message))
                }
                try {
                    BugfenderLogger.logRemote(
                        tag,
                        "approveVisitor : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag,
                        "approveVisitor : onError"
                    )
                }
            }

            override fun onError2(t: Throwable?) {
                if (addVisitorView.context == null) return
                isAddingVisitor.setValue(false)
                errorMessage.setValue(t?.localizedMessage)
                BugfenderLogger.logRemote(
                    tag,
                    "approveVisitor : onException -> " + try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }
                )
            }
        }
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.approveVisitor(
                invitationUUID,
                callback
            )
        }
    }

    /**
     * Mirror of approveVisitor that calls the deny endpoint, with the same context and network
     * guards and the same detached-fragment early returns in every handler.
     */
    fun denyVisitor(invitationUUID: String) {
        if (addVisitorView.context == null) {
            showNoInternet()
            return
        }
        if (!AppUtils.isNetworkAvailable(addVisitorView.requireContext())) {
            showNoInternet()
            return
        }
        isAddingVisitor.setValue(true)
        val callback = object : LoadListener<ChangedStatusResponse> {
            override fun onSuccess(changedStatusResponse: ChangedStatusResponse) {
                if (addVisitorView.context == null
                ) return
                isAddingVisitor.setValue(false)
                val hasBlocklist = changedStatusResponse.meta.message.isNotEmpty()
                if (hasBlocklist) {
                    errorMessage.setValue(changedStatusResponse.meta.message)
                    addVisitorView.finishWithResult()
                } else {
                    errorMessage.setValue(
                        addVisitorView.getString(R.string.failed_to_connect_server)
                    )
                }
            }

            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                if (addVisitorView.context == null
                ) return
                isAddingVisitor.setValue(false)
                errorMessage.setValue(errorModel.message)
                if (statusCode == 403) {
                    permissionError.setValue(ConsumableValue(errorModel.message))
                }
                try {
                    BugfenderLogger.logRemote(
                        tag,
                        "denyVisitor : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag,
                        "denyVisitor : onError"
                    )
                }
            }

            override fun onError2(t: Throwable?) {
                if (addVisitorView.context == null
                )  return
                isAddingVisitor.setValue(false)
                errorMessage.setValue(t?.localizedMessage)
                BugfenderLogger.logRemote(
                    tag,
                    "denyVisitor : onException -> " + try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }
                )
            }
        }
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.denyVisitor(
                invitationUUID,
                callback
            )
        }
    }

    /**
     * Sends the form as an EditVisitorRequest for an existing invitation; the result is handled by
     * EditVisitorCallback rather than an inline listener.
     */
    fun editVisitor(
        invitationUUID: String?,
        hostUuid: String?,
        mobile: String?,
        isCustomerUpdate: Boolean
    ) {
        isAddingVisitor.setValue(true)
        val hostUuidArray = arrayListOf(hostUuid ?: "")
        val expectedArrivalTime = DateFormatter.formatZoneToUtc(
            addVisitorView.getLastPropertyAddress(),
            startDateTime?.getDate()!!
        )

        val expectedLeaveTime = DateFormatter.formatZoneToUtc(
            addVisitorView.getLastPropertyAddress(),
            endDateTime?.getDate()!!
        )
        val company = visitorCompany.getValue()
        val notes = visitorNote.getValue()
        val phone = visitorPhone.getValue()
        val emailAddress = visitorEmail.getValue()!!
        val name = visitorName.getValue()!!
        // The mobile parameter overrides the phone field, as the license plate does in addVisitor,
        // and the third visitor field is always sent as null.
        val d = EditVisitorRequest.Visitor(company, emailAddress, null, mobile ?: phone, name)
        val r = EditVisitorRequest(
            expectedArrivalTime,
            expectedLeaveTime,
            hostUuidArray,
            notes = notes,
            receptionComments = null,
            isCustomerUpdate, d
        )
        // A null invitation id throws here, after isAddingVisitor was already set to true and
        // before any request is launched.
        val uuid = invitationUUID!!
        // The callback receives this view model so it can update the shared LiveData itself.
        val callback = EditVisitorCallback(this@AddVisitorViewModel)
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.editVisitor(
                uuid,
                r,
                callback
            )
        }
    }

    // Enables the create button only when name, email, dates and visitor type are all filled in.
    fun updateSaveButtonState() {
        // A missing name is treated as empty, so the name check fails and falls through to
        // disableCreateButton.
        val s = visitorName.getValue() ?: ""
        // The name passes only if it contains two word runs separated by whitespace: "Ann Lee"
        // passes, "Ann" or "Ann " fails; b is true when the name fails.
        val b = TextUtils.isEmpty(s) || !(!TextUtils.isEmpty(s.toString()) && Pattern.compile("(\\w+)\\s+(\\w+)").matcher(s.toString()).find())

        if (!b) {
            val s1 = visitorEmail.getValue() ?: ""
            if (!TextUtils.isEmpty(s1) && InputPatterns.EMAIL_ADDRESS.matcher(s1).matches()) {
                val binding = addVisitorView.binding
                // Also requires the vehicle input, exit time and visit date text to be non-empty
                // and a visitor type to be chosen on the fragment.
                val isReady = !TextUtils.isEmpty(java.lang.String.valueOf(binding.vehicleInput.text)) && !TextUtils.isEmpty(java.lang.String.valueOf(binding.exitTime.text)) && !TextUtils.isEmpty(java.lang.String.valueOf(binding.visitDate.text)) && addVisitorView.visitorTypeUuid != null
                if (isReady) {
                    val w = addVisitorView.binding
                    // When every check passes, cancelButton is made clickable and focusable and
                    // tinted with the button colour and white text, and the early return skips the
                    // disable call below.
                    w.cancelButton.isClickable = true
                    w.cancelButton.isFocusable = true
                    w.cancelButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            addVisitorView.requireContext(),
                            R.color.button_color
                        )
                    )
                    w.cancelButton.setTextColor(
                        ContextCompat.getColor(
                            addVisitorView.requireContext(),
                            R.color.white
                        )
                    )

                    return
                }
            }
        }
        // Reached whenever any check fails, whether name, email or one of the inputs.
        addVisitorView.disableCreateButton()
    }

    /**
     * Loads the home floors for a location and tenant, and publishes the default one for the
     * fragment to preselect.
     */
    fun getHomeFloorList(
        locationUUID: String,
        tenantUuid: String
    ) {
        // Like addVisitor, this only turns the flag on when it was explicitly false.
        if(isFloorLoading.getValue() == false) isFloorLoading.setValue(true)
        val callback = object : LoadListener<HomeFloorListResponse> {
            override fun onSuccess(data: HomeFloorListResponse) {
                isFloorLoading.setValue(false)
                if (data.homeFloorList.isNotEmpty()) {
                    // Picks the first floor flagged isDefault == true: for floors A(false),
                    // B(true), C(true) it publishes B; if none is flagged, nothing is published.
                    val floor = data.homeFloorList.firstOrNull { f -> f.isDefault == true }

                    floor?.let {
                        homeFloor.setValue(ConsumableValue(it))
                    }
                }
            }

            // Failures are only logged and the loading flag cleared; no message reaches the user.
            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                isFloorLoading.setValue(false)
                try {
                    BugfenderLogger.logRemote(
                        tag ,
                        "getHomeFloorList : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag ,
                        "getHomeFloorList : onError"
                    )
                }
            }

            override fun onError2(t: Throwable?) {
                isFloorLoading.setValue(false)
                BugfenderLogger.logRemote(
                    tag,
                    "getHomeFloorList : onException -> " + try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }
                )
            }
        }
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.getHomeFloorList(
                locationUUID,
                tenantUuid,
                callback
            )
        }
    }

    /**
     * Asks whether multi-day schedules are enabled for the location, then adjusts the exit picker
     * and the editing mode to match; it runs only while the fragment is added and the response has
     * data.
     */
    fun getMultiDaysStatus(
        customerUUID: String,
        locationUUID: String,
        homeFloorUuid: String?
    ) {
        isAddingVisitor.setValue(true)
        val callback = object : LoadListener<MultiDayResponse> {
            override fun onSuccess(multiDayResponse: MultiDayResponse) {
                isAddingVisitor.setValue(false)
                val fragment = addVisitorView
                if (fragment.isAdded && multiDayResponse.data.isNotEmpty()) {
                    // Only the first data entry is read; when it carries a building, both flags
                    // must be true: entry true with building false gives false, and entry true
                    // with building true gives true.
                    var multiDayEnabled = multiDayResponse.data[0].multiDayScheduleEnabled
                    if (multiDayResponse.data[0].building != null) {
                        val hasBuilding =
                            multiDayResponse.data[0].building?.multiDayScheduleEnabled == true
                        multiDayEnabled =
                            hasBuilding && multiDayResponse.data[0].multiDayScheduleEnabled
                    }
                    // Acts only when the setting changes and multi-day is switched off, so a visit
                    // already spanning days gets pulled onto one day.
                    if (addVisitorView.isEditing != multiDayEnabled) {
                        if (!multiDayEnabled) {
                            val now = Calendar.getInstance()
                            val end_time = Calendar.getInstance()
                            now.time =
                                addVisitorView.binding.visitDate.getDate() ?: now.time
                            end_time.time =
                                addVisitorView.binding.exitTime.getDate() ?: end_time.time
                            // Copies the visit date's day, month and year onto the exit time while
                            // keeping its clock time; visit 5 March 10:00 and exit 7 March 17:00
                            // become exit 5 March 17:00.
                            end_time[Calendar.DAY_OF_MONTH] =
                                now[Calendar.DAY_OF_MONTH]
                            end_time[Calendar.MONTH] =
                                now[Calendar.MONTH]
                            end_time[Calendar.YEAR] =
                                now[Calendar.YEAR]
                            addVisitorView.binding.exitTime.setValidFromDateCalendar(
                                end_time
                            )
                        }
                    }
                    // isEditing is reused here to hold the multi-day state; single-day mode opens
                    // the end picker on time first, and re-pairing keeps the start picker linked
                    // to the end picker.
                    addVisitorView.isEditing = multiDayEnabled
                    endDateTime?.showTimePickerFirst = !multiDayEnabled
                    startDateTime?.pairedDateTime = endDateTime
                }
            }

            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                errorMessage.setValue(errorModel.message)
                isAddingVisitor.setValue(false)
                if (statusCode == 403) {
                    permissionError.setValue(ConsumableValue(errorModel.message))
                }
                try {
                    BugfenderLogger.logRemote(
                        tag,
                        "getMultiDaysStatus : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag,
                        "getMultiDaysStatus : onError"
                    )
                }
            }

            override fun onError2(t: Throwable?) {
                Utilities.logWithTag(
                    "getMultiDaysStatus : onException -> ",
                    try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }, tag
                )
                isAddingVisitor.setValue(false)
            }
        }
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.getMultiDaysStatus(
                customerUUID,
                locationUUID,
                homeFloorUuid,
                callback
            )
        }
    }

    /**
     * Loads visitor types for a location only when the policy enables them; otherwise nothing is
     * requested and no loading flags change.
     */
    fun getVisitorTypeList(locationUUID: String) {
        if (!PolicyManager.visitorTypesEnabled) return
        isVisitorTypesLoading.setValue(ConsumableValue(true))
        val callback = object : LoadListener<VisitorTypeResponse> {
            override fun onSuccess(visitorTypeResponse: VisitorTypeResponse) {
                isVisitorTypesLoading.setValue(ConsumableValue(false))
                // An empty or null list publishes nothing, and visitorTypesDone is set only in the
                // failure handlers below.
                if (!visitorTypeResponse.visitorTypeData.isNullOrEmpty()) visitorTypes.setValue(
                    ConsumableValue(
                        visitorTypeResponse.visitorTypeData
                    )
                )
            }

            // Marks loading finished and done, shows the message and raises permissionError on
            // 403.
            override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
                isVisitorTypesLoading.setValue(ConsumableValue(false))
                visitorTypesDone.setValue(ConsumableValue(true))
                errorMessage.setValue(errorModel.message)
                if (statusCode == 403) {
                    permissionError.setValue(ConsumableValue(errorModel.message))
                }
                try {
                    BugfenderLogger.logRemote(
                        tag,
                        "getVisitorTypeList : onError: $statusCode :" + errorModel.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(
                        tag,
                        "getVisitorTypeList : onError"
                    )
                }
            }

            override fun onError2(t: Throwable?) {
                isVisitorTypesLoading.setValue(ConsumableValue(false))
                visitorTypesDone.setValue(ConsumableValue(true))
                errorMessage.setValue(t?.localizedMessage)
                BugfenderLogger.logRemote(
                    tag,
                    "getVisitorTypeList : onException -> " + try {
                        Log.getStackTraceString(t)
                    } catch (e: Exception) {
                        ""
                    }
                )
            }
        }
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.getVisitorTypeList(
                locationUUID,
                callback
            )
        }
    }

    /**
     * Clears the general loading flag, marks the no-internet state as shown and hands the
     * "NoInternet" text to LiveDataUtils.postValue for noInternetEvent.
     */
    fun showNoInternet() {
        isLoading.setValue(false)
        noInternetShown.setValue(true)
        LiveDataUtils.postValue("NoInternet", this.noInternetEvent)
    }


    /**
     * Fills a picker with tomorrow's date in the property's zone, passing hour 8 for the start
     * picker and 18 for the end picker to setTimeWithDefaults.
     */
    fun setDefaultDateTime(isStartTime: Boolean) {
        val dateTime = Calendar.getInstance()
        val formatter = DateFormatter
        // The base is the current date in the zone of the fragment's last property address, not
        // the device zone, so the next day is counted in that zone.
        dateTime.time = DateFormatter.currentDateInZone(formatter,
            addVisitorView.getLastPropertyAddress()
        )
        dateTime.add(Calendar.DAY_OF_MONTH, 1)
        if (isStartTime) {
            DateFormatter.setTimeWithDefaults(dateTime, 8, 0, 0, 28)
            startDateTime?.let { s ->
                AlsavelDateTime.updateText(s, DateFormatter.formatDateDefault(dateTime.time), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            }
        } else {
            DateFormatter.setTimeWithDefaults(dateTime, 18, 0, 0, 28)
            endDateTime?.let { e ->
                AlsavelDateTime.updateText(e, DateFormatter.formatDateDefault(dateTime.time), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            }
        }
    }

    /**
     * Prepares both pickers and fills the form, either from an existing invitation or with
     * defaults for a new visitor.
     */
    fun populateVisitorInfo(invitationItem: InvitationItem?, canFilterTime: Boolean) {
        startDateTime?.let { s ->
            val defaultDateString = addVisitorView.getLastPropertyAddress()

            // Both pickers are told to default to tomorrow, using the property address as the
            // default date string.
            s.defaultToTomorrow = true
            s.defaultDateString = defaultDateString
        }
        endDateTime?.let { e ->
            val defaultDateString = addVisitorView.getLastPropertyAddress()

            e.defaultToTomorrow = true
            e.defaultDateString = defaultDateString
        }

        // Pairs start with end and sets whether the end picker opens on time first from
        // canFilterTime.
        startDateTime?.pairedDateTime = endDateTime
        endDateTime?.showTimePickerFirst = canFilterTime
        // Without an invitation host, fall back to the signed-in user's name.
        var host = invitationItem?.hostNames
        if (host == null) {
            // The stored "user_detail" JSON is parsed as a UserModel; a missing or empty entry
            // leaves the host null, and hostName is then set to null.
            val string = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
            val model = if (!TextUtils.isEmpty(string)) {
                InflateGsonHelper.fromJson(UserModel::class.java, string) as UserModel?
            } else {
                null
            }
            host = model?.name
        }
        hostName.setValue(host)
        // For an invitation, each stored arrival or leave time is parsed with the ISO UTC pattern,
        // and an empty one falls back to the default for that picker alone.
        if (invitationItem != null) {
            visitorInfoModel = invitationItem
            if (!TextUtils.isEmpty(visitorInfoModel.expectedArrivalTime)) {
                startDateTime?.let { s ->
                    AlsavelDateTime.updateText(s, visitorInfoModel.expectedArrivalTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }
            } else {
                setDefaultDateTime(true)
            }
            if (!TextUtils.isEmpty(visitorInfoModel.expectedLeaveTime)) {
                endDateTime?.let { e ->
                    AlsavelDateTime.updateText(e, visitorInfoModel.expectedLeaveTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }
            } else {
                setDefaultDateTime(false)
            }
            visitorName.setValue(visitorInfoModel.name)
            visitorPhone.setValue(visitorInfoModel.phone)
            visitorEmail.setValue(visitorInfoModel.email)
            visitorCompany.setValue(visitorInfoModel.company)
            visitorNote.setValue(visitorInfoModel.notes)
        } else {
            setDefaultDateTime(true)
            setDefaultDateTime(false)
        }
    }

    /**
     * Checks the visitor's name and email against the blocklist for the current property;
     * showBlockList decides whether the result is only displayed or used to continue to
     * addVisitor.
     */
    fun verifyBlockListVisitor(hostUuid: String?, licensePlate: String?, visitorTypeUuid: String?, tenantUuid: String?, homeFloorUuid: String?, showBlockList: Boolean) {
        isAddingVisitor.setValue(true)
        // Records which mode this check runs in; the name and email reads below throw if either
        // field is null.
        isVerifyingBlocklist.setValue(showBlockList)
        val customerUuid = addVisitorView.getLastPropertyUuid()
        val locationUuid = addVisitorView.propertyName
        val name = visitorName.getValue()!!
        val email = visitorEmail.getValue()!!
        // The create parameters travel inside the callback so addVisitor can be called with them
        // once the check completes.
        val callback = VerifyBlockListCallback(
            showBlockList,
            this@AddVisitorViewModel,
            visitorTypeUuid,
            hostUuid,
            licensePlate,
            tenantUuid,
            homeFloorUuid
        )
        addVisitorRepository.ioScope.launch {
            addVisitorRepository.verifyBlockListVisitor(
                customerUuid,
                locationUuid,
                name,
                email,
                callback
            )
        }
    }

    /**
     * Handles the blocklist check result; every outcome other than a confirmed block, including
     * server errors and exceptions, continues to addVisitor when the check was not display-only.
     */
    class VerifyBlockListCallback(
        private val showMatchingBlocklist: Boolean,
        private val viewModel: AddVisitorViewModel,
        private val visitorTypeUuid: String?,
        private val hostUuid: String?, private val licensePlate: String?,
        private val tenantUuid: String?,
        private val homeFloorUuid: String?
    ) : LoadListener<BlockedVisitorResponse> {
        /**
         * A null blockedVisitorData counts as not blocked.
         */
        override fun onSuccess(resultData: BlockedVisitorResponse) {
            val viewModel = viewModel
            val blockListVerifyResponse = resultData
            val data = blockListVerifyResponse.blockedVisitorData
            var isVisitorBlocked = false

            isVisitorBlocked =
                (if (data != null) data.isVisitorBlocked else false)

            // Display-only mode never creates a visitor: it publishes the matches only for a
            // blocked visitor with entries, and an empty list otherwise.
            if (showMatchingBlocklist) {
                viewModel.isAddingVisitor.setValue(false)
                val matchingBlocklist = viewModel.matchingBlocklist

                if (data != null && isVisitorBlocked && data.matchingBlocklist.isNotEmpty()) {
                    matchingBlocklist.setValue(data.matchingBlocklist)
                } else {
                    matchingBlocklist.value = ArrayList()
                }

            } else {
                // Not blocked, or no data, continues straight to creation; addVisitor leaves
                // isAddingVisitor true since it is already set.
                if (data == null || !isVisitorBlocked) {
                    viewModel.addVisitor(hostUuid, licensePlate, visitorTypeUuid,
                        tenantUuid, homeFloorUuid)

                    return
                }

                viewModel.isAddingVisitor.setValue(false)

                // A blocked visitor with no listed matches raises blocklistEvent carrying the
                // visitor type id; otherwise the matches are published for the fragment to show.
                if (data.matchingBlocklist.isEmpty()) {
                    viewModel.blocklistEvent.setValue(
                        ConsumableValue(visitorTypeUuid)
                    )
                } else {

                    viewModel.matchingBlocklist.setValue(data.matchingBlocklist)

                }
            }

        }

        /**
         * A server error on the check does not stop creation: addVisitor runs first, then the
         * error is logged.
         */
        override fun onStatus(errorModel: ErrorResponseModel, statusCode: Int) {
            val viewModel = viewModel
            viewModel.addVisitor(hostUuid, licensePlate, visitorTypeUuid,
                tenantUuid, homeFloorUuid)
            try {
                BugfenderLogger.logRemote(
                    viewModel.tag,
                    "verifyBlockListVisitor : onError: " + statusCode + " :" + errorModel.message
                )
            } catch (e: java.lang.Exception) {
                BugfenderLogger.logRemote(
                    viewModel.tag,
                    "verifyBlockListVisitor : onError"
                )
            }
        }

        /**
         * An exception during the check also proceeds to addVisitor, then logs the stack trace
         * locally.
         */
        override fun onError2(t: Throwable?) {
            val viewModel = viewModel
            viewModel.addVisitor(hostUuid, licensePlate, visitorTypeUuid,
                tenantUuid, homeFloorUuid)
            Utilities.logWithTag(
                "verifyBlockListVisitor : onException -> ",
                try {
                    Log.getStackTraceString(t)
                } catch (ignored: java.lang.Exception) {
                    ""
                }, viewModel.tag
            )
        }
    }

    /**
     * ViewModel calls this once when its owner is gone for good; the repository's job is cancelled
     * here.
     */
    override fun onCleared() {
        super.onCleared()
        addVisitorRepository.job.cancel()
    }

}
