/*
 * Shows one user's profile and custom attribute cards, with the user detail handed over as JSON in
 * encrypted shared preferences. onAttach reads and deletes that entry, onCreate falls back to
 * saved instance state, and onSaveInstanceState writes the user back so it survives recreation.
 * onCreateView binds the view model obtained from the host activity and observes its events to
 * open DetailActivity for editing the user or its attributes, or to show error dialogs.
 * onViewCreated copies the user into the view model, starts loading attributes and sets icon
 * visibility from the property policy. Leaving through the home button, or an OK result on
 * resultLauncher, stores the user under the key onAttach reads and finishes the activity with
 * RESULT_OK.
 */
package io.alsavel.admin.viewAll

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat

import com.google.gson.Gson

import app.customattributes.CustomAttributesModel
import app.viewall.ViewAllCallback
import app.databinding2.ViewAllBinding
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager

import io.AttributeListAdapter
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager

import kotlinx.coroutines.launch

class ViewAllFragment : ViewAllBaseFragment() {

    /**
     * Set in onCreateView; every later use, including the attributes launcher callback, relies on
     * that having run.
     */
    lateinit var fragmentViewAllBinding: ViewAllBinding
    /**
     * Set by onAttach from preferences or by onCreate from saved state; onViewCreated, the
     * attributes observer and finishWithUserDetail read it and throw if neither source held a
     * user.
     */
    lateinit var userDetailInfo: UserDetailInfo
    lateinit var customAttributesCardAdapter: AttributeListAdapter

    /**
     * Registered as a property initializer because launchers must exist before the fragment is
     * created. On RESULT_OK (edit user saved) the host activity finishes with RESULT_OK without
     * writing the user detail back, so the caller reads the edited user that edit user stored.
     */
    val userDetailResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }

    /** The saved attributes come back as the card's model and list (the hub ResultDispatcher2's branch 10). */
    val customAttributesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A null data intent leaves the card and the list as they were.
                result.data?.let { returnIntent ->
                    val attributes = Gson().fromJson(returnIntent.getStringExtra("custom_attributes_response"), CustomAttributesModel::class.java)
                    // The parsed model feeds both LiveData values: the whole model becomes the
                    // selected card and its list becomes the list shown.
                    fragmentViewAllBinding.viewModel?.let { viewModel ->
                        viewModel.selectedCard.setValue(attributes)
                        viewModel.customAttributesList.setValue(attributes.customAttributesList)
                    }
                }
            }
        }

    companion object {
        const val defaultIndex = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val securePreferences: SharedPreferences = CryptoPreferenceManager.sharedPreferences
        // With the key absent the empty default is returned, which Gson parses to null, so the
        // field stays unset and onCreate may restore it instead.
        val userDetailStr: String? =
            securePreferences.getString("pref_intent_user_detail_info", "")
        val userDetailInfo2 = Gson().fromJson<UserDetailInfo?>(
            userDetailStr!!,
            UserDetailInfoCapture().type
        )
        // The stored user detail is read once and then removed
        val editor = securePreferences.edit()
        // Because the entry is gone after the first attach, a recreated fragment relies on the
        // copy saved in onSaveInstanceState.
        editor.remove("pref_intent_user_detail_info")
        editor.apply()
        userDetailInfo2?.let { userDetailInfo = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onAttach runs before onCreate, so the saved copy is used only when the preference held
        // no user.
        if (!::userDetailInfo.isInitialized) {
            savedInstanceState?.getString("saved_user_detail_info")?.let { json ->
                Gson().fromJson<UserDetailInfo?>(json, UserDetailInfoCapture().type)?.let { userDetailInfo = it }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped while the field is unset, since reading a lateinit before assignment throws.
        if (::userDetailInfo.isInitialized) {
            outState.putString("saved_user_detail_info", Gson().toJson(userDetailInfo))
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.user_profile)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        fragmentViewAllBinding =
            ViewAllBinding.inflate(inflater, container, false)

        // Obtained from the host activity rather than the fragment, then placed on the binding at
        // the end of this method.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(ViewAllViewModel::class.java)

        // The edit icon opens edit user (the hub app.card.details.ResultObserver's branch 5), with the
        // user handed over under pref_intent_user_detail_model. Its result comes back to
        // userDetailResultLauncher, which leaves the edited user that edit user stored for the user detail.
        viewModel.userDetailResult.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { userDetail ->
                if (userDetail.uuid.isNotEmpty() && context != null) {
                    // A user with an empty uuid, or a detached fragment, opens nothing.
                    val intent = Intent(requireContext(), DetailActivity::class.java)
                    intent.putExtra("fragment_type", 1001002L)
                    // A fresh editor replaces the shared one on CryptoPreferenceManager; the user
                    // goes under pref_intent_user_detail_model, a different key from the one
                    // onAttach reads.
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("pref_intent_user_detail_model", Gson().toJson(userDetail))
                    CryptoPreferenceManager.editor?.apply()
                    userDetailResultLauncher.launch(intent)
                }
            }
        }

        // The attributes icon opens the custom attributes screen (the hub ResultObserver's branch 5).
        viewModel.customAttributesResult.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { attributes ->
                if (!attributes.customAttributesList.isNullOrEmpty() && context != null) {
                    // A null or empty attribute list opens nothing; otherwise the whole model
                    // travels as JSON under the same extra name that customAttributesLauncher
                    // reads from the result.
                    val intent = Intent(requireContext(), DetailActivity::class.java)
                    intent.putExtra("fragment_type", 1001026L)
                    // The uuid comes from the fragment's userDetailInfo, not from the view model's
                    // userDetail.
                    intent.putExtra("user_uuid", userDetailInfo.data.uuid)
                    intent.putExtra("custom_attributes_response", Gson().toJson(attributes))
                    customAttributesLauncher.launch(intent)
                }
            }
        }

        viewModel.updateResult.observe(viewLifecycleOwner) { singleEvent ->
            if (singleEvent.consume() != null) {
                // Only a non-empty message after consume opens the dialog; a null or empty one is
                // dropped.
                val message = singleEvent.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }

        viewModel.navigationEvent.observe(viewLifecycleOwner) { message ->
            viewModel.isLoading.value = false
            if (context != null && !TextUtils.isEmpty(message)) {
                PolicyManager.showErrorDialog(requireContext(), message)
            }
        }

        fragmentViewAllBinding.viewModel = viewModel

        // Needed so the fragment receives onOptionsItemSelected for the home button.
        setHasOptionsMenu(true)

        return fragmentViewAllBinding.root
    }

    /**
     * The returned intent carries no extras; the caller gets the user through
     * pref_intent_user_detail_info, the same key onAttach reads and deletes.
     */
    fun finishWithUserDetail() {
        // Send the user detail result back to the activity
        val data = Intent()
        val userDetailInfoJson = Gson().toJson(userDetailInfo)
        val editor = CryptoPreferenceManager.sharedPreferences.edit()
        // The editor is stored on CryptoPreferenceManager and applied through that field, so both
        // refer to the same edits.
        CryptoPreferenceManager.editor = editor
        editor.putString("pref_intent_user_detail_info", userDetailInfoJson)
        CryptoPreferenceManager.editor?.apply()
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button returns the current user detail instead of going through the
            // superclass handling.
            android.R.id.home -> {
                finishWithUserDetail()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentViewAllBinding.lifecycleOwner = viewLifecycleOwner
        // userDetailInfo must be set by now; its data becomes the view model's user before the
        // attribute load reads the uuid from it.
        fragmentViewAllBinding.viewModel?.userDetail?.value = userDetailInfo.data
        fragmentViewAllBinding.viewModel?.let { viewModel ->
            val customerUUID = getLastPropertyUuid()
            viewModel.isLoading.value = true
            val userDetailModel = viewModel.userDetail.value
            // A missing user gives an empty uuid, which is still sent to the repository.
            val userUUID = userDetailModel?.uuid ?: ""

            // Using Coroutine to List Attributes for the first time load
            val callbackObj = ViewAllCallback(viewModel)
            val repository = viewModel.viewAllRepository
            // The call runs on the repository's ioScope, not a fragment scope, with a
            // ViewAllCallback built around the view model.
            repository.ioScope.launch {
                repository.listCustomAttributes(customerUUID, userUUID, callbackObj)
            }
        }

        ViewCompat.setNestedScrollingEnabled(fragmentViewAllBinding.scrollView, false)
        // A new adapter is made on every view creation and replaces the field.
        customAttributesCardAdapter = AttributeListAdapter()
        fragmentViewAllBinding.listView.adapter = customAttributesCardAdapter

        // show / hide based on the policy permissions
        fragmentViewAllBinding.imageView.visibility =
            if (!PolicyManager.getPropertyPolicy().canEditUser && !PolicyManager.getPropertyPolicy().canDeleteUser)
                // Hidden only when both edit and delete are denied; for example canEditUser false
                // with canDeleteUser true keeps it visible.
                View.GONE
            else
                View.VISIBLE

        fragmentViewAllBinding.iconView.visibility =
            if (!PolicyManager.getPropertyPolicy().canUpdateUser && !PolicyManager.getPropertyPolicy().canDeleteUser)
                // Unlike imageView, this pairs canUpdateUser with canDeleteUser; it is hidden only
                // when both are false.
                View.GONE
            else
                View.VISIBLE
    }

    /**
     * Registered at construction like the other launchers; an OK result finishes through
     * finishWithUserDetail, storing the user and returning RESULT_OK.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            finishWithUserDetail()
        }
    }
}
