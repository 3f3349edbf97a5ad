/*
 * Keeps app settings, the session token and user data in an encrypted SharedPreferences store,
 * stored mostly as JSON strings. initialize builds the store once, with a master key, and moves
 * the old plain preferences file into it. Most getters read a key on each call and inflate JSON,
 * so each read reflects the latest write without caching. Several getters are built on
 * lastPropertyLocation or userModel, and the setters apply writes asynchronously. initialize, or
 * getPreferences, must run before any other member.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.adapters.InflateGsonHelper
import app.adapters.Utilities
import app.bluetooth.CryptoParams
import app.log.BugfenderLogger
import com.google.gson.Gson
import container.AppContainer
import crash.CrashReport
import customer.features.CustomerFeaturesMapping
import io.alsavel.core.user.model.CustomerList
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.LocationUtils
import logging.Logger2

/**
 * Every getter reads sharedPreferences. Calling one before initialize throws
 * UninitializedPropertyAccessException, because the property is lateinit.
 */
object CryptoPreferenceManager {
    /**
     * Set only in initialize; every other member reads through it.
     */
    lateinit var sharedPreferences: EncryptedSharedPreferences
    /**
     * Shared by the setters and the migration, so it holds whichever editor was created last.
     */
    var editor: SharedPreferences.Editor? = null

    fun initialize(context: Context) {
        // Later calls do nothing, which lets getPreferences call initialize on every use.
        if (!::sharedPreferences.isInitialized) {
            val builder = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            val masterKeyAlias = builder.build()
            // Key names use AES256_SIV, which is deterministic, so a given key always encrypts the
            // same way and lookups by name work; values use AES256_GCM.
            sharedPreferences = (EncryptedSharedPreferences.create(
                context,
                "secured_access_control",
                masterKeyAlias,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ) as EncryptedSharedPreferences
                    )
            // Move values from the old unencrypted preferences into the encrypted store
            val nonEncryptedPref = context.getSharedPreferences("app_name", Context.MODE_PRIVATE)
            if (nonEncryptedPref != null){
                val map = nonEncryptedPref.all
                // Runs only while the old file has entries; the clear at the end leaves it empty,
                // so later launches skip the migration.
                if (map.size > 0) {
                    for ((key, value) in nonEncryptedPref.all) {
                        // The nullable check also matches null values; putString with null acts as
                        // a remove. Set<String> values fall through to the final branch.
                        if (value is String?) {
                            // Each entry gets its own editor and apply, so each value is visible
                            // in the encrypted store at once.
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putString(key, value)
                            editor.apply()
                        } else if (value is Int) {
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putInt(key, value)
                            editor.apply()
                        } else if (value is Boolean) {
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putBoolean(key, value)
                            editor.apply()
                        } else if (value is Float) {
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putFloat(key, value)
                            editor.apply()
                        } else if (value is Long) {
                            val editor: SharedPreferences.Editor = sharedPreferences.edit()
                            editor.putLong(key, value)
                            editor.apply()
                        } else {
                            // Values of other types are only logged, and are lost when the old
                            // file is cleared below.
                            BugfenderLogger.logRemote(
                                CryptoPreferenceManager::class.java.name,
                                "Unsupported Type: $value"
                            )
                        }
                    }
                    // Bundle the separately stored user fields into one user model entry
                    if (isPreferenceSaved && nonEncryptedPref.getString("user_id", null) != null) {
                        val model = UserModel()
                        model.userId = nonEncryptedPref.getString("user_id", null)
                        model.uuid = nonEncryptedPref.getString("user_uuid", null)
                        model.email = nonEncryptedPref.getString("user_email", null)
                        model.name = nonEncryptedPref.getString("user_name", null)
                        model.mobilePhone = nonEncryptedPref.getString("mobile_phone", null)
                        model.avatarUrl = nonEncryptedPref.getString("user_profile_image", null)
                        model.setCustomerUuid(nonEncryptedPref.getString("customer_uuid", null))
                        // The loop copied the separate user keys into the encrypted store, so they
                        // are removed here once they are bundled into "user_detail".
                        editor = sharedPreferences.edit()
                        editor!!.putString("user_detail", Gson().toJson(model))
                        editor?.remove("user_id")
                        editor?.remove("user_uuid")
                        editor?.remove("user_email")
                        editor?.remove("user_name")
                        editor?.remove("mobile_phone")
                        editor?.remove("user_profile_image")
                        editor?.remove("customer_uuid")
                        editor?.apply()
                    }
                    // Runs even if some values were skipped, so the old file is never read again.
                    nonEncryptedPref.edit().clear().apply()
                }
            }
        }
    }

    /**
     * Returns "apRecommended" when nothing is stored, so isRecommendedNorvaTra is true by
     * default.
     */
    val norvaTra: String
        get() = sharedPreferences.getString("norvaTra", "apRecommended")!!

    /**
     * JvmStatic lets Java call it on the class; a missing key reads as false.
     */
    @JvmStatic
    fun isPreferenceEnabled(name: String?) = sharedPreferences.getBoolean(name, false)

    /**
     * Null when the key is missing or empty, or when parsing throws; the exception is logged and
     * not rethrown.
     */
    val customerFeaturesMapping: CustomerFeaturesMapping?
        get() {
            var mapping: CustomerFeaturesMapping? = null
            try {
                val json = sharedPreferences.getString("CUSTOMER_FEATURES_MAPPING", null)
                if (!TextUtils.isEmpty(json)) {
                    mapping = Gson().fromJson(json, CustomerFeaturesMapping::class.java)
                }
            } catch (e: Exception) {
                Utilities.logWithTag(
                    "exception -> getCustomerFeaturesMapping() ",
                    e.message,
                    "CryptoPreferenceManager"
                )
            }
            return mapping
        }


    /**
     * Parsed from JSON on each call; null when the key is missing or empty.
     */
    val lastPropertyLocation: UserInfo?
        get() {
            val json = sharedPreferences.getString("last_property_location", null)
            return if (!TextUtils.isEmpty(json)) {
                InflateGsonHelper.fromJson(UserInfo::class.java, json)
            } else {
                null
            }
        }

    /**
     * Any exception during lookup goes to the crash logger on the current thread, and the getter
     * then returns null.
     */
    val customerAccessProvider: UserModel.Customer?
        get() {
            try {
                if (lastPropertyLocation != null) {
                    val info = lastPropertyLocation!!
                    return findAccessProvider(info.location.customerUUID)
                }
            } catch (e: Exception) {
                val crashLogger = AppContainer.getInstance().appComponent.crashLogger
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                val report = CrashReport(crashLogger, timestamp, e, thread)
                Logger2.submit(crashLogger.executor, report, e, "AlsavelLogger")
            }
            return null
        }

    /**
     * Returns the customer UUID of the saved location, or null when the location or any step on
     * the way is null; exceptions are reported and also give null.
     */
    fun getAccessProviderId(): String? {
        try {
            val info = lastPropertyLocation

            if (info != null) {
                val location = info.location
                if (location != null) {
                    val id = location.customerUUID
                    if (id != null) {
                        return id
                    }
                }
            }
            return null
        } catch (e: Exception) {
            val crashLogger = AppContainer.getInstance().appComponent.crashLogger
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val report = CrashReport(crashLogger, timestamp, e, thread)
            Logger2.submit(crashLogger.executor, report, e, "AlsavelLogger")
        }
        return null
    }

    /**
     * Returns the logo field of the saved location, or null when no location is saved or its
     * location is null.
     */
    fun getAccessProviderKey(): String? {
        if (lastPropertyLocation == null) {
            return null
        }
        lastPropertyLocation!!

        return lastPropertyLocation!!.location?.logo
    }
    /**
     * A missing key passes an empty string to LocationUtils.fromJson.
     */
    val locations: List<*>?
        get() = LocationUtils.fromJson(sharedPreferences.getString("jsonLocationsString", ""))


    /**
     * Use this from code that may run before initialize, because it ensures the store exists
     * first.
     */
    fun getPreferences(context: Context): EncryptedSharedPreferences {
        initialize(context)
        return sharedPreferences
    }

    /**
     * Searches the stored customer list for the first exact UUID match. For example, with
     * customers with UUIDs "x" then "y" and uuid "y", it returns the second one at i2 = 1. It
     * returns null when there is no list, the list is empty, uuid is null or nothing matches.
     */
    fun findAccessProvider(uuid: String?): UserModel.Customer? {
        var customerList: CustomerList? = null
        val json = sharedPreferences.getString("customer_access_provider_detail", null)
        if (!TextUtils.isEmpty(json)) {
            customerList = InflateGsonHelper.fromJson(
                CustomerList::class.java,
                json
            )
        }
        if (customerList != null) {
            val customers = customerList.customers
            if (customers.isNotEmpty() && uuid != null) {
                var i2 = 0
                val length = customers.size
                while (i2 < length) {
                    if (customers[i2]!!.uuid!!.contentEquals(uuid)) {
                        return customers[i2]
                    }
                    i2++
                }
            }
        }
        return null
    }

    /**
     * "NONE" when no customer matches the saved location.
     */
    val accessProviderLabel: String
        get() {
            val detail = customerAccessProvider
            return if (detail == null) "NONE" else detail.mobileAccessProvider!!
        }

    /**
     * Returns the stored user's email, or null when no user model is saved.
     */
    val userId: String?
        get() {
            val userModel = userModel
            if (userModel != null) {
                return userModel.email
            }
            return null
        }
    /**
     * Written by the migration in initialize and by saveUserModel; parsed again on each read.
     */
    val userModel: UserModel?
        get() {
            var userModel: UserModel? = null
            val json = sharedPreferences.getString("user_detail", null)
            if (!TextUtils.isEmpty(json)) {
                userModel = InflateGsonHelper.fromJson(
                    UserModel::class.java,
                    json
                )
            }
            return userModel
        }

    /**
     * Returns the stored user's name, or null when no user model is saved.
     */
    val userUuid: String?
        get() {
            val userModel = userModel
            if (userModel != null) {
                return userModel.name
            }
            return null
        }
    val userToken: String?
        get() = sharedPreferences.getString("user_token", null)

    /**
     * Returns the stored user's uuid, or null when no user model is saved.
     */
    val customerUuid: String?
        get() {
            val userModel = userModel
            if (userModel != null) {
                return userModel.uuid
            }
            return null
        }


    /**
     * Goes through getPreferences, so it works before initialize has run elsewhere; null when
     * missing or empty.
     */
    fun getRensaTroCredentials(context: Context): CryptoParams? {
        var obj: CryptoParams? = null
        val str = getPreferences(context).getString("rensatro_creds", null)
        if (!TextUtils.isEmpty(str)) {
            obj = InflateGsonHelper.fromJson(CryptoParams::class.java, str)
        }
        return obj
    }

    /**
     * Compares ignoring case, so "APRECOMMENDED" also counts; with nothing stored the default
     * makes this true.
     */
    val isRecommendedNorvaTra: Boolean
        get() {
            return norvaTra.equals("apRecommended", ignoreCase = true)
        }

    /**
     * False with nothing stored, because the default value is "apRecommended".
     */
    val isUnlockRequired: Boolean
        get() {
            return norvaTra.equals("apReqUnlock", ignoreCase = true)
        }

    /**
     * False until something stores "preference_saved" as true.
     */
    val isPreferenceSaved: Boolean
        get() = sharedPreferences.getBoolean("preference_saved", false)

    fun removePreference(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    fun setBoolean(key: String?, value: Boolean) {
        // Each setter replaces editor and applies at once. The value is readable right
        // away, while the disk write finishes later.
        editor = sharedPreferences.edit()
        editor!!.putBoolean(key, value)
        editor?.apply()
    }

    /**
     * A null value removes the key, as with SharedPreferences.Editor.putString.
     */
    fun setString(key: String?, value: String?) {
        editor = sharedPreferences.edit()
        editor!!.putString(key, value)
        editor?.apply()
    }

    /**
     * Replaces the whole JSON user model that userModel and the getters built on it read.
     */
    fun saveUserModel(model: UserModel) {
        setString("user_detail", Gson().toJson(model))
    }
}
