/*
 * Runs the screen where a user types an invitation code and redeems it. onCreate builds the
 * progress dialog, and onCreateView inflates the binding, attaches the activity-scoped view model
 * and routes its result LiveData to onRedeemResult. onViewCreated wires the input field and the
 * submit button. onClick starts the redeem call and locks the button, and onRedeemResult either
 * closes the screen or unlocks the button later through handler. handler exists only between
 * onResume and onPause, so the delayed unlock can only be posted and run while the fragment is
 * resumed.
 */
package addkey

import injection.StringHelpers

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import app.databinding.RenleTroBindingBase
import app.text.CardNumberFormatter
import io.alsavel.R
import io.alsavel.renleTro.viewModel.RenleTroViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import kotlinx.coroutines.launch
import renleTro.InvitationCodeSubmitCallback
import messages.ButtonProgressHelper

class RenleTroFragment : HiltFragment(), View.OnClickListener {

  /**
   * Assigned in onCreateView; onViewCreated, onClick, pendingTask and onRedeemResult all read it,
   * so none of them may run before that assignment.
   */
  lateinit var fragmentRenleTroBinding: RenleTroBindingBase
  /**
   * Wait in milliseconds between a failed redeem and pendingTask unlocking the button, here one
   * second.
   */
  val delayMillis: Long = 1000L
  /**
   * Non-null only from onResume to onPause; the safe calls mean a post attempted while paused does
   * nothing.
   */
  var handler: Handler? = null
  /**
   * Created in onCreate, shown when a code is submitted and dismissed on both redeem outcomes.
   */
  lateinit var progressDialog: ProgressHelper
  /**
   * Set in onViewCreated and handed to InvitationCodeSubmitCallback with every submit; null before
   * the view exists.
   */
  var buttonHelper: ButtonProgressHelper? = null
  /** Posted after a failed redeem: the submit button takes taps again. */
  val pendingTask = Runnable {
    val binding = fragmentRenleTroBinding
    // Enabling the button, the binding flag and clickability together keeps the view and the
    // binding in agreement.
    binding.buttonWithLineBinding.button.setEnabled(true)
    binding.buttonWithLineBinding.setEnabledState(true)
    binding.buttonWithLineBinding.button.setClickable(true)
  }

  override fun getToolbarTitle(): String {
    return getString(R.string.add_key_manually)
  }

  override fun getToolbarAction(): String {
    return "action_back"
  }

  override fun onClick(view: View) {
    // Only the submit button is handled; any other view passed here is ignored.
    if (view.id == fragmentRenleTroBinding.buttonWithLineBinding.button.id) {
      val codesEntry = fragmentRenleTroBinding.activationCodeLayout.editText
      // An empty field shows a toast instead of sending a request.
      if (!TextUtils.isEmpty(codesEntry?.text.toString())) {
        progressDialog.showSafely()
        hideKeyboard()
        fragmentRenleTroBinding.viewModel?.apply {
          val invitationCode = fragmentRenleTroBinding.activationCodeLayout.editText?.text.toString()
          val callback = InvitationCodeSubmitCallback(this, buttonHelper)
          val repository = this.addKeyRepository
          // The redeem call runs on the repository's own coroutine scope rather than a fragment
          // lifecycle scope.
          repository.scope.launch {
            repository.redeemKey(invitationCode, callback)
          }
        }
        // The button stays locked until onRedeemResult either finishes the activity or posts
        // pendingTask, which blocks a second submit of the same code.
        fragmentRenleTroBinding.buttonWithLineBinding.button.isClickable = false
        fragmentRenleTroBinding.buttonWithLineBinding.setEnabledState(false)
        fragmentRenleTroBinding.buttonWithLineBinding.button.isEnabled = false
      } else {
        val context = requireContext()
        val message = getString(R.string.valid_invitation_code)
        // Showing a toast can throw; the failure is logged through StringHelpers, and the second
        // log runs only when the first returns a non-null message.
        try {
          Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
          if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
            StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Built here, before any view exists, so onClick and onRedeemResult always find it
    // initialised.
    progressDialog = ProgressHelper(requireContext())
    // Asks for the soft keyboard to be shown when this screen opens.
    requireActivity().window.setSoftInputMode(
      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
    )

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Inflated with attachToParent false; the fragment returns the root itself.
    fragmentRenleTroBinding = DataBindingUtil.inflate(
      inflater, R.layout.fragment_add_key_manually, container, false, null
    )
    // The view model comes from the activity, so it is shared with it; observing with
    // viewLifecycleOwner stops delivery once this view is destroyed.
    fragmentRenleTroBinding.setViewModel(
      (activity as AppCompatActivity).obtainViewModel(RenleTroViewModel::class.java).apply {
        result.observe(
          viewLifecycleOwner, FunctionObserver<ConsumableValue<Boolean?>?>(1) { onRedeemResult(it) }
        )
      }
    )

    // Needed for onOptionsItemSelected to receive the toolbar's home item.
    setHasOptionsMenu(true)
    return fragmentRenleTroBinding.root
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The Up arrow hides the keyboard and closes the whole activity, and super's result is still
      // returned.
      android.R.id.home -> {
        hideKeyboard()
        requireActivity().finish()
      }

    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPause() {
    super.onPause()
    // Drops a pending unlock so it cannot run while paused; the next onResume makes a fresh
    // handler.
    handler?.removeCallbacks(pendingTask)
    handler = null
  }

  override fun onResume() {
    super.onResume()
    // Bound to the main looper so pendingTask touches views on the UI thread.
    handler = Handler(Looper.getMainLooper())
    EventManager.getInstance2(requireContext())
    requireActivity()
    // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
    EventManager.screenView("Add Mobile Key Manually")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Lets LiveData-backed expressions in the layout update with the view's lifecycle.
    fragmentRenleTroBinding.lifecycleOwner = viewLifecycleOwner
    buttonHelper = ButtonProgressHelper(fragmentRenleTroBinding.buttonWithLineBinding.button)
    fragmentRenleTroBinding.buttonWithLineBinding.setOnClick(this)
    fragmentRenleTroBinding.activationCodeLayout.editText?.apply {
      // Assigning the array replaces any filters already on the field; typing "ab12" shows as
      // "AB12".
      val filterArray = arrayOfNulls<InputFilter>(1)
      filterArray[0] = InputFilter.AllCaps()
      filters = filterArray
    }
    // The clear icon starts hidden.
    fragmentRenleTroBinding.activationCodeLayout.setEndIconVisible(false)
    // CardNumberFormatter is added before the watcher below, and watchers are called in the order
    // they were added.
    fragmentRenleTroBinding.activationCodeLayout.editText?.addTextChangedListener(
      CardNumberFormatter()
    )

    fragmentRenleTroBinding.activationCodeLayout.editText?.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        if (s != null) {
          // Only isEnabled follows the text, e.g. deleting the last character disables the button;
          // the binding's enabled state and clickability are left unchanged.
          fragmentRenleTroBinding.buttonWithLineBinding.button.isEnabled = s.length > 0
        }
      }

    })

    fragmentRenleTroBinding.activationCodeLayout.editText?.onFocusChangeListener =
      FocusHintListener(this)
    // Clearing the text also disables the button through the watcher above, since the length
    // becomes 0.
    fragmentRenleTroBinding.activationCodeLayout.setEndIconOnClickListener {
      hideKeyboard()
      fragmentRenleTroBinding.activationCodeLayout.editText?.setText(null)
      fragmentRenleTroBinding.activationCodeLayout.clearFocus()
    }
  }

  /**
   * The redeem outcome, consumed once. Success: a toast, RESULT_OK with transparent_screen_type set
   * to the add_key_manually string, and the screen closes. Failure: pendingTask re-enables the
   * button after delayMillis.
   */
  fun onRedeemResult(event: ConsumableValue<Boolean?>?) {
    // A null from consume means the event was already handled, so a re-delivered value, for
    // example after the view is recreated, does nothing.
    if (event == null || event.consume() == null) return
    if (event.value == true) {
      // context is null once the fragment is detached, so the whole success path is skipped.
      if (context != null) {
        val message = getString(R.string.code_redeemed_success)
        try {
          Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
          android.util.Log.e("Toaster", "supposedly Toast: $message", e)
        }
        progressDialog.dismissSafely()
        requireActivity().setResult(
          android.app.Activity.RESULT_OK,
          android.content.Intent().apply {
            putExtra("transparent_screen_type", getString(R.string.add_key_manually))
          }
        )
        requireActivity().finish()
      }
    } else {
      // With delayMillis at 1000 the button unlocks one second after the failure, while the
      // progress dialog closes at once.
      handler?.postDelayed(pendingTask, delayMillis)
      progressDialog.dismissSafely()
    }
  }

  companion object {
    const val STATE_NONE = 0
  }

}
