/*
 * Handles the user detail response for the main screen. On success it records in
 * CryptoPreferenceManager whether any customer role matches the global admin value, stores the
 * customer list as JSON and moves MainActivity on to the key chain fragment. A user with no
 * customers is stored as non-admin and gets a blocking logout dialog instead. Both failure paths
 * treat the user as non-admin through setNonAdminAndShowKeyChain and log the problem. The static
 * MainActivity.debugFlag decides whether checkLocationChange runs after a success.
 */
package io.alsavel.viewModels

import android.util.Log
import callbacks.ActivityActionListener
import callbacks.MainPresenter
import com.google.gson.Gson
import app.error.ErrorResponseModel
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.core.user.model.CustomerList
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.MessageDialog
import app.log.BugfenderLogger
import app.adapters.Utilities
import app.prefs.CryptoPreferenceManager
import user.UserResponse

class UserDetailCallback(callback: MainPresenter) : LoadListener<UserResponse> {
    val callback: MainActivityViewModel.Callback

    init {
        this.callback = callback
    }

    override fun onSuccess(result: UserResponse) {
        // The constructor only accepts a MainPresenter, so this cast back from the Callback field
        // type holds for every instance.
        val mainPresenter: MainPresenter = callback as MainPresenter
        val debugFlag1: Boolean = MainActivity.debugFlag
        val mainActivity: MainActivity = mainPresenter.mainActivity
        mainActivity.hideProgressDialog()
        val customer: UserModel? = result.getUser()
        if (customer != null && customer.getCustomers() != null && !customer.getCustomers().isEmpty()) {
            // The user is a global admin as soon as one customer role matches the global admin value
            for (i in customer.getCustomers()) {
                if (i.getRole() != null && i.getRole().getValue().equals(
                        mainPresenter.context.getString(R.string.global_admin_value),
                        true
                    )
                ) {
                    val editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor = editor
                    editor.putBoolean("is_global_admin", true)
                    CryptoPreferenceManager.editor?.apply()
                    break
                } else {
                    val editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor = editor
                    editor.putBoolean("is_global_admin", false)
                    CryptoPreferenceManager.editor?.apply()
                }
            }
            val listObject: ArrayList<UserModel.Customer>? = customer.getCustomers()
            if (listObject != null && !listObject.isEmpty()) {
                val customerList = CustomerList(listObject)
                CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                // Any reader of customer_access_provider_detail has to parse the stored JSON back
                // as a CustomerList.
                val storeCustomerAccessProvider: String = Gson().toJson(customerList)
                val editor = CryptoPreferenceManager.sharedPreferences.edit()
                CryptoPreferenceManager.editor = editor
                editor.putString("customer_access_provider_detail", storeCustomerAccessProvider)
                CryptoPreferenceManager.editor?.apply()
                CryptoPreferenceManager.editor!!.apply()
            }
            // debugFlag is shared static state on MainActivity. After the first success sets it,
            // later successes skip checkLocationChange until something resets the flag.
            if (!MainActivity.debugFlag) {
                MainActivity.debugFlag = true
                mainActivity.checkLocationChange()
            }
            mainActivity.showKeyChainFragment()
        } else {
            // Reached when the user is null or has no customers. is_global_admin is forced to
            // false before the dialog is shown.
            val editor = CryptoPreferenceManager.sharedPreferences.edit()
            CryptoPreferenceManager.editor = editor
            editor.putBoolean("is_global_admin", false)
            CryptoPreferenceManager.editor?.apply()
            val messageDialog: MessageDialog = MessageDialog(
                mainActivity,
                ActivityActionListener(mainActivity, 1),
                "",
                mainActivity.getString(R.string.txt_you_are_not_authorized_to_use_the_mobile_app_because_no_locations_are_available_for_your_account),
                mainActivity.getString(R.string.logout),
                null
            )
            // A non-cancelable dialog leaves the logout button as the only way out.
            messageDialog.cancelable = false
            messageDialog.show()
        }
    }

    override fun onError2(th: Throwable?) {
        val mainPresenter: MainPresenter = callback as MainPresenter
        val debugFlag1: Boolean = MainActivity.debugFlag
        // On an exception the user is treated as a non-admin and still reaches the key chain
        // screen, so the app continues instead of stopping.
        mainPresenter.mainActivity.setNonAdminAndShowKeyChain()
        val stackTraceString: String = try {
            Log.getStackTraceString(th)
        } catch (e: Exception) {
            ""
        }
        Utilities.logWithTag("getUserDetail: onException() -> ", stackTraceString, "MainActivityViewModel")
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, i: Int) {
        val mainPresenter: MainPresenter = callback as MainPresenter
        val debugFlag1: Boolean = MainActivity.debugFlag
        mainPresenter.mainActivity.setNonAdminAndShowKeyChain()
        try {
            // If the error body or its message cannot be read, the fallback entry without details
            // is logged.
            BugfenderLogger.log(
                "MainActivityViewModel",
                "getUserDetail: onError-> " + errorResponseModel.error.message + " + responseCode: " + i + "}"
            )
        } catch (e: Exception) {
            BugfenderLogger.log("MainActivityViewModel", "getUserDetail: onError->")
        }
    }
}
