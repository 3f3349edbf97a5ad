/*
 * Holds the state of an upcoming-visitors screen and loads invitation pages from InvitesRepository
 * into LiveData. loadMiraRex checks the connection and builds a leaving-date string from the
 * chosen day. It then passes a listener whose result fills miraRex on page 1 or moreVisitors on
 * later pages, or falls to handleEmptyResult. fetchMiraRex takes a second path: it first asks for
 * the user's restricted status, and TokenRetryCallback then calls retryFetchMiraRex on every
 * outcome, which hands the list request to UpcomingVisitorInvitationCallback. Both paths set
 * isLoading true at the start; showNoInternet or a listener outcome clears it.
 */
package io.alsavel.admin.visitorManagement.miraRex.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import application.MobileApplication
import app.mirarex.callbacks.UpcomingVisitorInvitationCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.error.ErrorResponseModel
import app.filter.FilterCriteria
import app.visitor.multiday.InvitationItem
import app.invites.InvitesRepository
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.DateUtils2 as DateUtils
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelRxEventBus
import io.alsavel.core.utils.AlsavelUtils.SystemUtils as AlsavelUtils
import io.alsavel.core.utils.SingleLiveEvent
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.status.model.RestrictedUserStatusResponse
import app.status.model.UpcomingVisitorResponse
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The injected repository is reached by the companion and TokenRetryCallback through
 * model.repository, so both load paths use the same repository and the same job that onCleared
 * cancels.
 */
class UpcomingVisitorViewModel(
    upcomingVisitorRepository: InvitesRepository
) : ViewModel() {

    val repository = upcomingVisitorRepository
    private val logTag = "updateUpcomingVisitorList"

    /**
     * Set true when a load starts, and false on every outcome of loadMiraRex's listener and in
     * showNoInternet.
     */
    val isLoading = MutableLiveData<Boolean>()
    val noInternet = MutableLiveData<Boolean>()

    val statusCode = MutableLiveData<ConsumableValue<Int>>()
    val selectedVisitor = MutableLiveData<UpcomingVisitorResponse.Data>().apply {
        value = null
    }
    /**
     * Starts at -1, which lies outside every list index.
     */
    val selectedPosition = MutableLiveData<Int>().apply {
        value = -1
    }
    /**
     * Holds the first page of results; only a non-empty page 1 replaces it, and handleEmptyResult
     * empties it.
     */
    val miraRex = MutableLiveData<ArrayList<UpcomingVisitorResponse.Data>>().apply {
        value = ArrayList()
    }

    /**
     * Receives each non-empty page after the first, one page at a time; the value is replaced, not
     * appended to.
     */
    val moreVisitors = MutableLiveData<ArrayList<UpcomingVisitorResponse.Data>>().apply {
        value = ArrayList()
    }

    val visitorResult = MutableLiveData<ConsumableValue<InvitationItem?>>()

    val messageEvent = MutableLiveData<ConsumableValue<String>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val forbiddenMessage = MutableLiveData<ConsumableValue<String>>()

    /**
     * Starts at 10 and is overwritten with the server's pageCount on each non-empty response; an
     * empty or failed page keeps the last value.
     */
    var totalPages = 10
    /**
     * Set by loadMiraRex before any request; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var upcomingFilter: FilterCriteria

    val toastMessage = SingleLiveEvent<String>()
    val statusEvent = SingleLiveEvent<Int>()
    val refreshEvent = SingleLiveEvent<Boolean>()
    val clearEvent = SingleLiveEvent<Void>()
    val closeEvent = SingleLiveEvent<Void>()
    /** The add button's tap (MiraRexBinding2 posts the title's string id); the screen opens the invite. */
    val addVisitorEvent = MutableLiveData<ConsumableValue<Int>>()

    companion object {
        // Kept in the companion so TokenRetryCallback, a nested class with no outer instance, can
        // start the list request with the model it was given. Without a connection it shows the
        // no-internet state instead of calling the repository.
        fun retryFetchMiraRex(
            page: Int,
            upcomingFilter: FilterCriteria,
            model: UpcomingVisitorViewModel,
            cursor: String?,
            timeZone: String,
            lastLocationCustomerUUID: String,
            lastLocationUUID: String
        ) {
            if (AlsavelUtils.isNetworkAvailable(MobileApplication.context)) {
                model.repository.getInvitationList(
                    lastLocationCustomerUUID,
                    UpcomingVisitorInvitationCallback(
                        page, upcomingFilter, model, cursor,
                        timeZone, lastLocationCustomerUUID, lastLocationUUID
                    )
                )
            } else {
                model.showNoInternet()
            }
        }
    }

    /**
     * The status request runs first, and its callback always follows with retryFetchMiraRex, so
     * the list is requested even if the status check fails. No connection check is made before the
     * status request.
     */
    fun fetchMiraRex(
        page: Int,
        upcomingFilter: FilterCriteria,
        cursor: String?,
        timeZone: String,
        lastLocationCustomerUUId: String, lastLocationUUID: String
    ) {
        isLoading.value = true
        repository.getInviteV3(
            lastLocationCustomerUUId, lastLocationUUID,
            TokenRetryCallback(
                page, upcomingFilter, this, cursor, timeZone,
                lastLocationCustomerUUId, lastLocationUUID
            )
        )
    }

    /**
     * Loads one page; page and pageSize are sent as strings, and a non-null cursor also turns off
     * the filter-specific empty message.
     */
    fun loadMiraRex(
        page: Int,
        pageSize: Int,
        upcomingFilter: FilterCriteria,
        cursor: String?,
        timeZone: String,
        lastLocationCustomerUUId: String,
        lastLocationUUID: String
    ) {
        this.upcomingFilter = upcomingFilter
        isLoading.value = true

        if (AlsavelUtils.isNetworkAvailable(MobileApplication.context)) {
            val calendar = Calendar.getInstance().apply {
                time = DateUtils.currentDateInZone(DateUtils, timeZone)
                // When a date filter is set, the day is parsed from sourceFilter, which must match
                // "EEE, MMM dd, yyyy"; otherwise today's date in timeZone is used.
                if (upcomingFilter.dateFilter != null) {
                    time = DateUtils.parseDate(
                        upcomingFilter.sourceFilter,
                        "EEE, MMM dd, yyyy"
                    )
                }
                DateUtils.setTimeWithDefaults(this, 0, 0, 0, 12)
            }
            // A user whose policy cannot read invites is sent as restricted.
            val isRestricted = !PolicyManager.getPropertyPolicy().canReadVmInvite
            val date = calendar.time
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // Reads the date as a time of the given zone and writes it out in the device's zone
            val leavingDate = try {
                format.timeZone = TimeZone.getTimeZone(timeZone)
                // parse throws ParseException if the formatted string does not match the pattern,
                // which falls to the catch. Example: 12:00:00.000 read in a zone four hours ahead
                // of UTC is written as 08:00:00.000 on a device set to UTC.
                val parseDate = format.parse(DateUtils.formatDateDefault(date))
                // The quoted 'Z' is printed as a plain letter, not as a zone offset.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).format(parseDate!!)
            } catch (e: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(e)
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
                // On any failure the current time is sent instead, formatted by format in
                // timeZone.
                format.format(Date())
            }
            repository.getMiraRexList(
                lastLocationCustomerUUId,
                isRestricted,
                lastLocationUUID,
                page.toString(),
                pageSize.toString(),
                cursor,
                leavingDate,
                upcomingFilter,
                object : LoadListener<UpcomingVisitorResponse> {
                    override fun onSuccess(result: UpcomingVisitorResponse) {
                        val visitors = result.invitationList
                        if (visitors.isNotEmpty()) {
                            totalPages = result.meta.pagination.pageCount
                            noInternet.value = false
                            // Page 1 replaces miraRex. Later pages go only to
                            // moreVisitors, so miraRex keeps holding the first page.
                            if (page == 1) {
                                miraRex.value = visitors
                            } else {
                                moreVisitors.value = visitors
                            }
                        } else {
                            // An empty page is handled like a failure; hasCursor is true whenever
                            // a cursor was sent.
                            handleEmptyResult(page, null, cursor != null)
                        }
                        isLoading.value = false
                    }

                    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
                        handleEmptyResult(
                            errorMessage = errorResponse.message,
                            hasCursor = cursor != null
                        )
                        // statusEvent gets every error code, and a 403 also posts the server
                        // message to forbiddenMessage.
                        statusEvent.value = code
                        isLoading.value = false
                        if (code == 403) {
                            forbiddenMessage.value = ConsumableValue(errorResponse.message)
                        }
                        // If building the detailed log message throws, a shorter message is logged
                        // instead.
                        try {
                            BugfenderLogger.logRemote(
                                logTag,
                                "getMiraRexList : onError: $code :${errorResponse.message}"
                            )
                        } catch (ignored: Exception) {
                            BugfenderLogger.logRemote(logTag, "getMiraRexList : onError")
                        }
                    }

                    override fun onError2(throwable: Throwable?) {
                        // A failure to render the stack trace leaves an empty string, so the error
                        // handling still runs.
                        val stackTraceString = try {
                            Log.getStackTraceString(throwable)
                        } catch (ignored: Exception) {
                            ""
                        }
                        BugfenderLogger.logRemote(
                            logTag,
                            "getMiraRexList : onException -> $stackTraceString"
                        )
                        handleEmptyResult(
                            errorMessage = throwable?.localizedMessage,
                            hasCursor = cursor != null
                        )
                        isLoading.value = false
                    }

                })
        } else {
            showNoInternet()
        }
    }


    /**
     * Clears the lists and posts a message only when nothing is listed yet or this is page 1. A
     * later page that comes back empty or fails leaves the shown list alone and posts nothing.
     * onError and onException pass the default page 0, so they rely on the list being empty.
     * upcomingFilter must already be set, which loadMiraRex does first.
     */
    fun handleEmptyResult(page: Int = 0, errorMessage: String? = null, hasCursor: Boolean = false) {
        // Example: page 1 comes back empty with a non-empty filter and no cursor, so the lists are
        // cleared and "NoFilterUpcomingVisitor" is posted; page 3 empty while miraRex holds items
        // changes nothing.
        if (miraRex.value.isNullOrEmpty() || page == 1) {
            // noInternet is raised here too, so the same flag marks an empty or failed list, not
            // only a missing connection.
            noInternet.value = true
            miraRex.value = ArrayList()
            moreVisitors.value = ArrayList()
            if (errorMessage != null) {
                messageEvent.value = ConsumableValue(errorMessage)
            } else if (!upcomingFilter.isEmpty() && !hasCursor) {
                messageEvent.value = ConsumableValue("NoFilterUpcomingVisitor")
            } else {
                messageEvent.value = ConsumableValue("NoUpcomingPeltaLin")
            }
        }
    }

    fun showNoInternet() {
        // Clears isLoading as well, because either load path may end here before any listener
        // runs.
        isLoading.value = false
        noInternet.value = true
        messageEvent.value = ConsumableValue("NoInternet")
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when the model is cleared.
        repository.job.cancel()
    }

    /**
     * Nested rather than inner, so it reaches the model only through its model field and the
     * companion's retryFetchMiraRex. All three outcomes end in the same retry, so the status check
     * only adds side effects.
     */
    class TokenRetryCallback(
        private val page: Int,
        private val upcomingFilter: FilterCriteria,
        private val model: UpcomingVisitorViewModel,
        private val cursor: String?,
        private val timeZone: String,
        private val lastLocationCustomerUUID: String,
        private val lastLocationUUID: String
    ) : LoadListener<RestrictedUserStatusResponse> {
        override fun onSuccess(result: RestrictedUserStatusResponse) {
            if (result.data != null) {
                // A missing isRestrictedUser is stored as false; the bus event below fires only
                // when it is exactly true.
                val isRestrictedUser = result.data!!.isRestrictedUser ?: false
                val editor = CryptoPreferenceManager.sharedPreferences.edit()
                CryptoPreferenceManager.editor = editor
                editor.putBoolean("user_restricted_from_admin", isRestrictedUser)
                // apply writes the flag asynchronously through the editor just stored in
                // CryptoPreferenceManager.editor.
                CryptoPreferenceManager.editor?.apply()
                if (result.data!!.isRestrictedUser == true) {
                    // Creates the shared event bus on first use, before posting to its string
                    // subject.
                    if (AlsavelRxEventBus.instance == null) {
                        AlsavelRxEventBus.instance = AlsavelRxEventBus()
                    }
                    val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                    eventBus.getStringSubject().onNext("IS_USER_RESTRICT")
                }
            }

            retryFetchMiraRex(
                page, upcomingFilter, model, cursor, timeZone,
                lastLocationCustomerUUID, lastLocationUUID
            )
        }

        override fun onError2(throwable: Throwable?) {
            // A null throwable is not recorded, but the retry still runs.
            throwable?.let {
                FirebaseCrashlytics.getInstance().recordException(it)
                BugfenderLogger.logRemote("AlsavelLogger", it.message)
            }
            retryFetchMiraRex(
                page, upcomingFilter, model, cursor, timeZone,
                lastLocationCustomerUUID, lastLocationUUID
            )
        }

        override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
            // Status errors are logged with BugfenderLogger.log rather than logRemote and are not
            // sent to Crashlytics before retrying.
            BugfenderLogger.log("AlsavelLogger", errorResponse.message)
            retryFetchMiraRex(
                page, upcomingFilter, model, cursor, timeZone,
                lastLocationCustomerUUID, lastLocationUUID
            )
        }
    }
}
