/*
 * Shows one visitor's details: onAttach reads the visitor as JSON from the host activity's intent,
 * and onViewCreated pushes it into the VisitorDetailViewModel's visitorState, which the data-bound
 * layout displays. onCreateView takes the view model through the activity and turns its one-shot
 * events into DetailActivity launches with different fragment_type numbers, error dialogs, a
 * toast, an image dialog, progress, or finishing the activity. Results from the edit and
 * access-group screens come back through the two launchers and overwrite visitorState, and only
 * the edit result is kept for returnResultAndFinish to send back. Delete is confirmed in a dialog
 * stored in the shared MessageDialog.currentDialog, whose buttons ConfirmDialogShowListener wires
 * when it shows. onAttach must run before onViewCreated, and onCreateView before anything that
 * touches binding.
 */
package fragment.activity

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import app.prefs.CryptoPreferenceManager
import app.visitor.model2.VisitorDetailModel
import app.databinding2.VisitorDetailBinding3 as VisitorDetailBinding
import androidx.databinding.DataBindingUtil
import android.widget.RadioButton
import android.widget.RadioGroup
import io.alsavel.core.widget.AlsavelTextView
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelImageView
import crash.AppContainer
import crash.core.CrashReport
import logging.Logger2

class DialogHelper : HiltActivityFragment() {

    /**
     * Set in onCreateView; the launcher callbacks and onMenuItemClick read it, so using it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VisitorDetailBinding

    private lateinit var optionMenu: Menu
    /**
     * The visitor as received from the intent; it is not updated by later edits, so the host card
     * keeps using this uuid.
     */
    private lateinit var visitorDetailInfo: VisitorDetailModel.Data

    /**
     * Launchers are property initializers because registerForActivityResult must be called before
     * the fragment reaches the created state. The edit screen (DA 1001021) answers the update's
     * reply (VisitorDetailModel) under "user_edit_info": its visitor is shown and handed back to
     * the address book on leaving.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result that is not RESULT_OK, or one without the extra, leaves the shown visitor
            // unchanged.
            result.data?.getStringExtra("user_edit_info")?.let {
                val visitor = Gson().fromJson(it, VisitorDetailModel::class.java).data
                binding.viewModel?.visitorState?.value = visitor
                // This is the only place resultAddress is set, so only an edit makes
                // returnResultAndFinish send data back.
                resultAddress = visitor
            }
        }
    }

    /** The access groups screen (DA 1001022) answers the visitor under "visitor_edit_info". */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("visitor_edit_info")?.let {
                val visitorModel = Gson().fromJson(it, VisitorDetailModel::class.java)
                // Unlike the edit result, this does not touch resultAddress, so an access-group
                // change alone is not handed back on leaving.
                binding.viewModel?.visitorState?.value = visitorModel.data
            }
        }
    }
    /**
     * Stays null until an edit result arrives; null makes returnResultAndFinish finish without
     * setting a result.
     */
    var resultAddress: VisitorDetailModel.Data? = null

    override fun getToolbarTitle(): String = ""

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same key "visitor_address_book_list" carries the updated visitor back out in
        // returnResultAndFinish.
        visitorDetailInfo = Gson().fromJson(
            requireActivity().intent.getStringExtra("visitor_address_book_list"),
            VisitorDetailModel.Data::class.java
        )

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu, so recreating it does not
        // duplicate entries.
        menu.clear()
        inflater.inflate(R.menu.visitor_detail_menu, menu)
        optionMenu = menu
        // The icon may be null, hence the safe call before tinting.
        val icon = menu.findItem(R.id.options).icon
        icon?.setTint(
            ContextCompat.getColor(
                requireContext(),
                R.color.black
            )
        )

        optionMenu.findItem(R.id.action_edit_user).title =
            getString(R.string.edit_visitor_detail)
        optionMenu.findItem(R.id.action_delete_user).title =
            getString(R.string.delete_visitor)
        // A missing preference reads as false, so the options item shows unless the restriction
        // flag is set; the same flag hides addFab in onViewCreated.
        optionMenu.findItem(R.id.options).isVisible =
            !CryptoPreferenceManager.sharedPreferences.getBoolean("user_restricted_from_admin", false)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_visitor_detail, container, false)

        // The host must be an AppCompatActivity or this cast throws.
        val vm = (activity as AppCompatActivity).obtainViewModel(VisitorDetailViewModel::class.java)

        // The consumed value is only checked for null; the uuid is then read from message.value
        // and opens the access groups screen (1001022) through detailLauncher, so its reply
        // updates the visitor.
        vm.nameMessage.observe(viewLifecycleOwner) { message ->
            if (message?.consume() != null) {
                val userUUID = message.value
                if (!TextUtils.isEmpty(userUUID)) {
                    val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                    intent.putExtra("visitor_uuid", userUUID)
                    intent.putExtra("fragment_type", 1001022L)
                    detailLauncher.launch(intent)
                }
            }
        }
        // Here the consumed value is the visitor itself; a non-empty uuid opens screen 1001017
        // with the visitor as JSON, started without expecting a result.
        vm.visitorDetail.observe(viewLifecycleOwner) { message ->
            val invitationData = message?.consume()
            if (invitationData != null) {
                invitationData.let { visitor ->
                    if (!TextUtils.isEmpty(visitor.uuid)) {
                        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                        intent.putExtra("fragment_type", 1001017L)
                        intent.putExtra("edit_visitor_detail", Gson().toJson(visitor))
                        startActivity(intent)
                    }
                }
            }
        }


        // Screen 1001024 is started without a launcher, so nothing it changes flows back into this
        // screen.
        vm.locationMessage.observe(viewLifecycleOwner) { message ->
            if (message?.consume() != null) {
                val userUUID = message.value
                if (!TextUtils.isEmpty(userUUID)) {
                    val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                    intent.putExtra("fragment_type", 1001024L)
                    intent.putExtra("visitor_uuid", userUUID)
                    startActivity(intent)
                }
            }
        }
        vm.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message.consume() != null) {
                val data = message.value
                // The context check skips the dialog once the fragment is detached, where
                // requireContext would throw.
                if (context != null && !TextUtils.isEmpty(data)) {
                    PolicyManager.showErrorDialog(
                        requireContext(),
                        data
                    )
                }
            }
        }
        // The value is shown as the toast text exactly as received.
        vm.customerUuidEvent.observe(viewLifecycleOwner) { customerUuid ->
            if (customerUuid != null) {
                Toast.makeText(requireContext(), customerUuid, Toast.LENGTH_LONG).show();
            }
        }

        // The value is passed to loadImage together with the placeholder drawable, inside a view
        // at least 1000 by 1000 pixels, and shown as a dialog that replaces the shared current
        // one.
        vm.locationUuidEvent.observe(viewLifecycleOwner) { locationUuid ->
            if (locationUuid != null) {
                try {
                    val iv = AlsavelImageView(requireContext())
                    iv.setMinimumWidth(1000)
                    iv.setMinimumHeight(1000)
                    iv.setPadding(50, 50, 50, 50)

                    iv.loadImage(R.drawable.ic_person_placeholder, R.drawable.ic_person_placeholder, locationUuid, false)

                    val dialogBuilder = AlertDialog.Builder(
                        requireContext(),
                        R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                    dialogBuilder.setView(iv)
                    try {
                        // Any open shared dialog is dismissed first so that only the one stored
                        // next is on screen; exceptions from that dismiss are ignored.
                        if (null != MessageDialog.currentDialog) {
                            if (MessageDialog.currentDialog!!.isShowing) {
                                MessageDialog.currentDialog!!.dismiss()
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                    MessageDialog.currentDialog = dialogBuilder.create()


                    // The click listener is set after show; it dismisses whatever currentDialog
                    // holds at tap time.
                    MessageDialog.currentDialog?.show()
                    // Tapping the image closes the dialog
                    iv.setOnClickListener(DismissDialogClickListener())
                } catch (ex: Exception) {
                    // Any failure while building or showing the image dialog is submitted as a
                    // CrashReport to Logger2 under the tag "AlsavelLogger" instead of propagating.
                    val controller = AppContainer.getInstance().core.controller
                    val thread = Thread.currentThread()
                    val timestamp = System.currentTimeMillis()
                    val report = CrashReport(controller, timestamp, ex, thread)
                    Logger2.submit(controller.executor, report, ex, "AlsavelLogger")
                }
            }
        }

        // Null loading values are ignored.
        vm.loadingEvent.observe(viewLifecycleOwner) { isLoading ->
            isLoading?.let {
                showProgress(it)
            }
        }

        // The event's value is ignored; the "alsavel_removed_visitor" extra marks this RESULT_OK
        // as a removal, as opposed to the updated visitor returnResultAndFinish sends.
        vm.finishEvent.observe(viewLifecycleOwner) {
            val resultIntent = Intent().apply {
                putExtra("alsavel_removed_visitor", "user_removed_from_list")

            }
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
        }

        binding.apply {
            // This must happen here because onViewCreated reaches the view model through
            // binding.viewModel, and its safe calls would silently do nothing if it were unset.
            setViewModel(vm)
            toolbarLayout.setStatusBarScrimColor(Color.WHITE)

        }
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        return binding.root

    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)!!.let {
            // The action bar is shown while this screen is resumed and hidden again in onStop;
            // both !! throw if the activity is gone or has no support action bar.
            it.supportActionBar!!.show()
        }
    }

    override fun onStop() {
        super.onStop();
        (activity as AppCompatActivity?)!!.let {
            it.supportActionBar!!.hide()
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so LiveData bound in the layout updates the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel?.visitorState?.value = visitorDetailInfo
        binding.viewModel?.apply {
            // Editing follows canReadVisitor and saving follows canReadAccessGroup.
            editEnabled.value = PolicyManager.getPropertyPolicy().canReadVisitor
            saveEnabled.value = PolicyManager.getPropertyPolicy().canReadAccessGroup
        }
        binding.addFab.visibility =
            if (CryptoPreferenceManager.sharedPreferences.getBoolean("user_restricted_from_admin", false))
                View.GONE else View.VISIBLE
        // Toolbar items go through the same onMenuItemClick as action-bar items.
        binding.toolbar.setOnMenuItemClickListener { onMenuItemClick(it.itemId) }

        // The toolbar arrow ends the screen the same way as the action bar's home item.
        binding.toolbar.setNavigationOnClickListener { returnResultAndFinish() }

        // The host card opens the visitor's upcoming visits (DA 1001023).
        binding.hostCard.setOnClickListener {
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001023L)
            // This uses the uuid from the intent, not the possibly edited visitorState.
            intent.putExtra("invitation_uuid", visitorDetailInfo.uuid)
            startActivity(intent)
        }

    }

    /** The options menu of onCreateOptionsMenu sits in the host's action bar: its items and its back arrow come here. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // Ids that onMenuItemClick rejects fall through to the default handling.
        android.R.id.home -> { returnResultAndFinish(); true }
        else -> onMenuItemClick(item.itemId) || super.onOptionsItemSelected(item)
    }

    /**
     * The toolbar's edit and delete items (the branch of the hub CallbackAdapter2 that named this
     * screen). Edit opens the edit screen (DA 1001021) with the visitor; delete asks first, with the
     * all-invites option unless the policy always deletes them. Other items are left to others.
     */
    fun onMenuItemClick(id: Int): Boolean {
        if (id == R.id.action_edit_user) {
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001021L)
            // The current visitorState is sent, so earlier edits are included; a null state
            // serializes as "null".
            intent.putExtra("user_edit_info", Gson().toJson(binding.viewModel?.visitorState?.value))
            resultLauncher.launch(intent)
            return true
        }
        // Returning false lets the caller fall through to other handling.
        if (id != R.id.action_delete_user) return false
        // Read once so the title, radio group and info text agree: a customer admin gets the
        // delete title, no radio group and the all-invites text; anyone else gets the remove
        // title, the radio group and the address text.
        val alwaysDeleteAll = alwaysDeleteAllInvites
        val builder = AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
        val view = layoutInflater.inflate(R.layout.dialog_delete_visitor, null)
        val deleteInfoTextView = view.findViewById<AlsavelTextView>(R.id.delete_info_view)!!
        builder.setView(view)
        view.findViewById<AlsavelTextView>(R.id.confirmation_title_text)!!.text =
            getString(if (alwaysDeleteAll) R.string.alert_message_delete_visitor else R.string.remove_visitor_title)
        view.findViewById<RadioGroup>(R.id.delete_visitor_options)!!.visibility =
            if (alwaysDeleteAll) View.GONE else View.VISIBLE
        deleteInfoTextView.text = getString(
            if (alwaysDeleteAll) R.string.delete_visitor_info_all_invites_message
            else R.string.delete_visitor_info_visitor_address_message
        )
        // Null listeners here; the real handlers are attached by ConfirmDialogShowListener once
        // the buttons exist.
        builder.setPositiveButton(getString(R.string.ok).uppercase(), null)
        builder.setNegativeButton(getString(R.string.cancel).uppercase(), null)
        builder.setCancelable(true)
        try {
            // Only one shared dialog is kept open; errors from dismissing the old one are ignored.
            if (MessageDialog.currentDialog?.isShowing == true) MessageDialog.currentDialog!!.dismiss()
        } catch (ignored: Exception) {
        }
        MessageDialog.currentDialog = builder.create()
        val deleteAll = view.findViewById<RadioButton>(R.id.delete_all_invites)!!
        // The show listener must be set before show() or it would never run.
        MessageDialog.currentDialog?.setOnShowListener(ConfirmDialogShowListener(this, deleteAll))
        // Toggling the all-invites button switches the info text between its two messages.
        deleteAll.setOnCheckedChangeListener(InviteToggleListener(deleteInfoTextView, this))
        MessageDialog.currentDialog?.show()
        return true
    }

    /** The customer the visitor is deleted under (the last picked property's customer). */
    val visitorUuid: String
        get() = getLastPropertyUuid()

    /** The location the delete names (the last picked property). */
    val hostName: String
        get() = propertyName

    /**
     * A customer admin deletes from all visitors and always cancels the visitor's invites; others
     * delete from their own visitors and choose (the address book lists "visitors" for a customer
     * admin, "me/visitors" otherwise).
     */
    val alwaysDeleteAllInvites: Boolean
        get() = PolicyManager.getInstance().isCustomerAdmin

    /**
     * With an edited visitor it sets RESULT_OK carrying that visitor as JSON before finishing;
     * without one it finishes without setting a result.
     */
    fun returnResultAndFinish() {

        resultAddress?.let {
            val resultIntent = Intent()
            resultIntent.putExtra("visitor_address_book_list", Gson().toJson(it))
            requireActivity().apply {
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

        } ?: requireActivity().finish()
    }

}
