/*
 * Lists a user's or a location's PINs and opens a detail screen to add or edit one. onAttach
 * copies the user, location and badge values from the host activity's intent into fields, and
 * openPinDetail later forwards those fields to the detail screen. onCreateView binds
 * PinListViewModel and observes its events. onViewCreated starts a fetch job on the repository's
 * IO scope, chosen by role, and then attaches the adapter. Results come back through pinLauncher
 * into onPinResult, which edits the adapter's items in place and updates the view model's empty
 * state.
 */
package pinlist

import android.app.Activity
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.callback2.PinListAdapter
import app.databinding2.PinListBinding
import app.log.BugfenderLogger
import app.pins.model.PinListModel
import application.MobileApplication
import com.google.gson.Gson
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import io.alsavel.R
import io.alsavel.admin.pinList.viewModel.PinListViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import androidx.activity.result.ActivityResult
import io.alsavel.core.utils.AlsavelUtils
import app.adapters.InflateGsonHelper
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.user.model.UserInfo
import kotlinx.coroutines.launch
import pinlist2.FetchActivePinListJob
import pinlist2.FetchPinListJob
import pinlist3.PinListCallback

public class PinListFragment : BaseFragment() {
    lateinit var binding: PinListBinding
    private lateinit var adapter: PinListAdapter

    /**
     * Stays null when the intent lacks the extra, while the other string fields fall back to "".
     */
    private var locationUuid: String? = null
    private val logTag = "PinListFragment"
    private var userUuid = ""
    private var badgeUserUuid = ""
    private var userName = ""
    /**
     * Defaults to true when the intent lacks the extra, and is passed to the detail screen
     * unchanged.
     */
    private var deleteUserPin = true
    /**
     * Sentinel for "no existing row": it is sent for adds and is the fallback when a result
     * carries no index.
     */
    private val editPinIndex = -1

    /**
     * Assigned in init, at construction, because registerForActivityResult must be called before
     * the fragment is created.
     */
    val pinLauncher: ActivityResultLauncher<Intent>

    @Override
    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String =
        getString(R.string.pin)

    @Override
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The values come from the host activity's intent rather than from fragment arguments, so
        // each host must supply these extras.
        userUuid = requireActivity().getIntent().getStringExtra("pin_user_uuid") ?: ""
        locationUuid = requireActivity().getIntent().getStringExtra("pin_location_uuid")

        val stringExtra1: String? = requireActivity().getIntent().getStringExtra("pin_badge_user_uuid")
        badgeUserUuid = if (stringExtra1 != null) stringExtra1 else ""

        val stringExtra2: String? = requireActivity().getIntent().getStringExtra("card_user_name")
        userName = if (stringExtra2 != null) stringExtra2 else ""

        deleteUserPin =
            requireActivity().getIntent().getBooleanExtra("is_delete_user_pin", true)
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.pin_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_pin_list, container, false) as PinListBinding
        // The view model is obtained through the host activity rather than through the fragment
        // itself.
        val model = (getActivity() as AppCompatActivity).obtainViewModel(PinListViewModel::class.java) as PinListViewModel

        model.pinActionResult.observe(getViewLifecycleOwner(),
            Observer<ConsumableValue<kotlin.Boolean>> { data ->
                if (data.consume() != null) {
                    val success: kotlin.Boolean? = data.value
                }
            })

        // A dialog is shown only while the fragment still has a context and the message is
        // non-empty, and only when consume() returns non-null.
        model.errorEvent.observe(
            getViewLifecycleOwner(),
            Observer<ConsumableValue<kotlin.String>> { data ->
                if (data.consume() != null) {
                    val errorMessage: kotlin.String? = data.value
                    val fragment = this@PinListFragment

                    if (fragment.getContext() != null && !TextUtils.isEmpty(errorMessage)) {
                        val context: Context = fragment.requireContext()
                        PolicyManager.showErrorDialog(context, errorMessage!!)
                    }
                }
            })

        model.isRefreshing.observe(getViewLifecycleOwner(),
            Observer<kotlin.Boolean> { isRefreshing ->
                // Set by the add button's tap; put back, so a recreated view does not open it again.
                if (isRefreshing) {
                    model.isRefreshing.setValue(false)
                    openPinDetail(
                        "add_pin", null, editPinIndex
                    )
                }
            })

        binding.setViewModel(model)
        // Stored before returning because onViewCreated and onPinResult read the view model back
        // through this field.
        this.binding = binding
        // Without this, onCreateOptionsMenu is not called and the create action never appears.
        setHasOptionsMenu(true)
        return binding.getRoot()
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Home closes the host activity, the create action falls through to open an add screen,
        // and any other item goes to the superclass.
        if (itemId != android.R.id.home) {
            if (itemId != R.id.action_create_pin) {
                return super.onOptionsItemSelected(item)
            }
        } else {
            requireActivity().finish()
            return true
        }
        openPinDetail("add_pin", null, editPinIndex)
        return true
    }

    @Override
    override fun onResume() {
        super.onResume()

        // log this screen as viewed
        EventManager.getInstance2(requireContext())
        // Reported under the title ScreenRegistry gives this screen (ScreenRegistry names every
        // screen and stays out).
        EventManager.screenView("PIN List")

    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(getViewLifecycleOwner())

        // The view model is read back from the binding, so this code depends on onCreateView
        // having set it.
        val model = binding.viewModel3

        if (model != null) {
            val badgeUserUuid: String = this.badgeUserUuid
            val userUuid: String = this.userUuid
            val locationUuid: String? = this.locationUuid
            val isCustomerScopedRole: kotlin.Boolean = isCustomerRole()
            val isOnline: kotlin.Boolean =
                AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)

            val loadingLiveData: MutableLiveData<kotlin.Boolean> = model.isLoading


            // When offline, no job runs and the list shows its empty state with the "NoInternet"
            // message instead of loading.
            if (isOnline) {
                loadingLiveData.setValue(true)
                val callback: PinListCallback =
                    PinListCallback(model)
                val repository =
                    model.pinListRepository
                // Customer admins fetch by badge user, user and location, while other roles fetch
                // only the active pins of the location. Both jobs report to the view model through
                // the callback.
                if (isCustomerScopedRole) {
                    repository.ioScope.launch {
                        FetchPinListJob(repository, badgeUserUuid, userUuid, locationUuid, callback).run()
                    }
                } else {
                    repository.ioScope.launch {
                        FetchActivePinListJob(repository, locationUuid, callback).run()
                    }
                }
            } else {
                loadingLiveData.setValue(false)
                model.showEmptyState.setValue(true)
                model.emptyMessage.setValue("NoInternet")
            }
        }
        // With no view model, the code logs and returns before any adapter is created.
        if (binding.viewModel3 == null) {
            val string: String = getString(R.string.view_model_not_initialize)
            BugfenderLogger.log(logTag, string)
            return
        }
        // The same role check and the location time zone from getAdapterSetting configure the
        // rows.
        this.adapter = PinListAdapter(this, isCustomerRole(), getAdapterSetting())
        val recyclerView = binding.pinRecycler
        recyclerView.adapter = this.adapter
    }

    /** A customer-scoped role (customer admin) lists the user's pins across the customer. */
    private fun isCustomerRole(): kotlin.Boolean = PolicyManager.getInstance().isCustomerAdmin

    /** The selected location's time zone, in which the rows show PIN dates. */
    private fun getAdapterSetting(): String {
        // The stored value is UserInfo JSON. A missing or empty value, or a parsed object without
        // a location or time zone, yields "".
        val data = CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null)
        if (TextUtils.isEmpty(data)) return ""
        return InflateGsonHelper.fromJson<UserInfo>(UserInfo::class.java, data)?.location?.timezone ?: ""
    }

    fun openPinDetail(pinScreenType: String, pinData: PinListModel.PinData?, pinIndex: Int?) {
        // DetailActivity hosts every DA screen; it is named by class name.
        val intent: Intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("fragment_type", 1001011L)
        // The same value is passed for both the add and the edit screen. Adds use "add_pin" with a
        // null pin and editPinIndex.
        intent.putExtra("pin_screen_type", pinScreenType)
        intent.putExtra("edit_pin_index", pinIndex)
        // For an add, pinData is null and Gson writes the text "null", which reads back as a null
        // pin.
        intent.putExtra(
            "pin_add_data",
            Gson().toJson(pinData)
        )
        intent.putExtra("pin_user_uuid", userUuid)
        intent.putExtra("pin_location_uuid", locationUuid)
        intent.putExtra("pin_badge_user_uuid", badgeUserUuid)
        intent.putExtra("pin_user_name", userName)
        intent.putExtra("is_delete_user_pin", deleteUserPin)
        // The detail screen's answer arrives in onPinResult through the callback registered in
        // init.
        pinLauncher.launch(intent)
    }


    init {
        this.pinLauncher = registerForActivityResult(
            StartActivityForResult(),
            { result -> onPinResult(result) }
        )
    }

    /**
     * The pin detail screen's result: an edited pin replaces its row, an edit with no pin back
     * removes it, and a new pin is appended.
     */
    private fun onPinResult(result: ActivityResult) {
        // Cancelled results, and results without data, leave the list untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // A missing extra gives getStringExtra null, and Gson then returns null, so the
                // result reads as "no pin".
                val pinDetail = Gson().fromJson(data.getStringExtra("pin_add_data"), PinListModel.PinData::class.java) as PinListModel.PinData?
                val index = data.getIntExtra("edit_pin_index", editPinIndex)
                // A missing "edit_pin_index" falls back to editPinIndex, so a result
                // without it is treated as adding a new pin.
                if (index != editPinIndex) {
                    // an existing pin was edited: no data back means it was removed
                    if (pinDetail == null) {
                        // The entry at the adapter's selectedPosition is never removed or
                        // replaced from here.
                        if (index != adapter.selectedPosition) {
                            // Example: index 2 with no pin removes row 2, then rebinds rows from 2
                            // to the end so that their positions stay current.
                            adapter.items.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            adapter.notifyItemRangeChanged(index, adapter.items.size) // update the rest
                        }
                    } else {
                        if (index != adapter.selectedPosition) {
                            // The row is replaced in place, so only that row is rebound.
                            adapter.items[index] = pinDetail
                            adapter.notifyItemChanged(index)
                        }
                    }
                } else {
                    // New pins go to the end of the list, and the whole list is rebound.
                    adapter.items.add(pinDetail!!)
                    adapter.notifyDataSetChanged()
                }
                // Both values follow the item count: a non-empty list posts true and hides the
                // empty state, and an empty list does the opposite.
                binding.viewModel3?.pinActionResult?.setValue(ConsumableValue(adapter.itemCount > 0))
                binding.viewModel3?.showEmptyState?.setValue(adapter.itemCount <= 0)
            }
        }
    }
}
