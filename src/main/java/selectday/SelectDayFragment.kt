/*
 * Lets a user pick a day for the location given in the fragment arguments, then routes them by
 * that day's registration state. onAttach reads the location uuid and any registration cards
 * passed as JSON. onViewCreated either builds the day list from those cards or asks the view model
 * to load days. showRegistrationDays receives the day list, records the selected day's uuid and
 * enables the confirm button, and the click handler submits that uuid through the view model's
 * repository. Results come back as LiveData events observed in onCreateView, which show an empty
 * state, pass the registration to showDayStatus, or open a status screen in a new activity and
 * finish this one.
 */
package selectday

import injection.StringHelpers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import app.databinding.SelectDayBinding as FragmentSelectDayBinding
import daypicker.RegistrationDayAdapter
import dayadapter.RegistrationDayListener
import daymodel.RegistrationDay
import daystatus.SelectDayCallback
import io.alsavel.safeWorkPlace.questionnaire.QuestionnaireFragment
import registration.QuestionnaireCallback
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import kotlinx.coroutines.launch
import app.log.BugfenderLogger
import registration.EmployeeRegistration
import registration.ApiResponse.RegistrationInfo
import checkinstatus.StatusFragment
import java.net.SocketTimeoutException
import java.util.ArrayList

/**
 * Serves as the recycler view's listener, the day listener handed to the adapter and the confirm
 * button's click listener, so all three kinds of callback reach this one instance.
 */
class SelectDayFragment : BaseFragment(),
        AlsavelRecyclerView.RecyclerViewListener,
        RegistrationDayListener,
        View.OnClickListener {
    /**
     * Left empty, so reaching the end of the list starts no further request.
     */
    override fun onLoadMore() {
    }

    /**
     * A refresh reloads the days for the same location through the view model, even when the list
     * was first built from cards passed in the arguments.
     */
    override fun onRefresh() {
        binding.mViewModel?.loadDays(requireContext(), selectedLocationUuid)
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var binding: FragmentSelectDayBinding
    /**
     * Null when the argument is missing, which makes onViewCreated load days instead of building
     * them from cards.
     */
    private var registrationCards: EmployeeRegistration? = null
    private lateinit var adapter: RegistrationDayAdapter
    /**
     * Empty means no location was passed, and onAttach then finishes the activity.
     */
    private var selectedLocationUuid: String = ""
    /**
     * Set in showRegistrationDays and sent on submit. It stays empty until a selected day is seen,
     * and onClick refuses to submit while it is empty.
     */
    private var selectedDayUuid: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Gson returns null for a null JSON string, so a missing argument leaves registrationCards
        // null rather than throwing.
        registrationCards = Gson().fromJson(
                arguments?.getString("registration_card_list"), EmployeeRegistration::class.java
        )
        selectedLocationUuid = arguments?.getString("selected_location_uuid")
                .orEmpty()

        // Nothing can be loaded without a location, so the user is told and the host activity is
        // closed. The toast is wrapped so that a failure to show it is only logged and the finish
        // call still runs.
        if (TextUtils.isEmpty(selectedLocationUuid)) {
            val toastContext = requireContext()
            try {
                Toast.makeText(toastContext, "Unable the detect selected location", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                if (StringHelpers.logAndGetMessage("supposedly Toast: ", "Unable the detect selected location", "Toaster", e) != null) {
                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                }
            }
            requireActivity().finish()
        }

    }

    override fun getToolbarAction(): String = "action_back"

    override fun getToolbarTitle() = getString(R.string.select_the_day)

    /**
     * Only the toolbar home button is handled. It pops the activity's fragment back stack, so the
     * previous fragment returns instead of the activity closing. setHasOptionsMenu in onCreateView
     * lets this callback receive the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val backStackManager = requireActivity().supportFragmentManager
            backStackManager.popBackStack()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRetry() {
    }

    override fun onError() {
    }

    /**
     * Submits the selected day. Views without the submit button's id are ignored, and if no day is
     * chosen only a toast is shown.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        if (view.id == R.id.submit_day_button) {
            if (TextUtils.isEmpty(selectedDayUuid)) {
                val toastContext = requireContext()
                val message = getString(R.string.select_location_to_continue)
                try {
                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
                return
            }

            binding.mViewModel?.let { viewModel ->
                val context = requireContext()
                // The selected day's uuid is what submitDay receives as its first argument.
                val questionnaireUuid = selectedDayUuid
                // This is shown before either branch, including the immediate-failure path. It
                // relies on the dialog (appUtils) having been set in onViewCreated.
                viewModel.appUtils.showSafely()
                // Both the immediate failure below and the launched request report back through
                // this one callback, which holds the context and view model.
                val callback = SelectDayCallback(context, viewModel)
                val repository = viewModel.repository
                // Without an API service the request fails right away
                if (repository.selectDayService == null) {
                    callback.onError2(SocketTimeoutException())
                } else {
                    // The request runs in the repository's scope, not in a lifecycle scope of this
                    // fragment.
                    repository.scope.launch {
                        repository.submitDay(questionnaireUuid, callback)
                    }
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Every later callback reads the view model through binding.mViewModel, so the binding
        // must exist before onViewCreated.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_day, container, false, null)

        // The view model comes from the host activity, not from this fragment. The cast throws if
        // the host is not an AppCompatActivity.
        val fragmentActivity = activity as AppCompatActivity
        val viewModel = fragmentActivity.obtainViewModel(SelectDayViewModel::class.java)

        // A message is acted on only when consume() returns non-null and the fragment still has a
        // context. The message text then picks the empty state in showEmptyState.
        viewModel.messages.observe(viewLifecycleOwner, FunctionObserver(1) {
            if (it.consume() != null && context != null) {
                showEmptyState(it.value)
            }
        })
        // A registration result for the chosen day goes to showDayStatus, which may start another
        // request or open a new screen.
        viewModel.dayResult.observe(viewLifecycleOwner, FunctionObserver(2) {
            if (it.consume() != null) {
                showDayStatus(it.value)
            }
        })
        // The registration of an open day comes back as capacity reached, denied or approved.
        viewModel.dayCard.observe(viewLifecycleOwner, FunctionObserver(3) {
            if (it.consume() != null) navigateToStatusScreen(RegistrationStatus.CAPACITY_REACHED, it.value)
        })
        viewModel.dayDetails.observe(viewLifecycleOwner, FunctionObserver(4) {
            if (it.consume() != null) navigateToStatusScreen(RegistrationStatus.DENIED, it.value)
        })
        viewModel.dayAction.observe(viewLifecycleOwner, FunctionObserver(5) {
            if (it.consume() != null) navigateToStatusScreen(RegistrationStatus.APPROVED, it.value)
        })
        // Unlike the other observers, this one makes no consume check and shows any non-null
        // message as a toast.
        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(6) { message ->
            if (message != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        })

        // Setting the view model here makes binding.mViewModel non-null, which onViewCreated,
        // onRefresh and onClick rely on.
        binding.setViewModel(viewModel)

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData used in the layout bindings update with the view's lifecycle.
        binding.lifecycleOwner = this.viewLifecycleOwner
        binding.mViewModel?.let { viewModel ->
            val context = requireContext()
            val registrationCardModel = registrationCards
            // This must be assigned before the click listener is attached below, because onClick
            // shows it.
            viewModel.appUtils = ProgressHelper(context)
            // Load the days from the server unless registration cards were passed in
            if (registrationCardModel == null) {
                viewModel.loadDays(context, selectedLocationUuid)
            } else {
                // Cards passed in build the list locally from their data, without the load call
                // above.
                viewModel.buildDayList(context, selectedLocationUuid, registrationCardModel.data)
            }
        }
        // Refresh requests reach onRefresh, and confirm button taps reach onClick.
        binding.recycleView.setListener(this)
        binding.confirmButton.setOnClickListener(this)

        // The adapter is created only when a view model is bound. Otherwise the case is only
        // logged, and no adapter is set on the list.
        if (context != null) {
            if (binding.mViewModel != null) {
                adapter = RegistrationDayAdapter(requireContext(), this)
                binding.recycleView.setAdapter(adapter)
            } else {
                BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
            }
        }
    }

    /**
     * An empty list disables the confirm button and keeps the previously recorded day uuid.
     */
    override fun showRegistrationDays(dayList: ArrayList<RegistrationDay>) {
        if (dayList.isEmpty()) {
            binding.confirmButton.isEnabled = false
            return
        }


        // any stops at the first selected day, so that day's uuid is recorded and the button is
        // enabled. With no day selected, the button is disabled. For days [A unselected, B
        // selected, C selected], B's uuid is stored and the button is enabled.
        binding.confirmButton.isEnabled = dayList.any { if (it.isSelected) selectedDayUuid = it.uuid.orEmpty(); it.isSelected }
    }

    /** The day list's empty state for a view model message. */
    fun showEmptyState(error: String?) {
        val list = binding.recycleView
        // The two known keys get fixed titles and descriptions. Any other text, null included, is
        // shown as the description under a generic title.
        when (error) {
            "NoDays" -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_no_location_reserve,
                R.string.no_registration_card_dates_title, getString(R.string.no_registration_card_dates_description))
            "NoInternet" -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_no_internet,
                R.string.no_internet_connection_title, getString(R.string.no_internet_connection_detail))
            else -> AlsavelRecyclerView.showErrorState(list, R.drawable.ic_something_wrong,
                R.string.something_went_wrong_title, error)
        }
    }

    /**
     * The chosen day's registration decides the next screen. The states are tested in this
     * order and the first match wins: not open, closed, capacity reached, open (register now),
     * check-in open (the questionnaire, within the check-in hours), registered.
     */
    fun showDayStatus(registrationInfo: RegistrationInfo) {
        // A missing questionnaire uuid gives nothing to route, and a detached fragment cannot
        // start activities, so both cases return silently.
        if (TextUtils.isEmpty(registrationInfo.registrationQuestionnaireUuid) || activity == null) {
            return
        }
        if (RegistrationInfo.isRegistrationNotOpen(registrationInfo)) {
            navigateToStatusScreen(RegistrationStatus.REGISTRATION_NOT_OPEN, registrationInfo)
        } else if (RegistrationInfo.isRegistrationClosed(registrationInfo)) {
            navigateToStatusScreen(RegistrationStatus.REGISTRATION_CLOSED, registrationInfo)
        } else if (RegistrationInfo.isCapacityReached(registrationInfo)) {
            navigateToStatusScreen(RegistrationStatus.CAPACITY_REACHED, registrationInfo)
        } else if (RegistrationInfo.isRegistrationOpen(registrationInfo)) {
            // Follows the same steps as the day submit: show the progress dialog, build a callback
            // holding the registration info, and launch the fetch in the repository scope. The !!
            // below holds because the uuid was checked non-empty at the top.
            val model = binding.mViewModel ?: return
            model.appUtils.showSafely()
            val callback = QuestionnaireCallback(requireContext(), model, registrationInfo)
            val repository = model.repository
            repository.scope.launch {
                repository.fetchQuestionnaire(registrationInfo.registrationQuestionnaireUuid!!, callback)
            }
        } else if (RegistrationInfo.isCheckInOpen(registrationInfo)) {
            // Outside the check-in window only a toast is shown.
            if (!RegistrationInfo.isWithinCheckInTime(
                    registrationInfo.checkInWindow?.startTime,
                    registrationInfo.checkInWindow?.endTime,
                    registrationInfo.checkInConfig?.checkInTimeLimit
                )) {
                // Outside the window, the toast is all that happens.
                Toast.makeText(requireActivity(), getString(R.string.check_in_time_limit), Toast.LENGTH_SHORT).show()
            } else if (!registrationInfo.questions.isNullOrEmpty()) {
                // With no questions, this branch does nothing. Otherwise the questionnaire opens
                // in a new DetailBaseActivity with the whole registration info as JSON, and this
                // activity finishes so back does not return here.
                val intent = Intent(activity, DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", QuestionnaireFragment::class.java.name)
                intent.putExtra("fragment_remove_toolbar_shadow", true)
                intent.putExtra("checkin_questions", Gson().toJson(registrationInfo))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                requireActivity().finish()
            }
        } else if (RegistrationInfo.isRegistered(registrationInfo)) {
            // Any approval other than denied counts as approved.
            if (registrationInfo.approval?.status.equals(getString(R.string.denied), ignoreCase = true)) {
                navigateToStatusScreen(RegistrationStatus.DENIED, registrationInfo)
            } else {
                navigateToStatusScreen(RegistrationStatus.APPROVED, registrationInfo)
            }
        }
    }

    /**
     * Each branch opens StatusFragment in a new DetailBaseActivity, passing the screen type name
     * and the registration info as JSON under checkin_reservation_date, and then finishes the
     * current activity. If the fragment is detached, the branch returns before building an intent.
     */
    fun navigateToStatusScreen(
            status: RegistrationStatus,
            registrationInfo: RegistrationInfo
    ) {
        when (status) {
            // Unlike the other branches, this one adds no FLAG_ACTIVITY_CLEAR_TOP.
            RegistrationStatus.CAPACITY_REACHED -> {
                val context: Context = this.getActivity() ?: return

                Intent(context, DetailBaseActivity::class.java).apply {
                    putExtra("fragment_name", StatusFragment::class.java.name)
                    putExtra(
                            "check_in_screen_type",
                            "CAPACITY_REACHED"
                    )
                    putExtra(
                            "checkin_reservation_date",
                            Gson().toJson(registrationInfo)
                    )
                }.also { intent ->
                    startActivity(intent)
                    // finish runs after startActivity, so this screen closes once the status
                    // screen has been requested.
                    requireActivity().finish()
                }
            }
            RegistrationStatus.DENIED -> {
                val context: Context = this.getActivity() ?: return

                Intent(context, DetailBaseActivity::class.java).apply {
                    putExtra("fragment_name", StatusFragment::class.java.name)
                    putExtra(
                            "check_in_screen_type",
                            "DENIED"
                    )
                    putExtra(
                            "checkin_reservation_date",
                            Gson().toJson(registrationInfo)
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also { intent ->
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
            RegistrationStatus.REGISTRATION_NOT_OPEN -> {
                val context: Context = this.getActivity() ?: return

                Intent(context, DetailBaseActivity::class.java).apply {
                    putExtra("fragment_name", StatusFragment::class.java.name)
                    putExtra(
                            "check_in_screen_type",
                            "REGISTRATION_NOT_OPEN"
                    )
                    putExtra(
                            "checkin_reservation_date",
                            Gson().toJson(registrationInfo)
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also { intent ->
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
            RegistrationStatus.REGISTRATION_CLOSED -> {
                val context: Context = this.getActivity() ?: return

                Intent(context, DetailBaseActivity::class.java).apply {
                    putExtra("fragment_name", StatusFragment::class.java.name)
                    putExtra(
                            "check_in_screen_type",
                            "REGISTRATION_CLOSED"
                    )
                    putExtra(
                            "checkin_reservation_date",
                            Gson().toJson(registrationInfo)
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also { intent ->
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
            else -> {
                // Every status not matched above, APPROVED included, opens the approved screen.
                val context: Context = this.getActivity() ?: return

                Intent(context, DetailBaseActivity::class.java).apply {
                    putExtra("fragment_name", StatusFragment::class.java.name)
                    putExtra(
                            "check_in_screen_type",
                            "APPROVED"
                    )
                    putExtra(
                            "checkin_reservation_date",
                            Gson().toJson(registrationInfo)
                    )
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }.also { intent ->
                    startActivity(intent)
                    requireActivity().finish()
                }
            }
        }
    }
}
