package customrole

/**
 * What the user's custom role allows at the current property. PolicyManager starts from all
 * false (or getFullAccessPolicy for the top role) and sets each flag from the role's policies;
 * the record is stored with the property location and read back by the screens.
 */
data class PropertyPolicy(
    var canCreateCard: Boolean = false,
    var canCreateLocation: Boolean = false,
    var canCreatePin: Boolean = false,
    var canCreateSyncRequest: Boolean = false,
    var canCreateUser: Boolean = false,
    var canCreateUserGroupMember: Boolean = false,
    var canDeleteCard: Boolean = false,
    var canDeleteLocation: Boolean = false,
    var canDeletePin: Boolean = false,
    var canDeleteUser: Boolean = false,
    var canDeleteUserGroupMember: Boolean = false,
    var canEditUser: Boolean = false,
    var canManageEmergency: Boolean = false,
    var canModifyUser: Boolean = false,
    var canReadAccessGroup: Boolean = false,
    var canReadBuildingAccessGroup: Boolean = false,
    var canReadBuildingElevatorAccessGroup: Boolean = false,
    var canReadCard: Boolean = false,
    var canReadElevatorAccessGroup: Boolean = false,
    var canReadFloor: Boolean = false,
    var canReadLocation: Boolean = false,
    var canReadPin: Boolean = false,
    var canReadSyncRequest: Boolean = false,
    var canReadUser: Boolean = false,
    var canReadUserGroupMember: Boolean = false,
    var canReadVisitor: Boolean = false,
    var canReadVmInvite: Boolean = false,
    var canUpdateAccessGroup: Boolean = false,
    var canUpdateAccessLog: Boolean = false,
    var canUpdateBuildingAccessGroup: Boolean = false,
    var canUpdateBuildingElevatorAccessGroup: Boolean = false,
    var canUpdateCard: Boolean = false,
    var canUpdateDoor: Boolean = false,
    var canUpdateDoorRemoteLockUnlock: Boolean = false,
    var canUpdateDoorRemoteQuickGrant: Boolean = false,
    var canUpdateElevatorAccessGroup: Boolean = false,
    var canUpdateEmergency: Boolean = false,
    var canUpdateLocation: Boolean = false,
    var canUpdatePin: Boolean = false,
    var canUpdatePrilaZoInvocation: Boolean = false,
    var canUpdateSchedule: Boolean = false,
    var canUpdateSyncRequest: Boolean = false,
    var canUpdateTenant: Boolean = false,
    var canUpdateUser: Boolean = false,
    var canUpdateUserGroupMember: Boolean = false,
    var canUpdateVmInvite: Boolean = false,
    var canViewUser: Boolean = false,
    var fullAccessOnly: Boolean = false,
    var hasCardFormatPolicy: Boolean = false,
    var hasCardPolicy: Boolean = false,
    var hasDoorRemoteLockUnlock: Boolean = false,
    var hasLocationPolicy: Boolean = false,
    var hasPinPolicy: Boolean = false,
    var hasPrilaZoInvocation: Boolean = false,
    var hasSchedulePolicy: Boolean = false,
    var hasSyncRequestPolicy: Boolean = false,
    var hasTenantPolicy: Boolean = false,
    var hasUserPolicy: Boolean = false,
    var isFullAccess: Boolean = false,
    // Visitor suggestions from the customer-wide search instead of the host's own visitors; no
    // role policy sets it, so it stays false.
    var newSuggestionApiEnabled: Boolean = false,
    // The access log rows' hardware-info button (the event's hw info); no role policy sets it, so
    // it stays false.
    var enabled: Boolean = false,
    var safeWorkplaceCheckIn: Boolean = false,
    var showAccessLog: Boolean = false,
    var showAuditLog: Boolean = false,
    var showBuildingSyncLog: Boolean = false,
    var showDoorRemoteQuickGrant: Boolean = false,
    var showEmergency: Boolean = false,
    var showPrilaZo: Boolean = false,
    var showUserGroupMember: Boolean = false,
    var showUserMenu: Boolean = false,
    var vmFeatureEnabled: Boolean = false,
    var canManageVisitors: Boolean = false,
    var canEditVisitors: Boolean = false,
    var canManageInvites: Boolean = false,
    var canSelectTenant: Boolean = false,
    // The add-visitor screen shows its visitor-type group when this is true.
    var hideVisitorType: Boolean = false,
    // The add / edit user screen focuses the email field when set, and otherwise shows a read-only
    // profile when readOnlyProfile is set; no role policy sets them, so they stay false.
    var requestEmailFocus: Boolean = false,
    var readOnlyProfile: Boolean = false
) {
    // The card screen's edit rights with a key card / a smartphone: the role's card UPDATE right
    // (no rule names them apart).
    val edit_card_with_key_card: Boolean get() = canUpdateCard
    val edit_card_with_smartPhone: Boolean get() = canUpdateCard
}
