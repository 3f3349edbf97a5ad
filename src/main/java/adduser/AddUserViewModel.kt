/*
 * Holds the state of the add or edit user screen as LiveData fields, which the result callbacks in
 * this package fill in: busy flag, messages, 403 error text, the created or saved user and the
 * department list. Each callback takes this view model in its constructor and writes to its
 * fields, so observers see every server outcome through them. onCleared cancels the repository's
 * job when the view model goes away. The name and email checks are plain predicates, and the email
 * one is static.
 */
package adduser

import android.text.TextUtils
import addUser.network.AddUserApi
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.adapters.InflateGsonHelper
import app.directory2.UserDetail
import app.prefs.CryptoPreferenceManager
import io.alsavel.core.user.model.UserModel
import app.building.BadgeSelector.LocationItem
import app.model.UserDetailInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import android.util.Patterns as EmailPatterns

class AddUserViewModel : ViewModel() {
    val tag = "AddUserViewModel"
    /**
     * Built on the first read of value.
     */
    val repository = lazy { AddUserApi() }

    var isEditMode = false

    val isLoading = MutableLiveData<Boolean>()
    val errorCode = MutableLiveData<ConsumableValue<Int>>()
    var request: UserDetail? = null
    val addedUser = MutableLiveData<ConsumableValue<UserDetail?>>()
    /**
     * Starts as "NoResponse", the same text the callbacks put in messageText when a reply has no
     * meta message.
     */
    val statusMessage = MutableLiveData<String>().apply { setValue("NoResponse") }

    val isAllowed = MutableLiveData<Boolean?>().apply { setValue(true) }
    val isDeleted = MutableLiveData<Boolean?>()
    val departments = MutableLiveData<ArrayList<LocationItem>>().also { it.value = ArrayList() }

    val userResult = MutableLiveData<ConsumableValue<UserDetailInfo?>>()
    val departmentList = MutableLiveData<ConsumableValue<ArrayList<String>>>()

    val errorResponse = MutableLiveData<ConsumableValue<String?>>()
    val messageText = SingleLiveEvent<String>()
    val nameText = SingleLiveEvent<Int>()
    val isBusy = SingleLiveEvent<Boolean>()

    // * User Details
    val emailText = MutableLiveData<String>()
    val titleText = MutableLiveData<String>()
    val phoneText = MutableLiveData<String>()
    val roleText = MutableLiveData<String>()
    val departmentText = MutableLiveData<String>()

    /** The user being edited is the one signed in ("user_detail"); their own profile takes the v2 update. */
    val isCurrentUser: Boolean
        get() = request != null && request?.uuid == (InflateGsonHelper.fromJson(UserModel::class.java,
            CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)) as UserModel?)?.uuid

     override fun onCleared() {
        super.onCleared()
        repository.value.job.cancel()
    }

    fun isValidName(value: CharSequence): Boolean {
        // Any CharSequence is accepted, editable text included. It needs at least 3 characters: "Al"
        // fails, "Ann" passes.
        return (!TextUtils.isEmpty(value) && value.length > 2)
    }

    companion object {

        @JvmStatic
        fun isValidEmail(value: String): Boolean {
            return TextUtils.isEmpty(value) || EmailPatterns.EMAIL_ADDRESS.matcher(value)
                    .matches()
        }
    }
}
