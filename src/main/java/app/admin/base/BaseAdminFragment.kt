/*
 * Reads and writes Gson-serialized models in CryptoPreferenceManager.sharedPreferences and derives
 * admin screen state from them. The companion loaders read a key made of a prefix plus a UUID and
 * treat a missing value, an empty string or "{}" as no data. The savers write JSON through an
 * editor that is first stored in CryptoPreferenceManager.editor. Most instance getters call
 * loadLastPropertyLocation, which re-reads and re-parses "last_property_location" on every access,
 * so they always reflect the latest stored property. A lazily created progress helper, a
 * ResultCallback taken from the host on attach, and dialog and result-listener helpers on the
 * activity's fragment manager make up the rest.
 */
package app.admin.base

import app.adapters.InflateGsonHelper
import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import app.building.FloorGroupResponse
import app.callback5.ResultListener
import api.card.CardSetResponse
import app.cardlist.CardStatusModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import androidx.core.content.ContextCompat
import app.filter.InvitationStatusResponse
import app.ui.activity.ResultCallback
import io.alsavel.R
import io.alsavel.admin.adminCore.AdminCoreBaseFragment
import io.alsavel.core.customerFeatures.CustomerFeaturesEnum
import io.alsavel.core.user.model.HardWareProvider
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ProgressHelper
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Locale
import app.locationlist.AccessFragment
import app.log.BugfenderLogger
import app.model2.AccessGroupModel
import app.model2.UserRoleModel
import app.prefs.CryptoPreferenceManager
import androidx.core.content.res.getDrawableOrThrow

abstract class BaseAdminFragment : AdminCoreBaseFragment() {

    /**
     * Used as the tag in this class's remote log calls; it is open, so subclasses can override it.
     */
    open val TAG: String = "AdminCoreFragment"

    companion object {
        /**
         * The key is the bare locationUUID with no prefix, unlike the other loaders. A null model
         * passed to saveLocationConfig is stored as an empty AccessGroupModel, not removed.
         */
        fun loadLocationConfig(locationUUID: String): AccessGroupModel? {
            val obj = CryptoPreferenceManager.sharedPreferences.getString(locationUUID, "")!!
            return if (TextUtils.isEmpty(obj) || obj == "{}") null else InflateGsonHelper.fromJson<AccessGroupModel>(
                AccessGroupModel::class.java,
                obj
            )
        }

        /**
         * Reads the key "cardset" plus the UUID; no saver for this key appears in this class.
         */
        fun loadCardSet(locationUUID: String): CardSetResponse? {
            val obj =
                CryptoPreferenceManager.sharedPreferences.getString("cardset" + locationUUID, "")!!
            return if (TextUtils.isEmpty(obj) || obj == "{}") null else InflateGsonHelper.fromJson<CardSetResponse>(
                CardSetResponse::class.java,
                obj
            )
        }

        fun loadElevatorAccess(locationUUID: String): FloorGroupResponse? {
            val obj = CryptoPreferenceManager.sharedPreferences.getString(
                "ElevatorAccess" + locationUUID,
                ""
            )!!
            return if (TextUtils.isEmpty(obj) || obj == "{}") null else InflateGsonHelper.fromJson<FloorGroupResponse>(
                FloorGroupResponse::class.java,
                obj
            )
        }

        fun loadInvitationStatus(customerUUID: String): InvitationStatusResponse? {
            val obj = CryptoPreferenceManager.sharedPreferences.getString(
                "invitationStatus" + customerUUID,
                ""
            )!!
            return if (TextUtils.isEmpty(obj) || obj == "{}") null else InflateGsonHelper.fromJson<InvitationStatusResponse>(
                InvitationStatusResponse::class.java,
                obj
            )
        }


        /**
         * Returns false when "last_property_location" is missing or empty, when it parses to null,
         * or when it has no location. The null default means no !! is needed here, because
         * TextUtils.isEmpty accepts null.
         */
        fun getVmFeatureEnabledSP(): Boolean {
            var data = CryptoPreferenceManager.sharedPreferences.getString(
                "last_property_location",
                null
            );
            var obj =
                if (TextUtils.isEmpty(data)) null else InflateGsonHelper.fromJson<UserInfo>(
                    UserInfo::class.java,
                    data
                )
            return obj?.location?.isVmFeatureEnabled ?: false
        }

        /**
         * A null accessGroup is written as an empty model, so later loads return that empty model
         * rather than null.
         */
        fun saveLocationConfig(locationUUID: String, accessGroup: AccessGroupModel?) {
            val obj = if (accessGroup != null) Gson().toJson(accessGroup) else Gson().toJson(
                AccessGroupModel(
                    ArrayList(),
                    AccessGroupModel.Meta()
                )
            )
            // The editor is parked in editor and applied through that field; putString
            // returns the same editor, so the put is included in the apply.
            CryptoPreferenceManager.sharedPreferences.edit()
                .also { CryptoPreferenceManager.editor = it }
                .putString(locationUUID, obj)
            CryptoPreferenceManager.editor?.apply()
        }

        /**
         * The key prefix "ElevatorAccess" must match the one loadElevatorAccess reads. A null
         * value is saved as an empty FloorGroupResponse.
         */
        fun saveElevatorAccess(locationUUID: String, elevatorAccess: FloorGroupResponse?) {
            val str = "ElevatorAccess" + locationUUID
            val obj = if (elevatorAccess != null) Gson().toJson(elevatorAccess) else Gson().toJson(
                FloorGroupResponse(
                    ArrayList(),
                    FloorGroupResponse.FloorGroupMeta()
                )
            )
            CryptoPreferenceManager.sharedPreferences.edit().also {
                CryptoPreferenceManager.editor = it
            }
                .putString(str, obj)
            CryptoPreferenceManager.editor?.apply()
        }

        fun saveInvitationStatus(
            customerUUID: String,
            invitationStatus: InvitationStatusResponse?,
        ) {
            // A null status is ignored and the earlier stored value stays, unlike the other two
            // savers.
            if (invitationStatus != null) {
                val str = "invitationStatus" + customerUUID
                val obj = Gson().toJson(invitationStatus)
                CryptoPreferenceManager.sharedPreferences.edit().also {
                    CryptoPreferenceManager.editor = it
                }
                    .putString(str, obj)
                CryptoPreferenceManager.editor?.apply()
            }
        }

    }

    /**
     * The title is the stored property name, or the app_name string when there is none.
     */
    override fun getToolbarTitle(): String {
        return getPropertyDisplayName()

    }

    /**
     * Created only by showProgress(true); reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressHelper


    /**
     * Parses the list stored under "user_card_status_keys". On a JsonSyntaxException it logs
     * remotely and returns the empty list. Other exception types are not caught here.
     */
    fun loadUserCardStatusList(): List<CardStatusModel?> {
        var deserializeCardStatusList: List<CardStatusModel?> = listOf()
        val str0 =
            CryptoPreferenceManager.sharedPreferences.getString(
                "user_card_status_keys",
                ""
            )!!
        // A TypeToken is needed because a List's element type is erased at runtime, and Gson needs
        // it to build CardStatusModel elements.
        val type: Type =
            object : TypeToken<List<CardStatusModel?>?>() {}.type
        if (str0.length > 0) {
            try {
                deserializeCardStatusList = Gson().fromJson(str0, type)
            } catch (e: JsonSyntaxException) {
                var str2: String
                try {
                    // The nested try keeps a failure while formatting the stack trace from
                    // escaping; the log line then just has an empty trace.
                    str2 = Log.getStackTraceString(e)
                } catch (e2: Exception) {
                    str2 = ""
                }
                BugfenderLogger.logRemote(
                    TAG,
                    "deserializeCardStatusList : onException -> $str2"
                )
            }
        }
        return deserializeCardStatusList
    }

    /**
     * Same pattern as loadUserRoleList's sibling above, for the key "user_card_types_keys".
     * Malformed JSON gives an empty list.
     */
    fun loadUserRoleList(): List<UserRoleModel> {
        var deserializeUserRoleList: List<UserRoleModel> = listOf()
        val str0 =
            CryptoPreferenceManager.sharedPreferences.getString(
                "user_card_types_keys",
                ""
            )!!
        val type: Type =
            object : TypeToken<List<UserRoleModel?>?>() {}.type
        if (str0.length > 0) {
            try {
                deserializeUserRoleList = Gson().fromJson(str0, type)
            } catch (e: JsonSyntaxException) {
                var str2: String
                try {
                    str2 = Log.getStackTraceString(e)
                } catch (e2: Exception) {
                    str2 = ""
                }
                BugfenderLogger.logRemote(TAG, "deserializeUserRoleList : onException -> $str2")
            }
        }
        return deserializeUserRoleList
    }

    /**
     * The shared reader behind the property getters below. It returns null when the key is absent
     * or empty; there is no caching, so each call parses again.
     */
    fun loadLastPropertyLocation(): UserInfo? {
        val data = CryptoPreferenceManager.sharedPreferences.getString(
            "last_property_location",
            null
        )
        val properties =
            if (TextUtils.isEmpty(data)) null else InflateGsonHelper.fromJson<UserInfo>(
                UserInfo::class.java,
                data
            )
        return properties
    }

    /**
     * Returns "" when no property is stored or it has no location.
     */
    fun getLastPropertyUuid(): String {
        return loadLastPropertyLocation()?.location?.customerUUID ?: ""
    }

    /**
     * Falls back to 0 when no property or location id is stored.
     */
    val lastPropertyIndex: Int
        get() = loadLastPropertyLocation()?.location?.id ?: 0

    /**
     * For example, a null or "" name gives the app_name string.
     */
    fun getPropertyDisplayName(): String {
        val name = loadLastPropertyLocation()?.location?.name
        return if (name.isNullOrEmpty()) getString(R.string.app_name) else name
    }

    /**
     * Returns the location uuid, or the app_name string when it is null or empty.
     * showLocationDialog passes this value to AccessFragment.
     */
    val propertyName: String
        get() {
            val uuid = loadLastPropertyLocation()?.location?.uuid
            return if (uuid.isNullOrEmpty()) getString(R.string.app_name) else uuid
        }

    /**
     * Resolves the theme's small progress bar style and reads its indeterminateDrawable. With
     * resolveRefs false, value.data holds the referenced style resource id, which
     * obtainStyledAttributes then reads. getDrawableOrThrow throws if the style defines no
     * drawable.
     */
    fun getProgressDrawable(): Drawable {
        val value = TypedValue()
        requireContext().getTheme().resolveAttribute(
            android.R.attr.progressBarStyleSmall,
            value,
            false
        )
        val data = value.data
        val attr = intArrayOf(android.R.attr.indeterminateDrawable)
        val obtainStyledAttributes = requireContext().obtainStyledAttributes(data, attr)
        val drawable = obtainStyledAttributes.getDrawableOrThrow(0)
        requireContext().let {
            // LightingColorFilter multiplies each RGB channel by BLACK, which is zero, and then
            // adds the accent color. Every pixel therefore becomes colorAccent while keeping its
            // alpha.
            drawable.setColorFilter(
                LightingColorFilter(
                    Color.BLACK,
                    ContextCompat.getColor(it, R.color.colorAccent)
                )
            )
        }
        obtainStyledAttributes.recycle()
        (drawable as? Animatable)?.start()
        return drawable
    }

    /**
     * Returns the stored location's timezone field, or "".
     */
    fun getLastPropertyAddress(): String {
        return loadLastPropertyLocation()?.location?.timezone ?: ""
    }

    /**
     * Role.valueOf is case-sensitive and matches whole names. A stored name that equals a Role
     * constant is returned unchanged, while any other value, such as a lower-case one, falls back
     * to USER.
     */
    fun getCurrentRoleName(): String {
        val roleName = loadLastPropertyLocation()?.roleName
        if (roleName.isNullOrEmpty()) return UserModel.Role.USER.name
        return try {
            return UserModel.Role.valueOf(roleName).name
        } catch (e: Exception) {
            return UserModel.Role.USER.name
        }
    }

    /**
     * Example: "SUPER_ADMIN" becomes "Super_admin", then "Super admin", then "Super Admin". A null
     * or empty input returns "". If an exception occurs, it is logged and "" is returned.
     */
    fun formatRoleName(str: String?): String {
        var str2: String
        var str4 = ""
        if (str != null && !TextUtils.isEmpty(str)) {
            try {
                // keep the first character, lower-case the rest, then capitalize every word
                str4 = String.format("%s%s", str[0], str.substring(1).lowercase(Locale.ROOT))
                    .replace("_", " ")
                    .split(' ')
                    .joinToString(" ") {
                        it.replaceFirstChar { first -> first.uppercase() }
                    }
            } catch (e: Exception) {
                try {
                    str2 = Log.getStackTraceString(e)
                } catch (e2: Exception) {
                    str2 = ""
                }
                BugfenderLogger.logRemote(TAG, "getUserRoleName : onException -> $str2")
            }
        }
        return str4
    }


    /**
     * Does nothing when the fragment is detached or no view has focus. "input_method" is the value
     * of Context.INPUT_METHOD_SERVICE.
     */
    fun hideKeyboard2() {
        if (activity == null) {
            return
        }
        val view = requireActivity().currentFocus
        if (view != null) {
            val inputMethodManager =
                requireActivity().getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    /**
     * Compares the location type with "ENTERPRISE_BUILDING", ignoring case; a missing type gives
     * false.
     */
    val isEnterpriseBuilding: Boolean
        get() {
            val type = loadLastPropertyLocation()?.location?.type
            return type != null && type.equals(
                "ENTERPRISE_BUILDING",
                true
            )
        }

    /**
     * Reads the building-level elevator flag; a missing property, location or building gives
     * false.
     */
    val isLastPropertyOptionEnabled: Boolean
        get() = loadLastPropertyLocation()?.location?.building?.isElevatorFeatureEnabled == true

    /**
     * Reads the location's own elevator flag, not the building's.
     */
    val isLastPropertyActive: Boolean
        get() = loadLastPropertyLocation()?.location?.isElevatorFeatureEnabled == true

    val isMercuryHardware: Boolean
        get() = loadLastPropertyLocation()?.location?.hardwareProvider == HardWareProvider.MERCURY

    /**
     * The helper is created on the first show and reused afterwards. Hiding before any show does
     * nothing. Showing needs an attached context, because requireContext throws otherwise.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            if (!::progressDialog.isInitialized) {
                progressDialog = ProgressHelper(requireContext())
            }
            progressDialog.showSafely()
        } else if (::progressDialog.isInitialized) {
            progressDialog.dismissSafely()
        }
    }

    /**
     * True only when the stored location has building sync enabled.
     */
    val isLastPropertyFeatureOn: Boolean
        get() = loadLastPropertyLocation()?.location?.isBuildingSyncEnabled == true

    var listener: ResultCallback? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement ResultCallback.
        listener = context as? ResultCallback
    }


    val isUserGroupFeatureEnabled: Boolean
        get() {
            val featureName = CustomerFeaturesEnum.USER_GROUP
            val customerUuid = getLastPropertyUuid()
            // first: features are stored for this customer, second: the feature is enabled
            val featureState: Pair<Boolean, Boolean> = try {
                val customerFeatures = CryptoPreferenceManager.customerFeaturesMapping
                if (customerFeatures != null && customerFeatures.customerUuid == customerUuid) {
                    val features = customerFeatures.featureList
                    var state = Pair(true, false)
                    for (i in 0 until features.size) {
                        if (features[i].value == featureName.name) {
                            state = Pair(true, features[i].isAvailable)
                            break
                        }
                    }
                    state
                } else {
                    Pair(false, false)
                }
            } catch (e: Exception) {
                // Any exception is logged under the literal tag "CryptoPreferenceManager", not
                // TAG, and the feature then counts as disabled.
                BugfenderLogger.logRemote(
                    "CryptoPreferenceManager",
                    "exception -> isFeatureEnabledForCustomer() " + e.message
                )
                Pair(false, false)
            }
            return featureState.first && featureState.second
        }

    fun registerResultListener(
        requestKey: String,
        viewLifecycleOwner: LifecycleOwner,
        listener: FragmentResultListener,
    ) {
        // Registers on the activity's fragment manager, so results set for requestKey on that
        // manager reach the listener. FragmentManager removes the listener when the owner's
        // lifecycle is destroyed.
        requireActivity().getSupportFragmentManager()
            .setFragmentResultListener(requestKey, viewLifecycleOwner, listener)
    }

    fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        if (activity == null) return
        // The tag lookup keeps a second dialog with the same tag from being shown while one is
        // already attached.
        if (requireActivity().supportFragmentManager.findFragmentByTag(tag) == null) {
            val supportFragmentManager = requireActivity().supportFragmentManager
            dialogFragment.show(supportFragmentManager.beginTransaction(), tag)
        }
    }


    fun showLocationDialog(
        listener: ResultListener,
    ) {
        // The fixed tag "locationDialog" makes repeated calls no-ops while the dialog is still
        // shown.
        showDialogFragment(AccessFragment(listener, propertyName), "locationDialog")
    }

}
