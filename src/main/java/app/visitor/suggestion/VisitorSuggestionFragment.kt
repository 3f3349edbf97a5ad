/*
 * Shows a full-screen dialog that searches visitor suggestions page by page and returns the
 * visitor the user picks. The visitor name, email, customer and location ids come in through the
 * arguments. Typed queries are debounced on a main-thread handler, then loadVisitors checks
 * connectivity and a policy flag and runs one of two suggestion fetches with a callback tied to
 * the view model. The view model's LiveData drives the rest: a picked visitor is sent back as a
 * fragment result and the dialog closes, and error codes become empty-state screens. The
 * currentPage field stops the same page from being requested twice in a row.
 */
package app.visitor.suggestion

import app.listeners.VisitorSuggestionAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import application.MobileApplication
import app.databinding2.VisitorSuggestionBinding
import visitor.suggestion.callback.SuggestionCallbackPrimary
import visitor.suggestion.callback.SuggestionCallbackSecondary
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils.SystemUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import kotlinx.coroutines.launch
import app.visitors.SuggestionSearchJob
import app.visitors.fetchSuggestions
import app.log.BugfenderLogger
import app.api3.NetworkManager
import app.admin.base.ApiService as BaseFragment

class VisitorSuggestionFragment : BaseFragment(),AlsavelRecyclerView.RecyclerViewListener {

    lateinit var visitorSuggestionBinding: VisitorSuggestionBinding
    private var visitorName = ""
    private var customerUuid = ""
    private var locationUuid = ""
    private var visitorEmail = ""
    lateinit var adapter: VisitorSuggestionAdapter
    /**
     * Passed to the view model's hasMore flag in onViewCreated.
     */
    private var transparentScreen = false
    /**
     * Number of the page requested last; INITIAL_VALUE (0) means none, so a request for page 1
     * always gets past the guard in loadVisitors.
     */
    private var currentPage = INITIAL_VALUE
    /**
     * Created in onViewCreated and cleared of pending searches in onDestroy.
     */
    private var searchHandler: Handler? = null
    private val pageSize: Int = 10
    private var searchQuery = ""

    // Reloads the first page for the current query once typing pauses.
    private val searchRunnable = Runnable {
        // Resetting first is required, because loadVisitors skips a call for the page it already
        // holds, and a new query would otherwise never reload page 1.
        currentPage = INITIAL_VALUE
        loadVisitors(1, searchQuery)
    }
    private val logTag = "VisitorSuggestionFragment"


    /**
     * Each argument falls back to an empty string, or false for the screen flag, when it is
     * missing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            visitorName = requireArguments().getString("visitor_name", "")
            visitorEmail = requireArguments().getString("visitor_email", "")
            customerUuid = requireArguments().getString("customer_uuid", "")
            locationUuid = requireArguments().getString("location_uuid", "")
            transparentScreen =
                requireArguments().getBoolean("transparent_screen_type")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        visitorSuggestionBinding = VisitorSuggestionBinding.inflate(inflater, container, false)
        // The view model is scoped to the hosting activity, not to this dialog, so its LiveData
        // and repository outlive a dismissed dialog.
        val viewModel: VisitorSuggestionViewModel =
            ViewModelProvider(activity as AppCompatActivity).get(VisitorSuggestionViewModel::class.java)
        // Each event is consumed once, so a replayed value after a configuration change does not
        // send the result or dismiss twice.
        viewModel.suggestionResult.observe(viewLifecycleOwner) { should ->
                should.consume()?.let { visitor ->
                      if (activity != null) {
                          val bundle = Bundle()
                          bundle.putString("visitor_name", visitor.name)
                          // The whole picked visitor travels to the receiver as a Gson JSON string
                          // under "selected_visitor_model_info", next to its plain name.
                          bundle.putString("selected_visitor_model_info", Gson().toJson(visitor))
                          SystemUtils.sendFragmentResult(requireActivity(),
                              "visitor_list_request",
                              bundle
                          )
                          dismiss()

                      }
                }
            }

        // Empty messages are dropped, and no dialog is shown once the fragment is detached from
        // its context.
        viewModel.toastMessage.observe(viewLifecycleOwner) { shouldVal->   shouldVal.consume()?.let { msg ->
                  if (context!=null && !TextUtils.isEmpty(msg)) {
                      PolicyManager.showErrorDialog(requireContext(), msg)
                  }
        }}

        viewModel.errorMessage.observe(viewLifecycleOwner) { should ->
                should.consume()?.let { msg ->
                    if (context!=null ) {
                    val suggestionList=visitorSuggestionBinding.suggestionList
                    // "NoVisitorAddressLog" and "NoInternet" get their own empty states; any other
                    // text is shown as the detail of a generic error state.
                    when (msg) {
                        "NoVisitorAddressLog" -> {
                            AlsavelRecyclerView.showErrorState(
                                suggestionList,
                                R.drawable.ic_no_user,
                                R.string.no_visitor_address_list,
                                null
                            )
                        }
                        "NoInternet" -> {
                            AlsavelRecyclerView.showErrorState(
                                suggestionList,
                                R.drawable.ic_no_internet,
                                R.string.no_internet_connection_title,
                                (this.requireContext()).getString(R.string.no_internet_connection_detail))
                        }
                        else -> {
                            AlsavelRecyclerView.showErrorState(
                                suggestionList,
                                R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title,
                                msg
                            )
                        }
                    }
                }
                }
            }
        // The value emitted here is handed on as an HTTP status code for the network error toast.
        viewModel.pageIndex.observe(viewLifecycleOwner) { that ->
            if (that != null) {
                val statusCode = that
                val networkManager = NetworkManager.Companion
                networkManager.showHttpErrorToast(statusCode, context)
            }
        }
        visitorSuggestionBinding.viewModel = viewModel
        setHasOptionsMenu(true)
        return visitorSuggestionBinding.root
    }

    override fun onLoadMore() {
        if (visitorSuggestionBinding.viewModel != null) {
            // More pages are asked for only when the list holds at least one full page.
            if (adapter.visitors.size >= visitorSuggestionBinding.viewModel!!.pageSize ) {
                // Next page is derived from the items held: with 20 visitors and a page size of
                // 10, 20 / 10 + 1 requests page 3.
                loadVisitors(adapter.visitors.size / pageSize + 1, searchQuery)
            }
        } else {
            BugfenderLogger.log(
                logTag,
                getString(R.string.view_model_not_initialize)
            )

        }
    }

    override fun onRetry() {}

    override fun onRefresh() {
        // Clearing currentPage lets the call below reload page 1 even if page 1 was the last page
        // loaded.
        currentPage = 0
        loadVisitors(1, searchQuery)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window: Window? = dialog!!.window
            if (window != null) {
                // Stretches the dialog window to fill the screen in both directions, which the
                // dialog style alone does not guarantee.
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visitorSuggestionBinding.lifecycleOwner = viewLifecycleOwner
        visitorSuggestionBinding.viewModel?.hasMore = transparentScreen
        visitorSuggestionBinding.suggestionList.setListener(this)
        visitorSuggestionBinding.searchIcon.setOnClickListener { dismiss() }
        // The text is set before the watcher is attached, so filling in the prefilled name starts
        // no debounced search; the direct load below covers it.
        visitorSuggestionBinding.searchInput.setText(visitorName)
        searchHandler = Handler(Looper.getMainLooper())
        visitorSuggestionBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit cancels the pending search and schedules a new one after 800 ms, so only
            // the last query in a typing burst is fetched.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && searchHandler != null) {
                    searchQuery = s.toString()
                    searchHandler?.removeCallbacks(searchRunnable)
                    searchHandler?.postDelayed(searchRunnable, 800)
                }
            }

        })
        if (!TextUtils.isEmpty(visitorName)) {
            searchQuery = visitorName
        }
        // The first page is requested before the adapter exists; the results reach the list
        // through the view model, not through this adapter reference.
        loadVisitors(1, searchQuery)
        if (visitorSuggestionBinding.viewModel != null) {
            // The adapter is only created when the binding has a view model, and onLoadMore reads
            // it, so a missing view model leaves it unset.
            adapter = VisitorSuggestionAdapter(visitorSuggestionBinding.viewModel!!, visitorName, visitorEmail)
            visitorSuggestionBinding.suggestionList.setAdapter(adapter)
        } else {
            BugfenderLogger.log(
                logTag,
                getString(R.string.view_model_not_initialize)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (searchHandler != null) {
            // Drops a pending debounced search so it cannot run after the fragment is destroyed.
            searchHandler?.removeCallbacks(searchRunnable)
        }
    }

    override fun onError() {}


    /**
     * Both branches show the spinner first, and both handle no connection the same way:
     * currentPage is reset so a later retry of the page is not skipped, loading stops, the
     * no-result flag is set and a "NoInternet" error is posted, which the error observer shows as
     * the no-connection state. The chosen callback gets the page number and query along with the
     * view model.
     */
    private fun loadVisitors(pageNumber: Int, searchQuery: String) {
        // Duplicate request for the page just asked for is ignored, for example a second
        // onLoadMore for page 2 while page 2 is still being loaded.
        if (currentPage == pageNumber) return
        currentPage = pageNumber
        val viewModel = visitorSuggestionBinding.viewModel ?: return
        val customerId = customerUuid
        val locationId = locationUuid
        val loading = viewModel.loading
        val error = viewModel.errorMessage
        val emptyList = viewModel.noResult
        val repo = viewModel.visitorSuggestionRepository


        // The page size goes to both fetches as a string, like the page number.
        val size = "$pageSize"
        // The policy flag selects which suggestion endpoint is queried.
        val callRemoteServer = PolicyManager.getPropertyPolicy().newSuggestionApiEnabled
        // When the flag is on, a SuggestionSearchJob runs with the secondary callback; otherwise
        // fetchSuggestions runs with the primary one. Either way the work runs in the repository's
        // coroutine scope.
        if (callRemoteServer) {
            loading.setValue(true)
            if (SystemUtils.isNetworkAvailable(MobileApplication.context)) {
                val callback = SuggestionCallbackSecondary(viewModel,pageNumber, searchQuery)
                repo.scope.launch {
                    SuggestionSearchJob(
                        repo,
                        customerId,
                        locationId,
                        pageNumber.toString(),
                        size,
                        searchQuery, callback
                    ).execute()
                }
            } else {
                currentPage = INITIAL_VALUE
                loading.setValue(false)
                emptyList.setValue(true)
                error.setValue(ConsumableValue("NoInternet"))
            }
        } else {
            loading.setValue(true)
            if (SystemUtils.isNetworkAvailable(MobileApplication.context)) {
                val callback = SuggestionCallbackPrimary(viewModel,pageNumber, searchQuery)
                repo.scope.launch {
                    fetchSuggestions(
                        repo,
                        customerId,
                        locationId,
                        pageNumber.toString(),
                        size,
                        searchQuery,callback
                    )

                }
            } else {
                currentPage = INITIAL_VALUE
                loading.setValue(false)
                emptyList.setValue(true)
                error.setValue(ConsumableValue("NoInternet"))
            }
        }

    }
    companion object {
        /**
         * Page numbers sent to the server start at 1, so 0 never matches a real page.
         */
        private const val INITIAL_VALUE = 0
    }
}
