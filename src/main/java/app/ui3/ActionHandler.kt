/*
 * A single class serves many callback roles: media listener event, activity result, fragment
 * result, task completion and others. target holds whatever object a role needs. Where one method
 * serves two roles, kind picks between them. Each method casts target to the type its role
 * expects, so an instance built with a different target fails with ClassCastException when that
 * method is called. The methods share no state and act only on target and their arguments.
 */
package app.ui3

import app.addvisitor.watchers.AddVisitorFragment
import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.l0_2
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import app.ui.fragment.DevicesStatusFragment
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.sdk.SdkManager
import app.log.BugfenderLogger
import app.visitor.model.VisitorAddressModel
import app.peltalin.filter.PeltaLinFilter
import app.observers.PeltaLinFragment
import java.util.concurrent.CountDownLatch

class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    ) :
    androidx.media3.common.util.ListenerSet.Event,
    k9.a_2.a_3,
    xa.a_2,
    hr.d_2.a_2,
    ActivityResultCallback<Any?>,
    l0_2,
    cr.g_2.a_2 {

    override fun d(): Any? {
        (target as i9.g_2).i.d();
        return null
    }

    /**
     * Kind 8 reads a filter screen's result. Every other kind treats the result as a permission
     * grant for the user detail screen.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {

            8 -> {
                val fragment = target as PeltaLinFragment;
                val activityResult = result as ActivityResult;
                // Only an OK result that carries data replaces the filter. A cancelled result
                // leaves the current filter and icon as they were.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.let { data ->
                        fragment.filter = Gson().fromJson(
                            data.getStringExtra("filter_data"),
                            PeltaLinFilter::class.java
                        )
                        fragment.updateFilterIcon()
                        fragment.onRefresh()
                    }
                }
            }
            else -> {
                val fragment = target as UserDetailFragment;
                val isGranted = result as Boolean;
                val imageUri = fragment.imageUri;
                // The cropper needs both a stored image URI and the granted permission. If either
                // is missing, a long toast is shown instead.
                if (imageUri != null && isGranted) {
                    fragment.setupCropper(imageUri)
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.runtime_permission_denied),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

        }
    }

    fun execute(): Any? {
        (target as SQLiteDatabase).beginTransaction();
        return null
    }

    override fun a() {
        val fragment = target as DevicesStatusFragment;
        // A callback that arrives before the adapter exists does nothing.
        if (fragment.devicesAdapter != null) {
            SdkManager.getSupportedDevicesContainer()
            fragment.devicesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The latch is counted down whatever the task's outcome, so a thread waiting on it is released
     * on failure as well as on success.
     */
    override fun f(task: Task<*>): Any? {
        val latch = target as CountDownLatch;
        latch.countDown()
        return null
    }

    /**
     * Both kinds cast the listener the same way and differ only in the target type and the
     * listener method called.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            1 -> {
                val source = target as g4.e1_2;
                val playerListener = listener as androidx.media3.common.o_2.c_2;
                playerListener.Z(source.e, source.l)
            }

            else -> (listener as androidx.media3.common.o_2.c_2).h0((target as g4.f0_2).M)
        }
    }

    override fun j(result: Bundle, requestKey: String) {
        val fragment = target as AddVisitorFragment;
        try {
            // Results under any other request key are ignored.
            if (requestKey == "visitor_list_request") {
                val modelString =
                    result.getString("selected_visitor_model_info")
                if (modelString != null) {
                    val model = Gson().fromJson(
                        modelString,
                        VisitorAddressModel::class.java
                    )
                    val visitorName = result.getString("visitor_name") ?: ""
                    // A model flagged as having no suggestion falls through to the typed-name
                    // branch. If that name is also empty, no field changes.
                    if (model != null && !model.isNoSuggestionAvailable) {

                        fragment.binding.plateInput.setText(model.name)
                        fragment.binding.noteInput.setText(model.email)
                        fragment.binding.countryCodePicker.fullNumber = model.mobilePhone
                    } else if (!TextUtils.isEmpty(visitorName)) {
                        // No visitor was picked: keep the typed name, clear the other fields and flag the email
                        fragment.binding.plateInput.setText(visitorName)
                        fragment.binding.noteInput.setText("")
                        fragment.binding.countryCodePicker.fullNumber = ""
                        fragment.setEmailErrorState(true)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as malformed JSON, is logged under the fragment's tag instead of
            // propagating into the result dispatch.
            BugfenderLogger.log(fragment.logTag, e.localizedMessage)
        }
    }


}
