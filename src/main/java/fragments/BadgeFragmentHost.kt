/*
 * Runs a change-password screen. The view model comes from the host activity, and its LiveData
 * drives the screen: a non-empty result finishes the activity with RESULT_OK, and each input
 * message is shown as a toast. onViewCreated adds whitespace filters and attaches strength and
 * match watchers to the new and confirm fields. onClick then refuses to submit while
 * inputLayoutNewPass shows an error. When every check passes, it shows the view model's loader and
 * launches ChangePasswordCoroutine on the repository scope. onViewCreated and onPause switch the
 * soft-input mode between always visible and adjust-pan.
 */
package fragments

import injection.StringHelpers

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.adapters.InflateGsonHelper
import app.api.ChangePasswordCoroutine
import app.changepassword.ChangePasswordCallback
import app.databinding.ChangePasswordBinding
import app.prefs.CryptoPreferenceManager
import app.session.ContextHolder
import app.session.NoWhitespaceFilter
import app.session.PasswordMatchWatcher
import app.session.PasswordStrengthWatcher
import auth.password.PasswordChangeRequest
import dagger.hilt.android.internal.managers.ViewComponentManager
import io.alsavel.R
import io.alsavel.changePassword.viewModel.ChangePasswordViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ProgressHelper
import kotlinx.coroutines.launch

class BadgeFragmentHost: BaseInjectedFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ChangePasswordBinding
    companion object {
        private const val DEFAULT_CODE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  ChangePasswordBinding.inflate(inflater, container, false)
        // The cast throws when the fragment is not attached to an AppCompatActivity.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(ChangePasswordViewModel::class.java)

        viewModel.result.observe(viewLifecycleOwner) {
            it?.consume()
            // A null or empty value leaves the screen open; any other text finishes the activity
            // with RESULT_OK.
            if (!TextUtils.isEmpty(it?.value)) {
                // requireActivity throws when the fragment is detached, so the observer checks
                // activity first.
                if (activity != null) {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }

            }

        }

        // Shows each non-null input value as a toast, but only while the fragment still has a
        // context.
        viewModel.input.observe(viewLifecycleOwner) { it?.let {
                if (context != null) {
                    showToast(context, it)
                }
            }
        }

        binding.viewModel = viewModel
        // Without this, onOptionsItemSelected would not receive the home button press.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.change_password)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's data-binding expressions a lifecycle owner so they follow the view
        // model's LiveData.
        binding.setLifecycleOwner(viewLifecycleOwner)

        // Relies on binding.viewModel having been set in onCreateView, which runs first; onClick
        // later shows this loader.
        binding.viewModel?.loader = ProgressHelper(requireContext())
        // Error display is switched on so the watchers and validation can show messages under each
        // field.
        binding.inputLayoutOldPass.isErrorEnabled = true
        binding.inputLayoutNewPass.isErrorEnabled = true
        binding.inputLayoutConPass.isErrorEnabled = true
        // Assigning a new array replaces any filters declared in the layout, such as a maxLength.
        binding.edtNewPassword.filters = arrayOf<InputFilter>(NoWhitespaceFilter())
        binding.edtConfirmNewPass.filters = arrayOf<InputFilter>(NoWhitespaceFilter())

        // The cast throws ClassCastException unless the fragment's context is a Hilt
        // FragmentContextWrapper.
        val contextHolder = ContextHolder(context as ViewComponentManager.FragmentContextWrapper?)
        binding.edtNewPassword.addTextChangedListener(
            PasswordStrengthWatcher(contextHolder, binding.inputLayoutNewPass, binding.checkMarkNewPass))

        // The match watcher is given the new-password field so it can compare the confirmation
        // against it.
        binding.edtConfirmNewPass.addTextChangedListener(PasswordMatchWatcher(contextHolder,
            binding.edtNewPassword, binding.inputLayoutConPass, binding.checkMarkConPass))

        if (activity != null) {
            // Forces the keyboard open on this screen; onPause sets ADJUST_PAN in its place.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        binding.updatePassword.setOnClickListener(this)

        val detailData = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
        // A missing or empty stored string gives no model instead of being parsed.
        val model = if(!android.text.TextUtils.isEmpty(detailData)){
            InflateGsonHelper.fromJson(UserModel::class.java, detailData)
        } else {
            null
        }
        val userName = model?.avatarUrl
        val oldUserName = CryptoPreferenceManager.sharedPreferences.getString(userName,"")!!

        activity
        // Puts focus on the old-password field first, matching the order that onClick checks.
        binding.edtOldPassword.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // requireActivity and requireContext below would throw if the fragment were detached.
        if(activity==null) 
            return
        EventManager.getInstance2(requireContext())
        requireActivity()
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Change Password")
    }

    override fun onPause() {
        super.onPause()
        if(activity==null) return
        // Replaces the SOFT_INPUT_STATE_VISIBLE mode set in onViewCreated once this screen leaves
        // the foreground.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home (up) button hides the keyboard before closing the activity.
        if (id == android.R.id.home) {
            hideKeyboard()
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        val id = view.id
        if (id == R.id.updatePassword) {
            // Checks run in order: strength error, empty old field, empty new field, then the
            // confirmation must match the new password exactly. Only the first failure is shown.
            if (binding.inputLayoutNewPass.error == null) {
                if (TextUtils.isEmpty(binding.edtOldPassword.text.toString())) {
                    showToast(requireContext(), getString(R.string.enter_valid_password))
                } else if (TextUtils.isEmpty(binding.edtNewPassword.text.toString())) {
                    showToast(requireContext(), getString(R.string.enter_valid_new_password))
                } else if (!binding.edtConfirmNewPass.text.toString().equals(
                        binding.edtNewPassword.text.toString(),
                        ignoreCase = false
                    )
                ) {
                    showToast(requireContext(), getString(R.string.enter_same_password))
                } else {
                    hideKeyboard()
                    // If the binding has no view model, the click passes validation but nothing is
                    // sent.
                    binding.viewModel?.let {
                        val context = requireContext()
                        // The request carries the view model's current successMessage and
                        // errorMessage values.
                        val request = PasswordChangeRequest(it.successMessage.value, it.errorMessage.value)
                        it.loader?.showSafely()
                        val callback = ChangePasswordCallback(it, context)
                        val repository = it.changePasswordRepository
                        // The change runs in the repository's coroutine scope. The view model and
                        // context go to ChangePasswordCallback, which ChangePasswordCoroutine
                        // receives with the request.
                        repository.scope.launch {
                            ChangePasswordCoroutine(repository, request, callback).run()
                        }
                    }
                }
            } else {
                // A strength error on the new password blocks all the other checks.
                showToast(requireContext(), getString(R.string.enter_valid_password_character))
            }
        }
    }

    // Shows a long toast; failures are logged under the "Toaster" tag
    private fun showToast(context: Context?, message: String?) {
        // A null context or message shows nothing and logs nothing.
        if (context != null && message != null) {
            try {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                // The second log call runs only when logAndGetMessage returns a non-null value.
                if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                }
            }
        }
    }
}
