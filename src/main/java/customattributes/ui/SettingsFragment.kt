/*
 * Shows a list of custom attributes handed in by the hosting activity and returns an updated set
 * to it. onAttach reads the JSON attribute model and a user id from the activity's intent.
 * onCreateView gets a CustomAttributesViewModel through the activity, ties its events to messages,
 * dialogs, progress and closing the screen, and binds it into the layout. onViewCreated then reads
 * that view model back from the binding and seeds it with the ids and the attribute list. This
 * relies on onAttach having already filled the lateinit model.
 */
package customattributes.ui

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.adapter.CustomAttributesViewModel
import app.admin.base.BaseAdminFragment
import app.customattributes.CustomAttributesModel
import app.databinding2.ListBinding
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils

class SettingsFragment : BaseAdminFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be touched before the
     * view exists.
     */
    private lateinit var binding: ListBinding

    private lateinit var customAttributesAdapter: CustomAttributesAdapter
    private lateinit var customAttributesModel: CustomAttributesModel
    private var userUUID: String = ""
    override fun getToolbarTitle(): String {
        return getString(R.string.custom_attributes)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The extra is the same JSON key this screen writes back when it finishes, so the model
        // round-trips through Gson in both directions.
        customAttributesModel = Gson().fromJson(requireActivity().intent.getStringExtra("custom_attributes_response"),
            CustomAttributesModel::class.java)
        // A missing extra leaves the id as an empty string rather than null.
        userUUID = requireActivity().intent.getStringExtra("user_uuid") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val viewBinding: ListBinding = ListBinding.inflate(inflater, container, false)

        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException.
        val viewModel = ((activity as AppCompatActivity)).obtainViewModel(CustomAttributesViewModel::class.java)

        // The screen acts only when consume() returns non-null, and it then reads event.value for
        // the model.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { event: ConsumableValue<CustomAttributesModel>? ->
            if (event != null && null != event.consume()) {
                event.value?.let {
                    // A null or empty list leaves the screen open, and the activity check skips a
                    // fragment that is no longer attached.
                    if (!it.customAttributesList.isNullOrEmpty() && null != activity) {
                        val intent = Intent()
                        // The caller gets the whole model re-serialized as JSON under the same key
                        // it sent in.
                        intent.putExtra("custom_attributes_response", Gson().toJson(it))
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }
        }
        viewModel.messageEvent.observe(viewLifecycleOwner) { message: String? ->
            if (message != null) {
                ViewUtils.showMessage(requireContext(), message)
            }
        }
        // Any success event, true or false, only hides the keyboard.
        viewModel.successEvent.observe(viewLifecycleOwner) { _: Boolean? -> hideKeyboard() }
        viewModel.accessDeniedLiveData.observe(viewLifecycleOwner) { event: ConsumableValue<String> ->
            if (event.consume() != null) {
                val message = event.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        // Null loading values are ignored.
        viewModel.loadingEvent.observe(viewLifecycleOwner) { show: Boolean? -> show?.let { showProgress(it) } }

        // The binding's adapter variable holds the view model, and onViewCreated reads it back
        // from here.
        viewBinding.adapter = viewModel

        binding = viewBinding
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Up navigation finishes without calling setResult, so the caller receives Android's
        // default RESULT_CANCELED.
        if (id == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a lifecycle owner, LiveData used in binding expressions would not update the
        // layout.
        binding.lifecycleOwner = viewLifecycleOwner

        // pendingKey takes the user id and pendingValue takes the last property uuid. The
        // attribute list is set synchronously, which is valid here because onViewCreated runs on
        // the main thread.
        binding.adapter?.let { viewModel ->
            val userUUID = userUUID
            val customerUUID = getLastPropertyUuid()
            val customAttributesList = customAttributesModel.customAttributesList
            viewModel.pendingKey = userUUID
            viewModel.pendingValue = customerUUID
            viewModel.attributesLiveData.value = customAttributesList
        }

        customAttributesAdapter = CustomAttributesAdapter(requireActivity(), binding.stateView.button)
        binding.recyclerView.adapter = customAttributesAdapter
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
