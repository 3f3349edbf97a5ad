/*
 * Shows a check-in's status and lets the user either confirm and close the screen or ask for
 * access through a reason dialog. onAttach reads the status type and a JSON reservation from the
 * activity's intent. onCreateView binds the activity-scoped CheckInStatusViewModel and finishes
 * with an OK result once a check-in result arrives, and onViewCreated gives that view model a
 * ProgressHelper and fills in the date and message. The request dialog is kept in
 * MessageDialog.currentDialog and gets a RequestDialogShowListener, which passes this fragment on
 * for its binding and context.
 */
package checkinstatus

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import crashcore.CrashReport
import crashreporting.AppContainer
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import app.databinding.CheckInStatusBinding
import io.alsavel.R
import io.alsavel.core.utils.DateUtils2.DateFormatter
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.safeWorkPlace.checkInStatus.HiltBaseFragment
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import io.alsavel.safeWorkPlace.checkInStatus.viewModel.CheckInStatusViewModel
import app.log.BugfenderLogger as RemoteLogger
import registration.ApiResponse.RegistrationInfo
import tasks.Logger2
import java.util.Locale

class StatusFragment : HiltBaseFragment(), View.OnClickListener {
    lateinit var binding: CheckInStatusBinding

    val logTag = "CheckInStatusFragment"
    /**
     * This is parsed from the intent in onAttach. When it stays null, the request dialog is never
     * offered and no date is shown.
     */
    var reservation: RegistrationInfo? = null
    /**
     * This falls back to APPROVED whenever the intent value is absent, empty or not exactly the
     * name of a constant.
     */
    var registrationStatus: RegistrationStatus = RegistrationStatus.APPROVED


    override fun onAttach(context: Context) {
        super.onAttach(context)
        val screenType = requireActivity().intent.getStringExtra("check_in_screen_type") ?: ""
        registrationStatus = if (!TextUtils.isEmpty(screenType)) {
            try {
                // valueOf throws for any name that does not match a constant exactly, for example
                // a lower-case spelling, and that lands in the catch below.
                RegistrationStatus.valueOf(screenType)
            } catch (ex: Exception) {
                // Extracting the stack trace is guarded so that logging cannot itself throw out of
                // onAttach.
                val ext = try {
                    Log.getStackTraceString(ex)
                } catch (ex1: Exception) {
                    ""
                }
                RemoteLogger.logRemote(logTag, "getCheckInStatusType -> $ext")
                RegistrationStatus.APPROVED
            }
        } else {
            RegistrationStatus.APPROVED
        }

        // Gson returns null for a null JSON string, so a missing extra leaves reservation null
        // instead of failing.
        reservation = Gson().fromJson(
            requireActivity().intent.getStringExtra("checkin_reservation_date"),
            RegistrationInfo::class.java
        )
    }

    override fun getToolbarAction(): String = "action_back"

    override fun getToolbarTitle(): String = getString(R.string.check_in)

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            // This reports checkin_status_updated back to the calling activity and closes it.
            R.id.checkInStatusButton -> {
                val intent = Intent()
                intent.putExtra("checkin_status_updated", true)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }

            R.id.requestAdmin -> {
                val context = requireContext()
                // Without a questionnaire UUID there is nothing to request, so this branch does
                // nothing.
                val questionnaireUuid = reservation?.registrationQuestionnaireUuid ?: ""
                context ?: return

                if (!TextUtils.isEmpty(questionnaireUuid)) {
                    val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
                    val inflater = layoutInflater
                    builder.setTitle(null)

                    val dialogView = inflater.inflate(R.layout.dialog_request_access, null)
                    val reasonField = dialogView.findViewById<EditText>(R.id.requestReason)!!
                    builder.setView(dialogView)

                    // The null listener is replaced in RequestDialogShowListener, because the
                    // default handling would close the dialog even when the reason is empty.
                    builder.setPositiveButton(context.getString(R.string.request).uppercase(Locale.ROOT), null)
                    builder.setNegativeButton(getString(R.string.cancel).uppercase(Locale.ROOT), null)

                    builder.setCancelable(true)
                    // MessageDialog keeps only one current dialog, so any dialog still showing is
                    // closed first, and failures while dismissing it are ignored.
                    try {
                        if (MessageDialog.currentDialog?.isShowing == true) {
                            MessageDialog.currentDialog?.dismiss()
                        }
                    } catch (ex: Exception) {
                    }

                    MessageDialog.currentDialog = builder.create()
                    MessageDialog.currentDialog?.setOnShowListener(
                        RequestDialogShowListener(
                            reasonField,
                            this,
                            context,
                            questionnaireUuid
                        )
                    )
                    MessageDialog.currentDialog?.show()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_checkin_status, container, false, null)
        // The view model is obtained from the activity, so it is shared with anything else in that
        // activity that obtains the same class.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(CheckInStatusViewModel::class.java).apply {
            checkInResult.observe(viewLifecycleOwner, FunctionObserver(10) {
                // A non-null value from consume() finishes the activity with the same OK result
                // that the check-in button sends.
                if (it.consume() != null) {
                    val resultIntent = Intent().apply { putExtra("checkin_status_updated", true) }
                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                    requireActivity().finish()
                }
            })
            errorEvent.observe(viewLifecycleOwner, FunctionObserver(7) {
                if (it != null) Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            })
        }
        binding.setViewModel(viewModel)

        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> requireActivity().finish()
        }
        // Home finishes the activity, but the call still falls through to the base handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.mViewModel?.let { viewModel ->
            val context = requireContext()
            // This must be set before any request is sent, because RequestButtonClickListener
            // calls showSafely on it.
            viewModel.navigator = ProgressHelper(context)
            // Pushes the status resolved in onAttach into the view model.
            viewModel.registrationStatus.value = registrationStatus
        }

        if (reservation?.statusInfo != null) {
            try {
                binding.timeMessage.text = reservation?.statusInfo?.message ?: ""
                // If parsing or formatting the date throws, the catch below reports it and the
                // rest of this block, including justification, is skipped.
                binding.checkInStatus.text = DateFormatter.formatMonthDaySuffix(
                    DateFormatter.parseDate(
                        reservation?.date,
                        "yyyy/MM/dd"
                    )
                )
                // Justify the description text where the platform supports it
                val textViews = arrayOf<TextView>(binding.statusTitle)
                val textView = textViews[0]
                // Inter-word justification exists only from Android Q, so older versions keep the
                // default alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    textView.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                }
            } catch (ex: Exception) {
                // Failures are not shown to the user. They are wrapped in a CrashReport with the
                // current thread and time and submitted on the controller's executor.
                val controller = AppContainer.getInstance().core.controller
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val report = CrashReport(controller, timestamp, ex, thread)
                Logger2.submit(controller.executor, report, ex, "AlsavelLogger")
            }
        }
        // Both buttons route to this fragment's onClick, which dispatches on the view id.
        binding.checkInButton.setOnClickListener(this)
        binding.timestampButton.setOnClickListener(this)
    }

    companion object {
        const val defaultCode = 0
    }
}
