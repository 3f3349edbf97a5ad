/*
 * Shows a paged, filterable visitor log in a recycler view, either for one visitor whose uuid
 * comes from the host activity's intent or for everyone. Every load goes through loadPage, which
 * picks either the customer-wide or the all-user repository fetch and hands results to callbacks
 * bound to the view model. onRefresh restarts at page 1 and onLoadMore asks for the next page. The
 * filter makes a JSON round trip through a separate activity and comes back through an
 * activity-result launcher, which swaps the filter, updates the menu icon and reloads. Row times
 * follow a time zone that is kept either in this fragment or in a parent
 * AdminActivityLogFragment's loadingState.
 */
package app.observers

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import io.alsavel.R
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter
import io.alsavel.admin.activityLog.peltaLin.viewModel.PeltaLinViewModel
import app.admin.base.BaseAdminFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import app.api3.NetworkManager
import app.databinding2.PeltaLinBinding
import app.filter.FilterCallbackHolder
import app.filter.ToggleListener
import app.log.BugfenderLogger
import app.observers2.AdminActivityLogFragment
import application.MobileApplication
import app.tasks.LiveDataUtils
import app.peltalin.PeltaLinRepository
import app.peltalin.filter.PeltaLinFilter
import peltaLin.PeltaLinCallback
import peltaLin.PeltaLinUserCallback
import java.util.TimeZone
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PeltaLinFragment(filterCallbackHolder: FilterCallbackHolder? = null
) : BaseAdminFragment(), AlsavelRecyclerView.RecyclerViewListener {
   companion object {
      /**
       * Page 0 means nothing is loaded yet. The first real request is page 1, so resetting to this
       * value lets the same-page guard in loadPage pass again.
       */
      const val DEFAULT_PAGE = 0
   }
   private lateinit var optionMenu: Menu
   /**
    * The last empty-state key or text that was shown. It is kept so onPrepareOptionsMenu can draw
    * it again, and cleared whenever a new page is requested.
    */
   private var emptyState: String? = null
   /**
    * The value of lastPropertyIndex when the filter was last reset, compared in updateFilterIcon.
    */
   private var lastFilterState = 0
   /**
    * Rows per request. It is sent as the limit and also turns the loaded row count into the next
    * page number.
    */
   private val pageCount = 10

   private lateinit var adapter: PeltaLinAdapter
   private lateinit var fragmentPeltaLinBinding: PeltaLinBinding
   /**
    * Non-null only when the host intent carries visitor_uuid. It switches the title and back
    * action and is passed to both fetches.
    */
   private var visitorUuid: String? = null
   /**
    * The last page requested, not the last page received. loadPage skips a request for the same
    * number.
    */
   private var currentPage: Int = DEFAULT_PAGE

   private lateinit var peltaLinFilterResult: ActivityResultLauncher<Intent>

   /**
    * The time zone id given to the adapter: the device zone while the toggle is on, otherwise
    * getLastPropertyAddress().
    */
   private lateinit var mTimeZone: String

   private lateinit var filter : PeltaLinFilter

   /**
    * Needs optionMenu, so it must run after onCreateOptionsMenu has stored the menu.
    */
   private fun updateFilterIcon() {
      // A changed filter state starts over with a fresh filter
      val currentFilterState = lastPropertyIndex
      if (lastFilterState != currentFilterState) {
         lastFilterState = currentFilterState
         filter = PeltaLinFilter()
         onRefresh()
      }

      // A filled icon marks an active filter and a plain icon an empty one.
      if (filter.isEmpty())
         optionMenu.findItem(io.alsavel.R.id.action_filter)
            .setIcon(R.drawable.ic_filter)
      else
         optionMenu.findItem(io.alsavel.R.id.action_filter)
            .setIcon(R.drawable.ic_filter_filled)
   }

   override fun getToolbarTitle(): String =
      if (visitorUuid != null) getString(R.string.visitor_log) else getString(
         R.string.activity_list_title
      )

   override fun getToolbarAction(): String? =
      if (visitorUuid != null) "action_back" else null

   override fun onRefresh() {
      // Setting 0 first makes loadPage(1) differ from currentPage, so a refresh is not skipped
      // even right after page 1 was requested.
      currentPage = DEFAULT_PAGE
      loadPage(currentPage.plus(1), filter)
   }

   override fun onError() {}

   override fun onRetry() {}

   override fun onAttach(context: Context) {
      super.onAttach(context)
      if (activity != null && activity?.intent != null) {
         visitorUuid = activity?.intent?.getStringExtra("visitor_uuid")
      }
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      filter = PeltaLinFilter()
      lastFilterState = lastPropertyIndex
      // Registered in onCreate because result launchers have to be registered before the fragment
      // starts.
      peltaLinFilterResult = registerForActivityResult(
         ActivityResultContracts.StartActivityForResult()
      ) { activityResult ->
         if (activityResult.resultCode == Activity.RESULT_OK) {
            // A result without a data intent leaves the current filter untouched.
            activityResult.data?.let { data ->
               filter = Gson().fromJson(data.getStringExtra("filter_data"), PeltaLinFilter::class.java)
               // If lastPropertyIndex changed meanwhile, this call also resets the filter and
               // refreshes on its own.
               updateFilterIcon()
               onRefresh()
            }
         }
      }
   }

   override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
      // Drops items added earlier so only admin_menu's items remain.
      menu.clear()
      menuInflater.inflate(R.menu.admin_menu, menu)
      optionMenu = menu
      super.onCreateOptionsMenu(menu, menuInflater)
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      fragmentPeltaLinBinding = DataBindingUtil.inflate(
         inflater,
         R.layout.fragment_visitor_log,
         container,
         false
      )
      val peltaLinViewModel =
         (activity as AppCompatActivity).obtainViewModel(PeltaLinViewModel::class.java)

      // Every message key ends up in showEmptyState, including NoInternet posted by loadPage when
      // offline. A null value becomes an empty string, which showEmptyState ignores.
      peltaLinViewModel.message.observe(viewLifecycleOwner, Observer<ConsumableValue<String?>> {
         // The key is the event's value (the event itself has no text form).
         showEmptyState(it.value ?: "")
      })

      peltaLinViewModel.toastMessage.observe(
         viewLifecycleOwner, Observer<ConsumableValue<String>> {
            val message = it.consume()
            // Returns early when consume() gives null. Otherwise the dialog text is read from
            // value.
            if (message == null)
               return@Observer
            val failedToSendMessage = it.value
            if (context != null && !failedToSendMessage.isNullOrEmpty()) {
               PolicyManager.showErrorDialog(
                  requireContext(),
                  failedToSendMessage
               )
            }
         }
      )

      peltaLinViewModel.countEvent.observe(viewLifecycleOwner, Observer<Int?> {
         // Non-null values are passed on as HTTP status codes and shown as a toast.
         if (it != null) {
            NetworkManager.showHttpErrorToast(it.toInt(), requireContext())
         }
      })

      fragmentPeltaLinBinding.setViewModel(peltaLinViewModel)
      // Needed so the menu callbacks are called for this fragment.
      this.setHasOptionsMenu(true)
      return fragmentPeltaLinBinding.root
   }

   override fun onLoadMore() {
      // Without a view model nothing loads and only a log line is written.
      fragmentPeltaLinBinding.viewModel?.apply {
         // Pages on only once the loaded rows reach the view model's pageSize.
         if (adapter.visitorRecords.size >= pageSize) {
            // With 20 rows loaded, 20 / 10 + 1 gives page 3, and 25 rows give page 3 as well. If
            // page 3 is already current, loadPage drops the call, so repeated scroll events do not
            // fetch twice.
            val nextPage = (adapter.visitorRecords.size / pageCount).plus(1)
            loadPage(nextPage, filter)
         }
      } ?: BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
   }

   override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
      when (menuItem.itemId) {
         // Up closes the whole host activity, not just this fragment.
         android.R.id.home -> requireActivity().finish()
         R.id.action_filter -> {
            // Opens the filter screen by class name, with fragment_type choosing the screen. The
            // current filter travels as JSON under filter_data, the same key the result is read
            // from.
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity").putExtra(
               "fragment_type", 1001028L
            )
            intent.putExtra("filter_data", Gson().toJson(filter))
            peltaLinFilterResult.launch(intent)
            return true
         }

         else -> return super.onOptionsItemSelected(menuItem)
      }
      // Reached only from the home branch.
      return true
   }

   override fun onPrepareOptionsMenu(menu: Menu) {
      // Runs on every menu preparation, so a lastPropertyIndex change is picked up here and leads
      // to a fresh filter and a reload.
      updateFilterIcon()
      super.onPrepareOptionsMenu(menu)
      if (activity == null)
         return
      EventManager.getInstance2(requireContext())
      // The screen's title in ScreenRegistry (which stays out of the build until the screens it
      // names are in).
      EventManager.screenView("Visitor Log")
      // Redraws the last empty state after the menu is prepared.
      if (emptyState != null) {
         showEmptyState(emptyState!!)
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      fragmentPeltaLinBinding.setLifecycleOwner(viewLifecycleOwner)
      val parentFragment = parentFragment
      // Read once per view. Later device zone changes are not seen by this view.
      val defaultTimeZone = TimeZone.getDefault().id
      // By default rows use getLastPropertyAddress(). The device zone id is used only while the
      // toggle or the parent's state is true.
      mTimeZone = getLastPropertyAddress()
      // Per-visitor logs and screens without the activity-log parent keep the time zone choice
      // here. Otherwise the parent's loadingState holds it, so every child sharing that parent
      // shows the same setting.
      if (visitorUuid != null || !(parentFragment is AdminActivityLogFragment)) {
         setupAdapter()
      } else {
         val currentFragment = parentFragment
         // Applies the parent's current value before the adapter is built, so the first rows use
         // that zone. A null value keeps getLastPropertyAddress().
         currentFragment.loadingState.value?.apply {
            mTimeZone = if (this) defaultTimeZone else getLastPropertyAddress()
         }
         setupAdapter()
         // Later changes, including those written by this fragment's own toggle, reach the adapter
         // here.
         currentFragment.loadingState.observe(
            viewLifecycleOwner,
            Observer<Boolean> {
               if (parentFragment.loadingState.value == true) {
                  mTimeZone = defaultTimeZone
                  adapter.updateTimeZone(defaultTimeZone, true)
               } else {
                  mTimeZone = getLastPropertyAddress()
                  adapter.updateTimeZone(mTimeZone, false)
               }
            })
      }

      adapter.listener = object : ToggleListener {
         override fun onToggle(isChecked: Boolean) {
            // In shared mode the toggle only writes the parent's state, and the observer above
            // then updates mTimeZone and the adapter.
            if (parentFragment is AdminActivityLogFragment && visitorUuid == null) {
               val fragment = parentFragment as AdminActivityLogFragment
               fragment.loadingState.value = isChecked
            } else {
               if (isChecked) {
                  mTimeZone = defaultTimeZone
                  adapter.updateTimeZone(defaultTimeZone, true)
               } else {
                  mTimeZone = getLastPropertyAddress()
                  adapter.updateTimeZone(mTimeZone, false)
               }
            }
         }
      }
      fragmentPeltaLinBinding.recyclerView.setListener(this)
      // First load: page 1 with the filter set in onCreate.
      onRefresh()
   }

   fun loadPage(currentPage: Int, filter1: PeltaLinFilter) {
      // Skips a request for the page that is already current, and any call made while detached.
      if (this.currentPage != currentPage && context != null) {
         this.currentPage = currentPage
         emptyState = null
         fragmentPeltaLinBinding.viewModel?.apply {
            // Customer admins with customer access fetch by customer uuid. Everyone else uses the
            // all-user fetch, which gets no customer uuid.
            val isFetchMode = PolicyManager.getInstance().isCustomerAdmin &&
               PolicyManager.getInstance().hasCustomerAccess
            val customerUuid = customerUuid()
            val locationUuid = locationUuid()
            // Page and limit go to the repository as strings.
            val currentPage = currentPage.toString()
            val pageCount = pageCount.toString()
            // Marks loading before either the fetch is launched or the offline branch runs.
            _state.value = true
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
               if (isFetchMode) {
                  val peltaLinCallback = PeltaLinCallback(this, currentPage, filter1)
                  // Date bounds are formatted before the request is started
                  val endDate = PeltaLinRepository.formatDateBound(filter1.endDate, false)
                  val startDate = PeltaLinRepository.formatDateBound(filter1.startDate, true)
                  // Launched in the repository's scope rather than a lifecycle scope of this
                  // fragment. Results come back through the callback, not as a return value.
                  peltaLinRepository.coroutineScope.launch {
                     peltaLinRepository.fetchVisitorLogs(
                        customerUuid = customerUuid,
                        limit = pageCount,
                        peltaLinFilter = filter1,
                        locationUuid = locationUuid,
                        visitorUuid = visitorUuid,
                        pageNumber = currentPage,
                        startDate = startDate,
                        endDate = endDate,
                        peltaLinCallback = peltaLinCallback
                     )
                  }
               } else {
                  // Gets the same view model, page string and filter as the customer-wide
                  // callback.
                  val peltaLinUserCallback = PeltaLinUserCallback(
                     this,
                     currentPage,
                     filter1
                  )
                  val endDate = PeltaLinRepository.formatDateBound(
                     filter1.endDate,
                     false
                  )
                  val startDate = PeltaLinRepository.formatDateBound(
                     filter1.startDate,
                     true
                  )
                  peltaLinRepository.coroutineScope.launch {
                     peltaLinRepository.fetchVisitorLogsAllUser(
                        pageNumber = currentPage,
                        limit = pageCount,
                        peltaLinFilter = filter1,
                        locationUuid = locationUuid,
                        visitorUuid = visitorUuid,
                        startDate = startDate,
                        endDate = endDate,
                        peltaLinUserCallback = peltaLinUserCallback
                     )
                  }
               }
            } else {
               // Offline: resetting the page lets the next refresh or scroll retry the same page.
               // The error flags and the NoInternet key then drive the empty state.
               this@PeltaLinFragment.currentPage = DEFAULT_PAGE
               _state.value = false
               _isError.value = true
               LiveDataUtils.postValue("NoInternet", message)
            }
         }
      }
   }

   private fun setupAdapter() {
      if (context != null) {
         // Recreated on each call with the current mTimeZone. While detached it is skipped, and
         // adapter stays unset.
         adapter = PeltaLinAdapter(requireContext(), mTimeZone)
         fragmentPeltaLinBinding.recyclerView.setAdapter(adapter)
      }
   }

   private fun showEmptyState(message: String) {
      // Null or empty messages are ignored and do not replace the stored state.
      if (context != null && !message.isNullOrEmpty()) {
         emptyState = message
         // Three keys map to fixed layouts. Any other text, such as an error string from the view
         // model, is shown as the description itself.
         when (message) {
            "NoInternet" -> {
               AlsavelRecyclerView.showErrorState(
                  view = fragmentPeltaLinBinding.recyclerView,
                  errorImageDrawableId = R.drawable.ic_no_internet,
                  errorTitle = R.string.no_internet_connection_title,
                  description = requireContext().getString(R.string.no_internet_connection_detail)
               )

            }

            "NoFilterPeltaLin" -> {
               AlsavelRecyclerView.showErrorState(
                  view = fragmentPeltaLinBinding.recyclerView,
                  errorImageDrawableId = R.drawable.ic_no_log,
                  errorTitle = R.string.no_visitor_log,
                  description = requireContext().getString(R.string.try_with_different_filter)
               )
            }

            "NoPeltaLin" -> {
               AlsavelRecyclerView.showErrorState(
                  view = fragmentPeltaLinBinding.recyclerView,
                  errorImageDrawableId = R.drawable.ic_no_log,
                  errorTitle = R.string.no_visitor_log,
                  description = requireContext().getString(R.string.no_visitor_log_detail)
               )
            }

            else -> {
               AlsavelRecyclerView.showErrorState(
                  view = fragmentPeltaLinBinding.recyclerView,
                  errorImageDrawableId = R.drawable.ic_no_log,
                  errorTitle = R.string.no_visitor_log,
                  description = message
               )
            }
         }
      }
   }
}
