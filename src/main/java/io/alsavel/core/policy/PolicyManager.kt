/*
 * Works out what the signed-in user may do at the current location and which navigation mode the
 * app shows. It turns the custom roles into a PropertyPolicy of boolean flags and saves it inside
 * the UserInfo JSON kept under "last_property_location" in CryptoPreferenceManager.
 * fetchLocationPolicy fetches the roles through the repository and hands them to
 * storePropertyPolicy, which builds the rule and writes the record back. Every query
 * (getPropertyPolicy, hasAccessLevel, isMercuryHardware and the rest) re-reads and re-parses that
 * stored JSON on each call, so nothing is cached in memory. A record must already be stored before
 * fetchLocationPolicy runs, and answers only change after the next store.
 */
package io.alsavel.core.policy

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import model.customrole.NorriRoModel
import model.customrole.CustomRoleResponseModel
import customrole.PropertyPolicy
import app.error.ErrorResponseModel
import app.adapters.InflateGsonHelper
import app.adapters.Utilities
import io.alsavel.R
import io.alsavel.core.user.model.HardWareProvider
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.MessageDialog
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import policy2.NorriRoRepository

/**
 * Singleton with no mutable fields of its own; every permission answer comes from the preference
 * store, so two calls can disagree if the stored record is replaced between them.
 */
object PolicyManager {
    /**
     * The repository is built lazily on first access and then shared by every fetchLocationPolicy
     * call for the life of the object.
     */
    val service by lazy { NorriRoRepository() }

    /** The Java form of this object, as the callers written against it reach it. */
    @JvmStatic
    fun getInstance(): PolicyManager = this

    /**
     * A customer admin holds a hierarchy-0 role (the full-access baseline) at the stored location,
     * or is a global admin.
     */
    val isCustomerAdmin: Boolean
        get() = hasAccessLevel(0)

    /** The stored location's role may read the customer's visitors (the customer-wide visitor log). */
    val hasCustomerAccess: Boolean
        get() = getPropertyPolicy().canReadVisitor

    /**
     * Delegates to isLocationFlagEnabled, so it follows the stored location's isVmFeatureEnabled
     * flag; getNavigationType weighs it together with hasElevatedAccess and hasPrilaZoAccess.
     */
    fun hasGlobalAdminFlag(): Boolean {
        return isLocationFlagEnabled()
    }

    /**
     * Parses the stored record on every call; a missing key, an empty string, a null location or a
     * flag that is not true all give false.
     */
    fun isLocationFlagEnabled(): Boolean {
        val json = CryptoPreferenceManager.sharedPreferences.getString(
            "last_property_location",
            null
        )
        val user =
            if (!TextUtils.isEmpty(json)) InflateGsonHelper.fromJson(UserInfo::class.java, json) else null
        // Comparing with true turns a null location or a null flag into false instead of null.
        return user?.location?.isVmFeatureEnabled == true
    }

    /**
     * All four user-group-member flags must hold, e.g. CREATE, READ and UPDATE without DELETE
     * gives false; each getPropertyPolicy call re-parses the stored JSON, so this reads
     * preferences four times.
     */
    fun canManageUserGroupMembers(): Boolean {
        return getPropertyPolicy().canReadUserGroupMember && getPropertyPolicy().canUpdateUserGroupMember && getPropertyPolicy().canCreateUserGroupMember && getPropertyPolicy().canDeleteUserGroupMember
    }

    /**
     * Mutates locationPropertyModel in place (rule, policyModel, vmFeatureEnabled,
     * hideVisitorType) and then saves the whole record, replacing the stored location and the
     * opened-by-user uuid.
     */
    fun storePropertyPolicy(
        locationPropertyModel: UserInfo,
        listCustomPolicy: List<NorriRoModel>?
    ) {
        // With no roles at all, policyModel is cleared and rule reset to a fresh PropertyPolicy;
        // the record is still saved below with the location-derived flags.
        if (listCustomPolicy.isNullOrEmpty()) {
            locationPropertyModel.policyModel = null
            locationPropertyModel.rule = PropertyPolicy()
        } else {
            // Roles are scanned in list order and every role naming this location replaces rule
            // with a new base, so the last matching role wins. Example: role A (hierarchy 0) and
            // then role B (hierarchy 2, one USER entry with READ), both for this location: rule
            // ends as a default policy with only B's USER flags, and policyModel is B.
            listCustomPolicy.forEach { item ->
                val locationList = item.locationUuids ?: arrayListOf()
                val policyList = item.policyList ?: arrayListOf()
                // Full processing needs a non-empty location list that contains this location's
                // uuid and at least one policy entry.
                if (!locationList.isNullOrEmpty() && !policyList.isNullOrEmpty() && locationList.contains(
                        locationPropertyModel.location.uuid
                    )
                ) {
                    // A hierarchy-0 role starts from the full-access baseline, and its entries
                    // below can only overwrite flags. E.g. a USER entry with READ alone sets
                    // canCreateUser and canDeleteUser to false, while the UPDATE-driven user flags
                    // stay true because they are only ever set, never cleared.
                    locationPropertyModel.rule = if (item.roleHierarchy == 0) {
                        getFullAccessPolicy()
                    } else {
                        PropertyPolicy()
                    }
                    // Each entry's resource is matched case-insensitively and the first matching
                    // branch wins; an unknown resource changes nothing, and a repeated resource
                    // overwrites what an earlier entry set.
                    policyList.forEach { propertyPolicy ->
                        val action = propertyPolicy.permissions ?: arrayListOf()
                        // Entries with an empty permission list are skipped entirely, including
                        // their isMenuShow value.
                        if (!action.isNullOrEmpty()) {
                            // READ drives both canReadUser and canViewUser, and isMenuShow here is
                            // the flag isOwner returns.
                            if (propertyPolicy.resource.equals("USER", ignoreCase = true)) {
                                locationPropertyModel.rule.showUserMenu = propertyPolicy.isMenuShow
                                locationPropertyModel.rule.hasUserPolicy = true
                                locationPropertyModel.rule.canCreateUser = action.contains("CREATE")
                                locationPropertyModel.rule.canReadUser = action.contains("READ")
                                locationPropertyModel.rule.canViewUser = action.contains("READ")
                                // The three update flags only turn on; without UPDATE they keep
                                // whatever the starting rule had.
                                if (action.contains("UPDATE")) {
                                    locationPropertyModel.rule.canUpdateUser = true
                                    locationPropertyModel.rule.canEditUser = true
                                    locationPropertyModel.rule.canModifyUser = true
                                }
                                locationPropertyModel.rule.canDeleteUser = action.contains("DELETE")
                            } else if (propertyPolicy.resource.equals("LOCATION", ignoreCase = true)) {
                                locationPropertyModel.rule.hasLocationPolicy = true
                                locationPropertyModel.rule.canCreateLocation = action.contains("CREATE")
                                locationPropertyModel.rule.canUpdateLocation = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadLocation = action.contains("READ")
                                locationPropertyModel.rule.canDeleteLocation = action.contains("DELETE")
                            } else if (propertyPolicy.resource.equals("PIN", ignoreCase = true)) {
                                locationPropertyModel.rule.hasPinPolicy = true
                                locationPropertyModel.rule.canCreatePin = action.contains("CREATE")
                                locationPropertyModel.rule.canUpdatePin = action.contains("UPDATE")
                                locationPropertyModel.rule.canDeletePin = action.contains("DELETE")
                                locationPropertyModel.rule.canReadPin = action.contains("READ")
                            } else if (propertyPolicy.resource.equals("CARD", ignoreCase = true)) {
                                locationPropertyModel.rule.hasCardPolicy = true
                                locationPropertyModel.rule.canCreateCard = action.contains("CREATE")
                                locationPropertyModel.rule.canUpdateCard = action.contains("UPDATE")
                                locationPropertyModel.rule.canDeleteCard = action.contains("DELETE")
                                locationPropertyModel.rule.canReadCard = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "CARD_FORMAT",
                                    ignoreCase = true
                                )
                            ) {
                                // Only presence is recorded for CARD_FORMAT; which actions the
                                // non-empty list names makes no difference.
                                locationPropertyModel.rule.hasCardFormatPolicy = true
                            } else if (propertyPolicy.resource.equals(
                                    "ACCESS_LOG",
                                    ignoreCase = true
                                )
                            ) {
                                // The access-log menu follows isMenuShow; UPDATE is the only
                                // action read for it.
                                locationPropertyModel.rule.showAccessLog = propertyPolicy.isMenuShow
                                locationPropertyModel.rule.canUpdateAccessLog = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "AUDIT_LOG",
                                    ignoreCase = true
                                )
                            ) {
                                // The audit log depends on isMenuShow alone, and showAuditLog is
                                // one of the flags hasElevatedAccess tests.
                                locationPropertyModel.rule.showAuditLog = propertyPolicy.isMenuShow
                            } else if (propertyPolicy.resource.equals(
                                    "BUILDING_SYNC_LOG",
                                    ignoreCase = true
                                )
                            ) {
                                // The building sync log needs both isMenuShow and the flag on the
                                // record already stored under last_property_location. That is the
                                // record saved before this call, not locationPropertyModel.
                                locationPropertyModel.rule.showBuildingSyncLog =
                                    if (propertyPolicy.isMenuShow) {
                                        // Re-parses the stored record; a missing key or empty
                                        // string leaves rec null and the sync-log flag false.
                                        val location = CryptoPreferenceManager.sharedPreferences.getString(
                                            "last_property_location", null
                                        )
                                        var rec: UserInfo? = null
                                        if (!TextUtils.isEmpty(location)) {
                                            rec = InflateGsonHelper.fromJson(UserInfo::class.java, location)
                                        }
                                        rec?.location?.isBuildingSyncEnabled == true
                                    } else {
                                        false
                                    }
                            } else if (propertyPolicy.resource.equals(
                                    "ACCESS_GROUP",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.canUpdateAccessGroup = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadAccessGroup = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "BUILDING_ACCESS_GROUP",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.canUpdateBuildingAccessGroup = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadBuildingAccessGroup = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "FLOOR",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.canReadFloor = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "ELEVATOR_ACCESS_GROUP",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.canUpdateElevatorAccessGroup = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadElevatorAccessGroup = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "BUILDING_ELEVATOR_ACCESS_GROUP",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.canUpdateBuildingElevatorAccessGroup = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadBuildingElevatorAccessGroup = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "SAFE_WORKPLACE_CHECK_IN_FLOW",
                                    ignoreCase = true
                                )
                            ) {
                                // The check-in flow is switched on by any entry for it that has at
                                // least one permission, whatever the action names are.
                                locationPropertyModel.rule.safeWorkplaceCheckIn = true
                            } else if (propertyPolicy.resource.equals(
                                    "DOOR",
                                    ignoreCase = true
                                )
                            ) {
                                // Only UPDATE is read for doors, so a DOOR entry with READ alone
                                // sets canUpdateDoor to false.
                                locationPropertyModel.rule.canUpdateDoor = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "DOOR_REMOTE_QUICK_GRANT",
                                    ignoreCase = true
                                )
                            ) {
                                // The quick-grant menu flag and its update flag feed the
                                // door-remote test in hasFrontDeskRights and getAccessFlags.
                                locationPropertyModel.rule.showDoorRemoteQuickGrant = propertyPolicy.isMenuShow
                                locationPropertyModel.rule.canUpdateDoorRemoteQuickGrant = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "DOOR_REMOTE_LOCK_UNLOCK",
                                    ignoreCase = true
                                )
                            ) {
                                // Presence of this entry counts as door-remote lock/unlock being
                                // shown; UPDATE decides whether it can be used.
                                locationPropertyModel.rule.hasDoorRemoteLockUnlock = true
                                locationPropertyModel.rule.canUpdateDoorRemoteLockUnlock = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "EMERGENCY",
                                    ignoreCase = true
                                )
                            ) {
                                locationPropertyModel.rule.showEmergency = propertyPolicy.isMenuShow
                                // The emergency update and manage flags are only set, never
                                // cleared, so a hierarchy-0 baseline keeps them true.
                                if (action.contains("UPDATE")) {
                                    locationPropertyModel.rule.canUpdateEmergency = true
                                    locationPropertyModel.rule.canManageEmergency = true
                                }
                            } else if (propertyPolicy.resource.equals(
                                    "EMERGENCY_PLAN_INVOCATION_AND_LOG",
                                    ignoreCase = true
                                )
                            ) {
                                // Presence of the invocation-and-log entry marks
                                // hasPrilaZoInvocation; UPDATE sets its update flag.
                                locationPropertyModel.rule.hasPrilaZoInvocation = true
                                locationPropertyModel.rule.canUpdatePrilaZoInvocation = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "EMERGENCY_PLAN",
                                    ignoreCase = true
                                )
                            ) {
                                // showPrilaZo is what hasPrilaZoAccess tests, and only on Mercury
                                // hardware.
                                locationPropertyModel.rule.showPrilaZo = propertyPolicy.isMenuShow
                            } else if (propertyPolicy.resource.equals(
                                    "SCHEDULE",
                                    ignoreCase = true
                                )
                            ) {
                                // Presence marks a schedule policy; only UPDATE is read.
                                locationPropertyModel.rule.hasSchedulePolicy = true
                                locationPropertyModel.rule.canUpdateSchedule = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals("USER", ignoreCase = true)) {
                                locationPropertyModel.rule.hasUserPolicy = true
                                locationPropertyModel.rule.canEditUser = action.contains("UPDATE")
                                locationPropertyModel.rule.canViewUser = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "TENANT",
                                    ignoreCase = true
                                )
                            ) {
                                // READ on TENANT becomes canSelectTenant, and presence becomes
                                // hasTenantPolicy, which unitLabelEnabled returns.
                                locationPropertyModel.rule.hasTenantPolicy = true
                                locationPropertyModel.rule.canUpdateTenant = action.contains("UPDATE")
                                locationPropertyModel.rule.canSelectTenant = action.contains("READ")
                            } else if (propertyPolicy.resource.equals(
                                    "SYNC_REQUEST",
                                    ignoreCase = true
                                )
                            ) {
                                // The sync-request flags take CREATE, UPDATE and READ; DELETE is
                                // not read for this resource.
                                locationPropertyModel.rule.hasSyncRequestPolicy = true
                                locationPropertyModel.rule.canCreateSyncRequest = action.contains("CREATE")
                                locationPropertyModel.rule.canUpdateSyncRequest = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadSyncRequest = action.contains("READ")
                            } else if (propertyPolicy.resource.equals("VM_INVITE", ignoreCase = true)) {
                                // One UPDATE on VM_INVITE grants three flags at once: updating
                                // invites, editing visitors and managing invites.
                                locationPropertyModel.rule.canReadVmInvite = action.contains("READ")
                                locationPropertyModel.rule.canUpdateVmInvite = action.contains("UPDATE")
                                locationPropertyModel.rule.canEditVisitors = action.contains("UPDATE")
                                locationPropertyModel.rule.canManageInvites = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals("VISITOR", ignoreCase = true)) {
                                // canReadVisitor is what hasCustomerAccess returns.
                                locationPropertyModel.rule.canReadVisitor = action.contains("READ")
                                locationPropertyModel.rule.canManageVisitors = action.contains("UPDATE")
                            } else if (propertyPolicy.resource.equals(
                                    "USER_GROUP_MEMBER",
                                    ignoreCase = true
                                )
                            ) {
                                // These four action flags together decide
                                // canManageUserGroupMembers.
                                locationPropertyModel.rule.showUserGroupMember = propertyPolicy.isMenuShow
                                locationPropertyModel.rule.canCreateUserGroupMember = action.contains("CREATE")
                                locationPropertyModel.rule.canUpdateUserGroupMember = action.contains("UPDATE")
                                locationPropertyModel.rule.canReadUserGroupMember = action.contains("READ")
                                locationPropertyModel.rule.canDeleteUserGroupMember = action.contains("DELETE")
                            }
                        }
                    }
                    // policyModel is set only for a role with policy entries; hasAccessLevel reads
                    // its roleHierarchy later.
                    locationPropertyModel.policyModel = item
                } else if (!locationList.isNullOrEmpty() && locationList.contains(locationPropertyModel.location.uuid)) {
                    locationPropertyModel.rule = if (item.roleHierarchy == 0) {
                            getFullAccessPolicy()
                        } else {
                            PropertyPolicy()
                        }
                }
            }
        }
        // vmFeatureEnabled comes from the record already stored, not from locationPropertyModel,
        // so it reflects what was saved before this call.
        locationPropertyModel.rule.vmFeatureEnabled = isLocationFlagEnabled()
        // Visitor types come with the VM feature (guess: no setting of its own is stored).
        locationPropertyModel.rule.hideVisitorType = locationPropertyModel.rule.vmFeatureEnabled
        Gson().toJson(locationPropertyModel)
        // Both keys go in one edit, so the stored location and the opened-by-user uuid are applied
        // together. The editor is kept in the shared editor field.
        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor!!.putString(
            "last_property_location", Gson().toJson(locationPropertyModel)
        )
        CryptoPreferenceManager.editor!!.putString(
            "last_property_location_opened_by_user",
            locationPropertyModel.location.uuid
        )
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getPropertyPolicy call right after sees the new rule.
        CryptoPreferenceManager.editor!!.apply()
    }

    /**
     * Any one of the four flags is enough; vmFeatureEnabled comes from the location flag rather
     * than the role, so it can make this true with no log menus at all.
     */
    fun hasElevatedAccess(): Boolean {
        return getPropertyPolicy().showAccessLog || getPropertyPolicy().showAuditLog || getPropertyPolicy().vmFeatureEnabled || getPropertyPolicy().showBuildingSyncLog
    }

    /**
     * Door remote counts only when it is both shown and updatable. E.g. showDoorRemoteQuickGrant
     * true with both update flags false fails that test and the answer falls back to
     * hasEmergencyAccess.
     */
    fun hasFrontDeskRights(): Boolean {
        val propertyPolicy = getPropertyPolicy()
        val isDoorRemoteShown =
            propertyPolicy.showDoorRemoteQuickGrant || propertyPolicy.hasDoorRemoteLockUnlock
        val isDoorRemoteUpdatable =
            propertyPolicy.canUpdateDoorRemoteQuickGrant || propertyPolicy.canUpdateDoorRemoteLockUnlock
        return if ((isDoorRemoteShown && isDoorRemoteUpdatable)) {
            true
        } else {
            hasEmergencyAccess()
        }
    }

    /**
     * This holds only on non-Mercury hardware, and hasPrilaZoAccess holds only on Mercury.
     * For a given stored location at most one of the two is true.
     */
    fun hasEmergencyAccess(): Boolean {
        // Parses the stored record twice, once for the hardware check and once for the policy.
        return !isMercuryHardware() && getPropertyPolicy().showEmergency
    }

    fun hasPrilaZoAccess(): Boolean {
        return isMercuryHardware() && getPropertyPolicy().showPrilaZo
    }

    /**
     * The record is parsed with InflateGsonHelper; a missing or empty value, or a null location,
     * gives false.
     */
    fun isMercuryHardware(): Boolean {
        val json = CryptoPreferenceManager.sharedPreferences.getString(
            "last_property_location",
            null
        )
        val user =
            if (!TextUtils.isEmpty(json)) InflateGsonHelper.fromJson(UserInfo::class.java, json) else null
        // The constant is the receiver of ==, so a null hardwareProvider compares as false without
        // throwing.
        return user?.location != null && HardWareProvider.MERCURY ==
                user.location.hardwareProvider
    }

    /**
     * Keeps at most one app dialog on screen through the shared MessageDialog.currentDialog: a
     * dialog still showing there is dismissed before the new one opens. The OK listener is empty,
     * so the button only closes the dialog, and setCancelable(false) stops back presses and
     * outside taps from closing it.
     */
    fun showErrorDialog(context: Context, errorMessage: String) {
        val clickListener =
            DialogInterface.OnClickListener { _, _ -> }
        val builder = AlertDialog.Builder(
            context,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        )
        builder.setMessage(errorMessage)
        builder.setCancelable(false)
        builder.setPositiveButton(
            context
                .getString(R.string.ok), clickListener
        )
        // Any exception from dismissing the old dialog is swallowed so the new message is still
        // shown.
        try {
            if ((MessageDialog.currentDialog != null) && (MessageDialog
                    .currentDialog!!.isShowing)
            ) {
                MessageDialog.currentDialog!!.dismiss()
            }
        } catch (_: Exception) {
        }
        // The new dialog takes the shared slot, so the next showErrorDialog call can dismiss it.
        MessageDialog.currentDialog = builder.create()
        MessageDialog.currentDialog?.show()
    }

    /**
     * Builds the baseline that hierarchy-0 roles start from, marked by isFullAccess and
     * fullAccessOnly. The flags below are set to true unconditionally, except vmFeatureEnabled,
     * showBuildingSyncLog and hideVisitorType, which depend on the stored location record.
     */
    fun getFullAccessPolicy(): PropertyPolicy {
        val rule = PropertyPolicy()
        rule.isFullAccess = true
        rule.safeWorkplaceCheckIn = true
        rule.showUserMenu = true
        rule.canCreateUser = true
        rule.canUpdateUser = true
        rule.canReadUser = true
        rule.canDeleteUser = true
        rule.hasUserPolicy = true
        rule.canEditUser = true
        rule.canViewUser = true
        rule.canModifyUser = true
        rule.hasLocationPolicy = true
        rule.canCreateLocation = true
        rule.canUpdateLocation = true
        rule.canDeleteLocation = true
        rule.canReadAccessGroup = true
        rule.canUpdateAccessGroup = true
        rule.canReadElevatorAccessGroup = true
        rule.canUpdateElevatorAccessGroup = true
        rule.canReadFloor = true
        rule.canReadBuildingAccessGroup = true
        rule.canUpdateBuildingAccessGroup = true
        rule.canReadBuildingElevatorAccessGroup = true
        rule.canUpdateBuildingElevatorAccessGroup = true

        rule.hasSyncRequestPolicy = true
        rule.canReadSyncRequest = true
        rule.canCreateSyncRequest = true
        rule.canUpdateSyncRequest = true
        rule.hasPinPolicy = true
        rule.canCreatePin = true
        rule.canUpdatePin = true
        rule.canDeletePin = true
        rule.canReadPin = true
        rule.hasTenantPolicy = true
        rule.canUpdateTenant = true
        rule.hasCardPolicy = true
        rule.canCreateCard = true
        rule.canUpdateCard = true
        rule.canDeleteCard = true
        rule.canReadCard = true
        rule.hasCardFormatPolicy = true
        rule.showAccessLog = true
        rule.canUpdateAccessLog = true
        rule.showAuditLog = true
        // As in storePropertyPolicy, the VM flag comes from the stored record rather than from the
        // role.
        rule.vmFeatureEnabled = isLocationFlagEnabled()
        val location = CryptoPreferenceManager.sharedPreferences.getString(
            "last_property_location", null
        )
        var rec: UserInfo? = null
        if (!TextUtils.isEmpty(location)) {
            rec = InflateGsonHelper.fromJson(UserInfo::class.java, location)
        }
        // The sync log is shown only when the stored location has building sync enabled; a missing
        // record gives false.
        rule.showBuildingSyncLog = rec?.location?.isBuildingSyncEnabled == true
        rule.canUpdateDoor = true
        rule.canUpdateDoorRemoteQuickGrant = true
        rule.hasDoorRemoteLockUnlock = true
        rule.canUpdateDoorRemoteLockUnlock = true
        rule.showEmergency = true
        rule.showPrilaZo = true
        rule.hasPrilaZoInvocation = true
        rule.canUpdatePrilaZoInvocation = true
        rule.canUpdateEmergency = true
        rule.canManageEmergency = true
        rule.hasSchedulePolicy = true
        rule.canUpdateSchedule = true
        rule.canReadVmInvite = true
        rule.canUpdateVmInvite = true
        rule.canReadVisitor = true
        rule.canManageVisitors = true
        rule.canEditVisitors = true
        rule.canManageInvites = true
        rule.canSelectTenant = true
        // hideVisitorType mirrors vmFeatureEnabled, the same rule storePropertyPolicy applies at
        // the end.
        rule.hideVisitorType = rule.vmFeatureEnabled
        rule.fullAccessOnly = true
        return rule
    }

    /**
     * Element-wise comparison of two flag snapshots. Both lists must be non-empty and the same
     * size. Examples: [true,false] vs [true,false] gives true; [true] vs [true,false] gives false;
     * [] vs [] gives false.
     */
    fun sameRules(
        lastUpdatedRule: ArrayList<Boolean>,
        currentRule: ArrayList<Boolean>
    ): Boolean {
        if (currentRule.isNotEmpty() && lastUpdatedRule.isNotEmpty()) {
            if (lastUpdatedRule.size == currentRule.size) {
                for (i in lastUpdatedRule.indices) {
                    if (lastUpdatedRule[i] != currentRule[i]) {
                        return false
                    }
                }
            } else {
                return false
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Snapshot in a fixed order: index 0 is door-remote allowed and index 1 is emergency access.
     * Two snapshots passed to sameRules tell whether either value changed between them.
     */
    fun getAccessFlags(): ArrayList<Boolean> {
        val arrayList = ArrayList<Boolean>()
        val propertyPolicy = getPropertyPolicy()
        val isDoorRemoteShown =
            propertyPolicy.showDoorRemoteQuickGrant || propertyPolicy.hasDoorRemoteLockUnlock
        val isDoorRemoteUpdatable =
            propertyPolicy.canUpdateDoorRemoteQuickGrant || propertyPolicy.canUpdateDoorRemoteLockUnlock
        // The same shown-and-updatable door-remote test as hasFrontDeskRights, without the
        // emergency fallback.
        val isDoorRemoteAllowed = isDoorRemoteShown && isDoorRemoteUpdatable
        arrayList.add(isDoorRemoteAllowed)
        arrayList.add(hasEmergencyAccess())
        return arrayList
    }

    /**
     * Parses the stored record with Gson on every call. A parse exception, a missing or empty
     * value, or a record whose rule is null all yield a fresh default PropertyPolicy instead of
     * null, so callers can read flags directly.
     */
    fun getPropertyPolicy(): PropertyPolicy {
        val rec: UserInfo? = try {
            val json = CryptoPreferenceManager.sharedPreferences.getString(
                "last_property_location",
                null
            )
            var user: UserInfo? = null
            if (!TextUtils.isEmpty(json)) {
                user = Gson().fromJson(json, UserInfo::class.java)
            }
            user
        } catch (_: Exception) {
            return PropertyPolicy()
        }
        // The elvis also covers a null rule left by Gson, which does not respect Kotlin non-null
        // types.
        return rec?.rule ?: PropertyPolicy()
    }

    // Global admins need hierarchy 0; otherwise the stored role's hierarchy applies, 3 when unknown.
    fun hasAccessLevel(accessibleHierarchy: Int): Boolean {
        // Lower numbers mean more access. With a stored roleHierarchy of 2, hasAccessLevel(0) is
        // false while 2 and 3 are true. With no policyModel the requirement is 3, so only 3 or
        // higher passes. A global admin needs 0, so any non-negative level passes.
        val requiredHierarchy: Int = try {
            if (CryptoPreferenceManager.sharedPreferences.getBoolean("is_global_admin", false)) {
                0
            } else {
                val json = CryptoPreferenceManager.sharedPreferences.getString(
                    "last_property_location",
                    null
                )
                var user: UserInfo? = null
                if (!TextUtils.isEmpty(json)) {
                    user = Gson().fromJson(json, UserInfo::class.java)
                }
                user?.policyModel?.roleHierarchy ?: 3
            }
        } catch (_: Exception) {
            // A read or parse failure falls back to the most restrictive requirement, 3.
            3
        }
        return accessibleHierarchy >= requiredHierarchy
    }

    fun isOwner(): Boolean {
        // showUserMenu is set only by a USER entry's isMenuShow or by the full-access baseline.
        return getPropertyPolicy().showUserMenu
    }

    /**
     * Reads the stored record before the request, and the callback works on that snapshot. If the
     * record is replaced during the request, the result is built on the older one.
     */
    fun fetchLocationPolicy(callback: LoadListener<UserInfo>) {
        val json =
            CryptoPreferenceManager.sharedPreferences.getString(
                "last_property_location",
                null
            )
        val rec =
            if (!TextUtils.isEmpty(json)) InflateGsonHelper.fromJson(UserInfo::class.java, json) else null
        service.fetchCustomRolePolicies(object : LoadListener<CustomRoleResponseModel> {
            // The status code and the error body as JSON are logged remotely before the caller
            // gets the same values.
            override fun onStatus(errorResponse: ErrorResponseModel, resp_code: Int) {
                BugfenderLogger.logRemote(
                    Tag,
                    "getLocationPolicyDetails()-> onError-> Resp.Code = " + resp_code + " errorResponse: " + Gson().toJson(
                        errorResponse
                    )
                )
                callback.onStatus(errorResponse, resp_code)
            }

            // The message is logged only for a non-null throwable, but the caller is told in both
            // cases.
            override fun onError2(e: Throwable?) {
                if (e != null) {
                    Utilities.logWithTag(
                        "getLocationPolicyDetails()-> onException()->",
                        e.message,
                        Tag
                    )
                }
                callback.onError2(e)
            }

            override fun onSuccess(result: CustomRoleResponseModel) {
                Gson().toJson(result)
                val customRoleList = result.customRoleList
                // With no roles, policyModel is cleared on the snapshot only: nothing is written
                // to preferences and the stored rule stays as it was.
                if (customRoleList.isNullOrEmpty()) {
                    rec?.policyModel = null
                    callback.onSuccess(rec!!)
                } else {
                    // Rebuilds and saves the rule for the snapshot's location; the caller then
                    // receives the same, now updated, object.
                    storePropertyPolicy(rec!!, customRoleList)
                    callback.onSuccess(rec)
                }
            }
        })
    }

    /**
     * Branches are checked top to bottom and the first match wins. Examples: owner with front-desk
     * rights and elevated access gives ADMIN; an owner with elevated access but no front-desk
     * rights gives USER_MANAGER; a non-owner with none of the four rights, or an owner with
     * front-desk rights but none of elevated, global-admin flag or PrilaZo, gives USER.
     */
    fun getNavigationType(): NavigationType {
        return when {
            isOwner() && hasFrontDeskRights() && (hasElevatedAccess() || hasGlobalAdminFlag() || hasPrilaZoAccess()) -> {
                NavigationType.NAVIGATION_ADMIN
            }

            // Any non-owner with at least one of the four rights gets the front-desk mode,
            // whatever isOwner's other combinations would give.
            !isOwner() && (hasGlobalAdminFlag() || hasFrontDeskRights() || hasElevatedAccess() || hasPrilaZoAccess()) -> {
                NavigationType.NAVIGATION_FRONT_DESK
            }

            isOwner() && !hasFrontDeskRights() && (hasElevatedAccess() || hasGlobalAdminFlag() || hasPrilaZoAccess()) -> {
                NavigationType.NAVIGATION_USER_MANAGER
            }

            isOwner() && hasFrontDeskRights() && (!hasEmergencyAccess() || hasPrilaZoAccess())
                    && (hasElevatedAccess() || hasGlobalAdminFlag()) -> {
                NavigationType.NAVIGATION_SECURITY
            }

            else -> {
                NavigationType.NAVIGATION_USER
            }
        }
    }

    /**
     * The navigation modes getNavigationType chooses from; the order of the constants here is not
     * the order in which that method tests them.
     */
    enum class NavigationType {
        NAVIGATION_ADMIN, NAVIGATION_FRONT_DESK, NAVIGATION_USER_MANAGER, NAVIGATION_USER, NAVIGATION_SECURITY
    }

    /**
     * Tag passed to the remote and local log calls in fetchLocationPolicy.
     */
    const val Tag = "PolicyManager"

    /**
     * The add-visitor screen loads visitor types only when this is on: the stored location's VM
     * feature flag (a guess; no setting of its own is stored).
     */
    val visitorTypesEnabled: Boolean
        get() = isLocationFlagEnabled()

    /**
     * A location row's details icon (LocationListAdapter): the stored location's role may read
     * locations (a guess from the row's use; no setting of its own is stored).
     */
    val enabled: Boolean
        get() = getPropertyPolicy().canReadLocation

    /** A location row's edit/delete image: the role may update locations (a guess, as above). */
    val locationAccessEnabled: Boolean
        get() = getPropertyPolicy().canUpdateLocation

    /** A location row's edit/delete image: the role may delete locations (a guess, as above). */
    val locationManageEnabled: Boolean
        get() = getPropertyPolicy().canDeleteLocation

    /** A location row's unit/tenant label: the role has a tenant policy (a guess, as above). */
    val unitLabelEnabled: Boolean
        get() = getPropertyPolicy().hasTenantPolicy

    /**
     * A warning the user confirms or cancels (the door schedule screen's, before a change to an
     * active schedule): OK runs onConfirm, Cancel onCancel; either closes the dialog.
     */
    fun showWarningDialog(
        context: Context,
        message: String,
        onConfirm: android.view.View.OnClickListener?,
        onCancel: android.view.View.OnClickListener?
    ) {
        // The listeners receive null as the view. The dialog keeps the builder's default
        // cancelable setting, so back presses or outside taps close it without calling either
        // listener. It is not stored in MessageDialog.currentDialog, so showErrorDialog will not
        // dismiss it.
        AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.ok)) { _, _ -> onConfirm?.onClick(null) }
            .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> onCancel?.onClick(null) }
            .show()
    }
    /** The user detail menu's delete item: the role may delete users (a guess from the name). */
    val canDeleteUsers: Boolean
        get() = getPropertyPolicy().canDeleteUser

    /** The user detail's user-groups row: the role may edit users (a guess from the name). */
    val canEditUserDetail: Boolean
        get() = getPropertyPolicy().canEditUser

    /** The user detail's status row: the role may view users (a guess from the name). */
    val canViewUserDetail: Boolean
        get() = getPropertyPolicy().canViewUser

    /**
     * The user detail's locations row shows when one of these three holds: the role's location,
     * card and PIN policies (a guess: the row leads to the user's locations, cards and PINs).
     */
    val canNotifyByEmail: Boolean
        get() = getPropertyPolicy().hasLocationPolicy

    /**
     * Returns the role's card-policy presence, the flag set by a CARD entry or by the full-access
     * baseline.
     */
    val canNotifyBySms: Boolean
        get() = getPropertyPolicy().hasCardPolicy

    /**
     * Returns the role's PIN-policy presence, the flag set by a PIN entry or by the full-access
     * baseline.
     */
    val canNotifyByPush: Boolean
        get() = getPropertyPolicy().hasPinPolicy

    /** The user detail's access rows: the role may update users or locations (a guess). */
    val canEditUserAccess: Boolean
        get() = getPropertyPolicy().canUpdateUser

    val canEditUserLocation: Boolean
        get() = getPropertyPolicy().canUpdateLocation
}
