/*
 * Hosts the edit-visitor-detail screen. It reads the visitor passed as JSON in the activity
 * intent, binds it into an EditVisitorDetailViewModel and returns the saved visitor to the caller.
 * onAttach parses editInfo, onCreateView inflates binding and subscribes to view-model events, and
 * onViewCreated seeds the fields and attaches the two text watchers. Those watchers share binding
 * and the view model's errorMessage (name) and toastMessage (email) with onSaveBtnClick. Saving
 * builds an EditVisitorDetailRequest and runs FetchEditVisitorLambda in the repository's ioScope,
 * and a result arriving on stateEvent finishes the activity with RESULT_OK.
 */
package app.visitor.editdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.google.gson.Gson

import io.alsavel.R
import io.alsavel.admin.visitorManagement.editVisitorDetail.viewModel.EditVisitorDetailViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ViewUtils

import app.admin.base.BaseAdminFragment
import app.databinding2.VisitorDetailBinding
import app.visitor.edit.EditVisitorDetailCallback
import app.visitor.model2.VisitorDetailModel
import app.visitor.request.EditVisitorDetailRequest
import app.visitor3.FetchEditVisitorLambda
import kotlinx.coroutines.launch

class PaymentFragmentHost : BaseAdminFragment(){

    /**
     * Set in onCreateView. The text watchers read it, so they are only attached afterwards, in
     * onViewCreated.
     */
    lateinit var binding: VisitorDetailBinding
    var editInfo: VisitorDetailModel.Data? = null

    override fun getToolbarAction() = "action_back"

    override fun getToolbarTitle() = getString(R.string.edit_visitor_detail)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val string = requireActivity().intent.getStringExtra("user_edit_info")
        // Gson returns null for a null extra, which leaves editInfo null, so later reads go
        // through ?.
        editInfo = Gson().fromJson(string, VisitorDetailModel.Data::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_visitor_detail, container, false)
        // The cast throws if the host activity is not an AppCompatActivity.
        val model = (activity as AppCompatActivity).obtainViewModel(EditVisitorDetailViewModel::class.java)

        model.apply {
            // A dialog appears only for a non-empty message from consume(), and only while a
            // context is present.
            saveResult.observe(viewLifecycleOwner) { event ->
                event.consume()?.let { errorMessage ->
                    if (context != null && !TextUtils.isEmpty(errorMessage)) {
                        PolicyManager.showErrorDialog(requireContext(), errorMessage)
                    }
                }
            }
            messageEvent.observe(viewLifecycleOwner) { msg ->
                msg?.let {
                    Toast.makeText(
                        requireContext(), it, Toast.LENGTH_LONG
                    ).show()
                }
            }
            // The event carries a string resource id that is resolved with getString.
            // onSaveBtnClick posts R.string.valid_email_id here.
            errorCodeEvent.observe(viewLifecycleOwner) { errorCode ->
                errorCode?.let {
                    ViewUtils.showMessage(requireContext(), getString(it))
                }
            }
            loadingEvent.observe(viewLifecycleOwner) { loading ->
                loading?.let { showProgress(it) }
            }
            // Hand the updated visitor back to the calling activity
            stateEvent.observe(viewLifecycleOwner) { result ->
                result?.let {
                    val intent = Intent()
                    // The result is serialized under the same key that onAttach reads, so the
                    // caller can parse it the same way.
                    intent.putExtra("user_edit_info", Gson().toJson(it))
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                }
            }
        }
        binding.editVisitorDetailViewModel = model
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let {
            it.lifecycleOwner = viewLifecycleOwner
            // Links phoneInput to the picker before setFullNumber, so the number lands in the
            // field whose length onSaveBtnClick later checks.
            it.countryCodePicker.editText_registeredCarrierNumber = it.phoneInput
            it.countryCodePicker.setFullNumber(editInfo?.mobilePhone)
            it.editVisitorDetailViewModel?.apply {
                // Seeds the values that the watchers and onSaveBtnClick read, so an untouched form
                // can still be saved. subscription also supplies the visitor uuid on save.
                subscription = editInfo
                errorMessage.value = editInfo?.name
                toastMessage.value = subscription?.email
            }
            it.lastNameInput.requestFocus()
            //save button status
            it.firstNameInput.addTextChangedListener(EmailTextWatcher(this))
            it.saveButton.setOnClickListener { onSaveBtnClick() }
            it.lastNameInput.addTextChangedListener(NameTextWatcher(this))
        }
    }

    /**
     * The save button (the hub ClickRouter2's branch 9). The full number with plus is sent only
     * when the carrier number has more than 3 characters; otherwise the mobile goes empty. A bad
     * email shows a message; a name without two words sends nothing.
     */
    private fun onSaveBtnClick() {
        var countryCode = ""
        // Example: for a carrier number of "123" the length is 3, so countryCode stays "" and the
        // mobile is sent empty.
        if (binding.countryCodePicker.editText_registeredCarrierNumber.text.length > 3) {
            countryCode = binding.countryCodePicker.fullNumberWithPlus
        }
        // Without a bound view model the click does nothing.
        val model = binding.editVisitorDetailViewModel ?: return
        val locationUuid = propertyName
        val customerUuid = getLastPropertyUuid()
        val email = model.toastMessage.value
        if (!model.isValidEmail(email ?: "")) {
            model.errorCodeEvent.value = R.string.valid_email_id
        } else if (model.isValidFullName(model.errorMessage.value ?: "")) {
            val request = EditVisitorDetailRequest(email!!, countryCode, model.errorMessage.value!!, locationUuid)
            // Turns on the progress indicator through the loadingEvent observer before the request
            // starts.
            model.loadingEvent.value = true
            // If no visitor was seeded, the request is sent with an empty uuid.
            val visitorUuid = model.subscription?.uuid ?: ""
            val repository = model.editVisitorRepository
            // Launched in the repository's ioScope rather than a fragment lifecycle scope. Results
            // come back only through EditVisitorDetailCallback into the model's events.
            repository.ioScope.launch {
                FetchEditVisitorLambda(repository, customerUuid, visitorUuid, request, EditVisitorDetailCallback(model)).execute()
            }
        }
    }

    /**
     * Public so the text watchers can call it. It restores the clickability and colours that
     * NameTextWatcher removes.
     */
    fun enableUpdateButton() {
        binding.saveButton.let {
            it.isClickable = true
            it.isFocusable = true
            it.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.button_color))
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
