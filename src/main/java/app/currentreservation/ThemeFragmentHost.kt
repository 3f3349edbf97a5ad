/*
 * Shows the user's current reservations in a list and handles the check-out and access-request
 * actions on each row. onAttach parses registration cards from the activity intent, and
 * onViewCreated uses them to choose between a server load and showing those cards. The view
 * model's LiveData then drives error states, toasts and reloads. Row actions arrive in
 * onReservationAction, which either checks out through the repository or opens a reason dialog
 * that hands off to requestAccess. onCreateView must assign the binding before onViewCreated and
 * the observers read it.
 */
package app.currentreservation

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.accesslog.ui.FunctionObserver
import callbacks.ReservationActionCallback as CurrentReservationListener
import app.databinding.ReservationBinding
import app.log.BugfenderLogger
import registration.ApiResponse
import registration.EmployeeRegistration
import app.reservation.CurrentReservationRepository
import app.reservation2.CheckoutCallback
import app.reservation2.CheckoutSimpleCallback
import requestaccess.RequestAccessModel
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.currentReservation.adapter.CurrentReservationAdapter
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel
import kotlinx.coroutines.launch
import selectlocation.ui.SelectLocationFragment
import java.net.SocketTimeoutException
import java.util.Locale

class ThemeFragmentHost : BaseFragment(), AlsavelRecyclerView.RecyclerViewListener, CurrentReservationListener, View.OnClickListener {
    lateinit var currentReservationFragmentBinding: ReservationBinding
    /**
     * Null when the intent carries no "registration_card_list" extra, since Gson returns null for
     * null JSON; onViewCreated uses this to choose between a server load and these cards.
     */
    var registrationCards: EmployeeRegistration? = null
    /**
     * Assigned only in onViewCreated, and only when the binding holds a view model; reading it
     * before then throws.
     */
    lateinit var adapter: CurrentReservationAdapter

    override fun getToolbarTitle(): String {
        return getString(R.string.reservation)
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registrationCards = Gson().fromJson(
            requireActivity().intent.getStringExtra("registration_card_list"), EmployeeRegistration::class.java
        ) as EmployeeRegistration?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding stays local until it is stored below; the observers read the field, but
        // LiveData only delivers once the view lifecycle starts, after this method has returned.
        val binding: ReservationBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_current_reservation, container, false, null)

        val appActivity = activity as AppCompatActivity
        val viewModel = appActivity.obtainViewModel(CurrentReservationViewModel::class.java) as CurrentReservationViewModel

        viewModel.messageEvent.observe(viewLifecycleOwner, FunctionObserver(26){
            // Only a non-null result of consume() changes the list's error state.
            val contentIfNotHandled = it.consume()
            contentIfNotHandled?.let { value ->
                context?.let {
                    // Two fixed messages get their own icon and title, and any other message is
                    // shown as the error detail text itself.
                    when{
                        value == "NoReservation" -> {
                            val description: SpannableString = SpannableString(getString(R.string.no_active_spot_description))
                            // Bold and accent colour cover characters 4 to 12, because the end
                            // index 13 is exclusive; the string must be at least 13 characters
                            // long or setSpan throws.
                            description.setSpan(StyleSpan(Typeface.BOLD), 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // Enlarges only character 4 (end 5 exclusive) by 10 percent.
                            description.setSpan(RelativeSizeSpan(1.1f), 4, 5, 0);
                            description.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)), 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            AlsavelRecyclerView.showErrorState(currentReservationFragmentBinding.reservationList, R.drawable.ic_no_active_spots,
                                R.string.no_active_spot_title, null, description)
                        }
                        value == "NoInternet" -> {
                            AlsavelRecyclerView.showErrorState(currentReservationFragmentBinding.reservationList, R.drawable.ic_no_internet,
                                R.string.no_internet_connection_title, requireContext().getString(R.string.no_internet_connection_detail))
                        }
                        else -> {
                            // The raw message text becomes the detail line under the generic
                            // title.
                            AlsavelRecyclerView.showErrorState(currentReservationFragmentBinding.reservationList, R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title, value)
                        }
                    }
                }
            }
        })

        // A check-out or access request that comes back reloads the list.
        viewModel.reservationResult.observe(viewLifecycleOwner, FunctionObserver(7) {
            if (it.consume() != null) {
                onRefresh()
            }
        })
        // Every non-null message is toasted; the check-out and access callbacks report through
        // this LiveData.
        viewModel.toastMessage.observe(viewLifecycleOwner, FunctionObserver(21){
            if (it != null) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        })

        binding.setViewModel(viewModel)
        currentReservationFragmentBinding = binding
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true)
        return currentReservationFragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData bound in the layout update the views.
        currentReservationFragmentBinding.setLifecycleOwner(viewLifecycleOwner)

        // progressDialog is assigned before any load, because check-out shows it.
        currentReservationFragmentBinding.viewModel?.let {
            val ctx = requireContext()
            val cards = registrationCards
            it.progressDialog = ProgressHelper(ctx)
            if (cards == null) {
                // With no cards the list is fetched; otherwise the parsed cards' data is shown
                // without a request.
                it.loadReservations(ctx)
            } else {
                it.updateReservations(ctx, cards.data)
            }
        }

        // Routes the list's callbacks, such as onRefresh, to this fragment.
        currentReservationFragmentBinding.reservationList.setListener(this)
        currentReservationFragmentBinding.reservationFab.setOnClickListener(this)

        context?.let { ctx ->
            if(currentReservationFragmentBinding.viewModel != null) {
                // The adapter reports row actions back through onReservationAction on this
                // fragment.
                adapter = CurrentReservationAdapter(ctx, this)
                currentReservationFragmentBinding.reservationList.setAdapter(adapter)
            }else {
                BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes the activity on home but still passes the item to the superclass.
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        // A refresh always reloads from the server, even when the first view came from intent
        // cards.
        currentReservationFragmentBinding.viewModel?.loadReservations(requireContext())
    }

    /**
     * No paging, error or retry handling; these list callbacks do nothing.
     */
    override fun onLoadMore() {}

    override fun onError() {}

    override fun onRetry() {}

    override fun onClick(v: View?) {
        // A null view returns early, and only the add_reservation view reacts.
        if ((v ?: return).id == R.id.add_reservation){
            val intent = Intent(activity, DetailBaseActivity::class.java)
            // DetailBaseActivity is told which fragment to host by its class name under
            // "fragment_name".
            intent.putExtra("fragment_name", SelectLocationFragment::class.java.name)
            requireActivity().startActivity(intent)
            // This activity finishes, so back from location selection does not return here.
            requireActivity().finish()
        }
    }

    override fun onReservationAction(action: String?, registration: ApiResponse.RegistrationInfo?) {
        // A null or empty action is ignored.
        if (action.isNullOrEmpty()) {
            return
        }
        // The action is matched against the localized check_out text, ignoring case; every other
        // non-empty action is treated as an access request.
        if (action.equals(getString(R.string.check_out), ignoreCase = true)) {
            context?.let { ctx ->
                val viewModel = currentReservationFragmentBinding.viewModel ?: return

                // A missing registration or uuid becomes "", so one emptiness check covers both
                // cases.
                val employeeRegistrationUUID = registration?.uuid ?: ""
                if (TextUtils.isEmpty(employeeRegistrationUUID)) {
                    viewModel.toastMessage.setValue(ctx.getString(R.string.questionnarie_uuid_not_found))
                } else {
                    // Relies on progressDialog having been set in onViewCreated.
                    viewModel.progressDialog.showSafely()
                    val callback = CheckoutCallback(ctx, viewModel)
                    val repository: CurrentReservationRepository = viewModel.currentReservationRepository
                    // With no API service the failure goes through the same callback, as a timeout.
                    if (repository.currentReservationService == null) {
                        callback.onError2(SocketTimeoutException())
                    } else {
                        // Runs in the repository's own scope, not a view lifecycle scope.
                        repository.scope.launch {
                            repository.checkOutReservation(employeeRegistrationUUID, callback)
                        }
                    }
                }

            }

        } else {
            context?.let { ctx ->
                if (TextUtils.isEmpty(registration?.registrationQuestionnaireUuid ?: "")) {
                    return
                }
                var edtQuestion: EditText
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(ctx, R.style.ThemeOverlay_App_MaterialAlertDialog)
                val inflater: LayoutInflater = layoutInflater

                alertDialogBuilder.setTitle(null)
                val dialogView: View = inflater.inflate(R.layout.dialog_request_access, null)
                // Throws if the inflated layout has no requestReason view.
                edtQuestion = dialogView.findViewById<EditText>(R.id.requestReason)!!
                alertDialogBuilder.setView(dialogView)

                val request: String = ctx.getString(R.string.request).uppercase(Locale.ROOT)
                // Both buttons get null listeners here; the request handler is set on the positive
                // button once the dialog shows.
                alertDialogBuilder.setPositiveButton(request, (null))
                val cancel: String = getString(R.string.cancel).uppercase(Locale.ROOT)
                alertDialogBuilder.setNegativeButton(cancel, (null))
                alertDialogBuilder.setCancelable(true)

                // Dismisses any dialog already held in MessageDialog.currentDialog so only one
                // shows, and swallows any exception from dismissing it.
                try {
                    if (MessageDialog.currentDialog?.isShowing == true) {
                        MessageDialog.currentDialog?.dismiss()
                    }
                } catch (e: Exception) {

                }

                val alertDialog: AlertDialog? = alertDialogBuilder.create()
                // Stored so the next call can dismiss it before showing its own.
                MessageDialog.currentDialog = alertDialog

                // The uuid is read once here, so the click handler captures a plain String.
                val questionnaireUuid = registration?.registrationQuestionnaireUuid ?: ""
                alertDialog?.setOnShowListener { dialog ->
                    // Replacing the button's listener stops AlertDialog's automatic dismiss.
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener { requestAccess(edtQuestion, ctx, questionnaireUuid, dialog) }
                }
                // Showing the dialog fires the OnShowListener above, which attaches the request
                // handler.
                MessageDialog.currentDialog?.show()
            }

        }
    }

    /**
     * Sends the typed reason as an access request for the questionnaire; an empty reason keeps
     * the dialog open and only shows a toast.
     */
    private fun requestAccess(reasonInput: EditText, ctx: Context, questionnaireUuid: String, dialog: DialogInterface) {
        // Only zero length counts as empty, so a reason of spaces is sent.
        if (TextUtils.isEmpty(reasonInput.text)) {
            Toast.makeText(ctx, getString(R.string.enter_correct_text), Toast.LENGTH_SHORT).show()
            return
        }
        (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(reasonInput.windowToken, 0)
        // Without a view model nothing is sent, but the dialog is still dismissed.
        currentReservationFragmentBinding.viewModel?.let { viewModel ->
            viewModel.progressDialog.showSafely()
            val callback = CheckoutSimpleCallback(ctx, viewModel)
            val repository = viewModel.currentReservationRepository
            repository.scope.launch {
                repository.requestAccess(questionnaireUuid, RequestAccessModel(reasonInput.text.toString()), callback)
            }
        }
        dialog.dismiss()
    }

    companion object {
        const val defaultId = 0
    }
}
