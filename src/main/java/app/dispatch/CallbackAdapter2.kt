/*
 * Bridges many listener interfaces to one object: the constructor keeps a type code and an untyped
 * target, and each callback casts target to the class it serves before acting. The callbacks cover
 * main-activity tab navigation, Bluetooth state, activity results for an image picker and a chat
 * host, messaging topic sync, report task completion, connector hand-off, forwarding player values
 * to listeners, and a visitor menu that edits or confirms deletion. A target that does not match
 * the callback that fires throws ClassCastException at that call, not at construction.
 */
package app.dispatch

import android.content.Intent
import android.system.ErrnoException
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.result.a_2
import androidx.activity.result.b_2
import androidx.appcompat.widget.Toolbar
import androidx.media3.common.o_2
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelTextView
import java.io.FileNotFoundException
import analytics.AnalyticsConnector
import analytics.DeferredConnector
import app.observers2.AdminActivityLogFragment
import app.screens.SettingFragment
import app.search3.AccountFragmentHost
import app.visitor.VisitorManagementFragment
import bluetooth2.BluetoothOnFragment
import callbacks.Callback
import app.ui.base.ChatFragmentHost
import device.status.DeviceStateMonitor
import doors.DoorsTabFragment
import listeners.ListenerSet
import media.EventHandler
import messaging.TopicSyncer
import model.VisitorDetail
import observer.Observers
import observer.ResultFuture
import reports.ReportFile
import reports.ReportUploader
import tasks.Continuation
import tasks.SuccessListener
import visitor.DeleteDialogShowListener
import visitor.DeleteOptionChangeListener
import fragment.activity.DialogHelper
import widgets.WidgetEvents

/**
 * Only b and invoke switch on type. Every other override ignores type and always casts target to
 * one fixed class (onNavigationItemSelected: type 8, MainActivity's bottom navigation).
 */
class CallbackAdapter2(
    val type: Int,
    val target: Any?
) : ListenerSet.Event, EventHandler.Callback, Callback, Observers.Observer, Continuation, SuccessListener,
    WidgetEvents.Listener, b_2<Any?>, Toolbar.f_2, DeviceStateMonitor.Listener,
    NavigationBarView.OnItemSelectedListener {

    /**
     * Shows the tab's fragment in MainActivity. Each tab fragment is created on first selection and
     * kept in the activity until a location change drops it; the chosen id is remembered so that
     * updateBottomNavigation can select it again after rebuilding the menu. An id that is not a tab
     * is not selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        when (item.itemId) {
            R.id.key_chain_tab -> activity.showKeyChainFragment()
            R.id.admin_tab -> {
                if (activity.doorsFragment == null) activity.doorsFragment = DoorsTabFragment()
                activity.replaceFragment(activity.doorsFragment!!, "DoorsTabFragment")
            }
            R.id.visitor_tab -> {
                if (activity.visitorFragment == null) activity.visitorFragment = VisitorManagementFragment()
                activity.replaceFragment(activity.visitorFragment!!, "VisitorManagementFragment")
            }
            R.id.user_management_tab -> {
                if (activity.accountFragment == null) activity.accountFragment = AccountFragmentHost()
                activity.replaceFragment(activity.accountFragment!!, "AccountFragmentHost")
            }
            R.id.activity_tab -> {
                if (activity.adminLogFragment == null) activity.adminLogFragment = AdminActivityLogFragment()
                activity.replaceFragment(activity.adminLogFragment!!, "AdminActivityLogFragment")
            }
            R.id.settings_tab -> {
                if (activity.settingFragment == null) activity.settingFragment = SettingFragment()
                activity.replaceFragment(activity.settingFragment!!, "SettingFragment")
            }
            else -> return false
        }
        activity.selectedItemId = item.itemId
        return true
    }

    /**
     * Ignores what changed and rechecks Bluetooth support on every state change, so
     * onBluetoothSupported can run again on each change while support stays enabled.
     */
    override fun onStateChanged() {
        val fragment = target as BluetoothOnFragment
        if (fragment.supportedDevicesContainer.isEnabledOfType(DeviceTypeEnum.BLUETOOTH)) {
            fragment.onBluetoothSupported()
        }
    }

    override fun b(result: Any?) {
        val fragment = target
        // Type 9 handles an image result for the user detail screen; any other type only tells the
        // chat host when the result's a field is -1 and ignores everything else.
        when (type) {
            9 -> {
                val adminFragment = fragment as UserDetailFragment
                result as a_2
                // flag1 ends true only when read permission is missing and the probe below fails
                // with an ErrnoException cause; in that case permission is requested instead of
                // cropping.
                var flag1 = false

                if (result.a == -1) {
                    val intent = result.b
                    // A null intent ends handling here, before the cache URI fallback below is
                    // reached.
                    if (intent == null) {
                        return
                    }

                    val data = intent.data
                    var flag2 = false

                    // Camera captures are read from the fragment's own cache URI.
                    if (data != null) {
                        val action = intent.action
                        if (action != null && action == "android.media.action.IMAGE_CAPTURE") {
                            flag2 = true
                        }
                    } else {
                        flag2 = true
                    }

                    // Example: an intent with data and no capture action uses its data URI; an
                    // intent with no data, or with the image-capture action, uses the fragment's
                    // cache URI.
                    val targetUri = if (flag2) adminFragment.createCacheImageUri() else intent.data

                    // checkSelfPermission returns 0 when the permission is granted, so the probe
                    // runs only without read permission.
                    if (adminFragment.requireActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        // Probe the URI; a permission denial surfaces as an ErrnoException cause.
                        try {
                            val resolver = adminFragment.requireActivity().contentResolver
                            // A null URI or null stream throws NullPointerException here, which
                            // the generic catch turns into flag1 false, so cropping still
                            // proceeds.
                            val stream = resolver.openInputStream(targetUri!!)
                            stream!!.close()
                            flag1 = false
                        } catch (e: FileNotFoundException) {
                            flag1 = e.cause is ErrnoException
                        } catch (e: Exception) {
                            flag1 = false
                        }
                    }

                    if (flag1) {
                        // The URI is kept on the fragment because the permission launcher is given
                        // only the permission name.
                        adminFragment.imageUri = targetUri
                        adminFragment.permissionLauncher.a("android.permission.READ_EXTERNAL_STORAGE")
                    } else {
                        adminFragment.setupCropper(targetUri)
                    }
                }
            }
            else -> {
                val host = fragment as ChatFragmentHost
                result as a_2
                if (result.a == -1) {
                    host.onResultOk()
                }
            }
        }
    }

    /**
     * Computes enabled under the lock of messaging.g, using its c value when non-null and the
     * fallback call otherwise. A sync is scheduled with zero delay only when enabled is true, the
     * subscriber's store has a head entry, and syncRunning, read under the subscriber's lock, is
     * false.
     */
    override fun onSuccess(result: Any?) {
        val messaging = target as FirebaseMessaging
        val subscriber = result as TopicSyncer
        val instance = messaging.g

        val enabled = synchronized(instance) {
            instance.a()
            val delivery = instance.c
            if (delivery != null) delivery else instance.`this$0`.a.g()
        }

        if (enabled && subscriber.store.peek() != null) {
            val running = synchronized(subscriber) {
                subscriber.syncRunning
            }
            if (!running) {
                subscriber.scheduleSync(0L)
            }
        }
    }

    /**
     * Returns true when the task's m() is true, after reading the report and trying to delete its
     * file; otherwise calls h() and returns false.
     */
    override fun then(task: Task<*>): Any? {
        target as ReportUploader

        var result: Boolean

        if (task.m()) {
            val report = task.i() as ReportFile
            report.getReport()
            val filePath = report.getFile()

            if (filePath.delete()) {
                filePath.path
            } else {
                filePath.path
            }
            result = true
        } else {
            task.h()
            result = false
        }

        return result
    }

    /**
     * Replaces whatever connectorRef held with the connector taken from the future.
     */
    override fun onChanged(future: ResultFuture) {
        val connector = target as DeferredConnector
        val newValue = future.get() as AnalyticsConnector

        connector.connectorRef.set(newValue)
    }

    override operator fun invoke(obj: Any?) {
        val targetObj = target

        // Type 1 passes the object captured at construction, while the default branch reads the
        // outer player's mediaMetadata when invoked, so the listener gets the value current at
        // that moment.
        when (type) {
            0 -> {
                val mediaPeriodHolder = targetObj as MediaPeriodHolder
                val listener = obj as o_2.c_2

                // Type 0 sends the holder's playing state as read at invoke time.
                listener.l0(mediaPeriodHolder.isPlaying())
            }

            1 -> {
                val metadata = targetObj as androidx.media3.common.k
                val listener = obj as o_2.c_2

                listener.N(metadata)
            }

            else -> {
                val listenerData = targetObj as ExoPlayerImpl.ComponentListener
                val listener = obj as o_2.c_2

                val mediaMetadata = listenerData.outer.mediaMetadata
                listener.N(mediaMetadata)
            }
        }
    }

    /**
     * Handles the edit and delete actions and returns false for any other item to report it as not
     * handled.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val userDetailDialog = target as DialogHelper

        val id = menuItem.itemId
        var flag = true

        if (id == R.id.action_edit_user) {
            val intent = Intent(userDetailDialog.activity, DetailActivity::class.java)
            intent.putExtra("fragment_type", 1001021L)
            // The visitor info may be null; Gson then serializes it as the JSON literal null,
            // which is still put in the extra.
            val visitor = userDetailDialog.fragmentVisitorDetailBinding.viewModel?.visitorState?.d() as VisitorDetail.Info?

            val gson = Gson()
            val visitorJson = gson.toJson(visitor)
            intent.putExtra("user_edit_info", visitorJson)

            userDetailDialog.editVisitorLauncher.a(intent)
        } else if (id == R.id.action_delete_user) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(
                userDetailDialog.requireContext(),
                R.style.ThemeOverlay_App_MaterialAlertDialog
            )
            builder.setTitle(null as CharSequence?)

            val view = userDetailDialog.layoutInflater.inflate(R.layout.dialog_delete_visitor, null)
            val confirmationTextView = view.findViewById<AlsavelTextView>(R.id.confirmation_title_text)
            val deleteOptions = view.findViewById<RadioGroup>(R.id.delete_visitor_options)
            val deleteInfoTextView = view.findViewById<AlsavelTextView>(R.id.delete_info_view)

            builder.setView(view)
            // alwaysDeleteAllInvites is read separately for each of the three settings; when true,
            // the option group is hidden (8 is View.GONE, 0 is View.VISIBLE) and both texts use
            // the all-invites wording.
            confirmationTextView.text = userDetailDialog.getString(
                if (PolicyManager.getPropertyPolicy().alwaysDeleteAllInvites) {
                    R.string.alert_message_delete_visitor
                } else {
                    R.string.remove_visitor_title
                }
            )
            deleteOptions.visibility = if (PolicyManager.getPropertyPolicy().alwaysDeleteAllInvites) 8 else 0
            deleteInfoTextView.text = userDetailDialog.getString(
                if (PolicyManager.getPropertyPolicy().alwaysDeleteAllInvites) {
                    R.string.delete_visitor_info_all_invites_message
                } else {
                    R.string.delete_visitor_info_visitor_address_message
                }
            )

            // Both buttons are given null click listeners here, so any handling beyond the
            // builder's default is left to listeners set after creation.
            builder.setPositiveButton(
                userDetailDialog.getString(R.string.ok).uppercase(), null
            )
            builder.setNegativeButton(
                userDetailDialog.getString(R.string.cancel).uppercase(), null
            )
            builder.setCancelable(true)

            // MessageDialog.currentDialog holds a single dialog; one still showing is dismissed
            // first, and any exception from that is ignored so the new dialog still opens.
            try {
                val dialog = MessageDialog.currentDialog
                if (dialog != null && dialog.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            } catch (e: Exception) {
            }

            MessageDialog.currentDialog = builder.create()
            val deleteView = view.findViewById<RadioButton>(R.id.delete_all_invites)
            // The show listener is attached before show() so it is in place when the dialog
            // appears, and it is given the delete-all radio button.
            MessageDialog.currentDialog?.setOnShowListener(DeleteDialogShowListener(userDetailDialog, deleteView))

            // Changes to the delete-all option go to a listener holding the info text view and the
            // dialog helper.
            deleteView.setOnCheckedChangeListener(DeleteOptionChangeListener(deleteInfoTextView, userDetailDialog))
            MessageDialog.currentDialog?.show()
        } else {
            flag = false
        }

        return flag
    }
}
