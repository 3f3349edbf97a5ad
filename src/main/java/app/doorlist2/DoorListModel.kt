/*
 * Holds the parsed form of a door-list JSON response: a data array of Lock entries plus a meta
 * object carrying a message. Gson fills each field by reflection from its @SerializedName key, so
 * the JSON shape, not the Kotlin property names, decides what lands where. A Lock nests a
 * Controller, an Interface and a DoorUnlockSchedule. Each class hand-writes equals, hashCode and
 * toString over its fields, and these reach through the nested classes, so a Lock compares and
 * hashes by its whole tree. Every lateinit field must be filled before those methods run, since
 * reading an unset lateinit throws UninitializedPropertyAccessException.
 */
package app.doorlist2

import com.google.gson.annotations.SerializedName
import io.alsavel.admin.adminDoor.doorList.service.DoorListService

/**
 * Root of the response, built by Gson rather than by hand; it has no constructor parameters, so
 * Gson can use the implicit no-arg constructor and then set fields directly.
 */
class DoorListModel {

    /**
     * Public list of doors read from the "data" key; a JSON response without that key leaves it
     * unset, and any read, including the ones in equals and hashCode, then throws.
     */
    @SerializedName("data")
    lateinit var data: ArrayList<Lock>
    /**
     * Private with no accessor, so inside this file only Gson and this class's equals, hashCode
     * and toString ever touch it.
     */
    @SerializedName("meta")
    private lateinit var meta: Meta

    /**
     * Two responses are equal only when both the lock list and the meta block match; the identity
     * check returns early before any field is read.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoorListModel) return false

        // ArrayList equality walks both lists in order and calls Lock.equals pairwise, so the same
        // locks in a different order make the models unequal.
        if (data != other.data) return false
        if (meta != other.meta) return false

        return true
    }

    /**
     * Starts from the list hash and folds in meta with the usual 31 multiplier; for an empty list
     * (hash 1) and a message of "ok" (hash 111*31+107 = 3548) the result is 31*1 + 3548 = 3579.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + meta.hashCode()
        return result
    }

    /**
     * Prints the whole list through each Lock's own toString, so the output grows with the number
     * of doors and every nested field.
     */
    override fun toString(): String {
        return "DoorListModel(data=$data, meta=$meta)"
    }

    /**
     * Wraps the "meta" object of the response; only the message field is mapped, and any other
     * keys under meta are ignored by Gson.
     */
    class Meta {
        /**
         * Lateinit, so a meta block without a "message" key leaves it unset and the equals,
         * hashCode and toString below would throw on first read.
         */
        @SerializedName("message")
        lateinit var message: String

        /**
         * Meta values are equal exactly when their messages are equal as strings.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Meta) return false

            if (message != other.message) return false

            return true
        }

        /**
         * Delegates to String.hashCode, so equal messages give equal hashes and the contract with
         * equals holds; "ok" hashes to 3548.
         */
        override fun hashCode(): Int {
            return message.hashCode()
        }

        /**
         * Produces text such as Meta(message=ok) for logs and debugging.
         */
        override fun toString(): String {
            return "Meta(message=$message)"
        }
    }

    /**
     * One door entry from the data array. Most fields are private and only feed equals, hashCode
     * and toString; the public ones are what other code can read or change. Fields typed Any?
     * accept whatever JSON value arrives, while typed fields take their Kotlin defaults when the
     * key is absent, because Gson starts from the no-arg constructor.
     */
    class Lock {
        /**
         * Any? fields hold whatever Gson's generic object mapping yields for the JSON value, such
         * as maps, lists, strings, booleans or, by default, numbers as Double; equals later
         * compares these by value.
         */
        @SerializedName("acr_number")
        private var acrNumber: Any? = null
        @SerializedName("alternate_reader_access_type")
        private var alternateReaderAccessType: Any? = null
        @SerializedName("alternate_reader_port_uuid")
        private var alternateReaderPortUuid: Any? = null
        @SerializedName("anti_passback_delay")
        private var antiPassbackDelay: Any? = null
        @SerializedName("anti_passback_type")
        private var antiPassbackType: Any? = null
        @SerializedName("controller_uuid")
        private var controllerUuid: Any? = null
        /**
         * Private nullable string, so a missing or null "customer_uuid" simply leaves null and no
         * read can throw.
         */
        @SerializedName("customer_uuid")
        private var customerUuid: String? = null
        @SerializedName("description")
        var description: String? = null
        /**
         * One of four lateinit Strings in Lock, along with id, uuid and siteLocation; a lock entry
         * lacking "door_access_mode" breaks equals, hashCode and toString for that Lock.
         */
        @SerializedName("door_access_mode")
        lateinit var doorAccessMode: String
        /**
         * Nullable, so a null here is distinct from an empty string and both survive into equals
         * as different values.
         */
        @SerializedName("scheduled_door_access_mode")
        var scheduledDoorAccessMode: String? = null
        /**
         * Int? rather than Int, so an absent key stays null instead of collapsing to 0; in
         * hashCode a null contributes 0 and a value n contributes n.
         */
        @SerializedName("door_access_time")
        var doorAccessTime: Int? = null
        @SerializedName("door_extended_access_time")
        var doorExtendedAccessTime: Int? = null
        @SerializedName("door_anti_passback_mode")
        private var doorAntiPassbackMode: Any? = null
        @SerializedName("door_held_open_alarm_delay")
        private var doorHeldOpenAlarmDelay: Any? = null
        @SerializedName("door_held_open_pre_alarm_delay")
        private var doorHeldOpenPreAlarmDelay: Any? = null

        /**
         * The mode strings from here on are nullable Strings, compared as plain text in equals.
         */
        @SerializedName("door_led_mode")
        var doorLedMode: String? = null
        @SerializedName("door_offline_mode")
        var doorOfflineMode: String? = null
        @SerializedName("door_position_input_point")
        private var doorPositionInputPoint: Any? = null
        @SerializedName("door_position_input_point_uuid")
        private var doorPositionInputPointUuid: Any? = null
        @SerializedName("door_strike_mode")
        var doorStrikeMode: String? = null
        @SerializedName("door_strike_output_point")
        private var doorStrikeOutputPoint: Any? = null
        @SerializedName("door_strike_output_point_uuid")
        private var doorStrikeOutputPointUuid: Any? = null
        /**
         * Nested schedule object; null when the key is missing or null, otherwise its own equals
         * and hashCode decide how it weighs in Lock's.
         */
        @SerializedName("door_unlock_schedule")
        var doorUnlockSchedule: DoorUnlockSchedule? = null
        @SerializedName("door_unlock_schedule_rule_uuid")
        private var doorUnlockScheduleRuleUuid: Any? = null
        /**
         * Separate from doorUnlockSchedule above; the two come from different keys and nothing in
         * this class keeps them in step.
         */
        @SerializedName("door_unlock_schedule_uuid")
        var doorUnlockScheduleUuid: String? = null
        @SerializedName("elevator_door_type")
        private var elevatorDoorType: Any? = null
        @SerializedName("extended_feature_type")
        private var extendedFeatureType: Any? = null
        @SerializedName("door_monitor_logical_variable")
        private var doorMonitorLogicalVariable: Any? = null
        @SerializedName("from_area_name")
        private var fromAreaName: Any? = null
        /**
         * Public nullable status string; the code here treats it as free text and does no parsing
         * or checking of its content.
         */
        @SerializedName("door_status")
        var doorStatus: String? = null
        @SerializedName("from_area_uuid")
        private var fromAreaUuid: Any? = null
        /**
         * Non-null Int with default 0, so a missing key and an explicit 0 in the JSON give the
         * same value; the other non-null Int fields in Lock behave the same way.
         */
        @SerializedName("elev")
        private var elev: Int = 0
        @SerializedName("interface_panel")
        private var interfacePanel: Any? = null
        @SerializedName("entry_area_id")
        private var entryAreaId: String? = null
        @SerializedName("ip_address")
        private var ipAddress: Any? = null
        @SerializedName("entryid")
        private var entryid: Int = 0
        @SerializedName("is_built_in_dec_reader")
        private var isBuiltInDecReader: Boolean? = null
        @SerializedName("exit_area_id")
        private var exitAreaId: String? = null
        @SerializedName("is_door_force_masked")
        private var isDoorForceMasked: Boolean? = null
        @SerializedName("exitid")
        private var exitid: Int = 0
        @SerializedName("is_door_force_seen")
        private var isDoorForceSeen: Boolean? = null
        @SerializedName("first_person_in_access_group_id")
        private var firstPersonInAccessGroupId: Any? = null
        @SerializedName("grant_access_time")
        private var grantAccessTime: String? = null
        @SerializedName("is_door_held_masked")
        private var isDoorHeldMasked: Boolean? = null
        @SerializedName("is_door_held_seen")
        private var isDoorHeldSeen: Boolean? = null
        /**
         * Lateinit and public; must be present in every lock entry or equals, hashCode and
         * toString will throw when they read it.
         */
        @SerializedName("id")
        lateinit var id: String
        @SerializedName("is_door_unlock_on_rex_enabled")
        private var isDoorUnlockOnRexEnabled: Boolean? = null
        @SerializedName("interface_id")
        private var interfaceId: String? = null

        /**
         * The JSON key carries the "is_" prefix but the property does not, so code and JSON names
         * differ; the annotation alone ties them together.
         */
        @SerializedName("is_door_unlock_schedule_enabled")
        var doorUnlockScheduleEnabled: Boolean? = null
        /**
         * Kotlin reserves the word interface, so the property uses another name and the annotation
         * maps it to the "interface" key.
         */
        @SerializedName("interface")
        var interfaceX: Interface? = null

        /**
         * Non-null Boolean with default false, so an absent key reads as false; hashCode folds it
         * in as 1 or 0 rather than through Boolean.hashCode.
         */
        @SerializedName("is_elevator_door")
        var isElevatorDoor: Boolean = false

        @SerializedName("is_door_force_alarm_enabled")
        private var isDoorForceAlarmEnabled: Boolean = false
        @SerializedName("is_favorite")
        private var isFavorite: Boolean? = null
        @SerializedName("is_door_held_open_alarm_enabled")
        private var isDoorHeldOpenAlarmEnabled: Boolean = false
        @SerializedName("is_first_person_in_enabled")
        var firstPersonInEnabled: Boolean? = null
        /**
         * Public, non-null and defaulting to false; together with isLocked these are plain flags
         * that other code can both read and write.
         */
        @SerializedName("is_lockdown")
        var isLockdown: Boolean = false
        /**
         * Default false, so a lock entry without "is_locked" reads as not locked.
         */
        @SerializedName("is_locked")
        var isLocked: Boolean = false
        @SerializedName("last_door_force_alarm_at")
        private var lastDoorForceAlarmAt: Any? = null
        @SerializedName("is_online")
        private var isOnline: Any? = null
        @SerializedName("last_door_held_open_alarm_at")
        private var lastDoorHeldOpenAlarmAt: Any? = null
        @SerializedName("is_reader_attached")
        private var isReaderAttached: Boolean? = null
        @SerializedName("lkup")
        private var lkup: Int = 0

        @SerializedName("is_temperature_screening")
        private var isTemperatureScreening: Boolean? = null
        @SerializedName("model")
        private var model: String? = null
        @SerializedName("last_door_force_seen_at")
        private var lastDoorForceSeenAt: Any? = null
        @SerializedName("multimanindx")
        private var multimanindx: Int = 0
        @SerializedName("last_door_held_seen_at")
        private var lastDoorHeldSeenAt: Any? = null
        @SerializedName("pincmd")
        private var pincmd: Int = 0
        @SerializedName("last_offline_at")
        private var lastOfflineAt: Any? = null
        @SerializedName("psup")
        private var psup: Int = 0
        @SerializedName("last_online_at")
        private var lastOnlineAt: Any? = null
        @SerializedName("r")
        private var r: String? = null
        @SerializedName("location_name")
        private var locationName: String? = null
        @SerializedName("rdrtyp")
        private var rdrtyp: Int = 0
        @SerializedName("location_uuid")
        private var locationUuid: String? = null
        @SerializedName("rex_door_unlock")
        private var rexDoorUnlock: Boolean = false
        /**
         * Gson accepts either "site_location" or "name" when reading, so {"name":"Lobby"} also
         * sets this to "Lobby"; when writing it always uses "site_location". It is lateinit, so
         * one of the two keys must be present.
         */
        @SerializedName(value = "site_location", alternate = ["name"])
        lateinit var siteLocation: String
        @SerializedName("rex_open_time")
        private var rexOpenTime: String? = null
        @SerializedName("reader_access_type")
        private var readerAccessType: Any? = null

        @SerializedName("scheduled_2fa_flag")
        private var scheduled2faFlag: Boolean = false
        @SerializedName("reader_model")
        private var readerModel: Any? = null
        @SerializedName("scheduled_2fa_schedule_id")
        private var scheduled2faScheduleId: Any? = null
        @SerializedName("reader_port")
        private var readerPort: Any? = null

        /**
         * Public non-null flag defaulting to false; its schedule id sits in
         * scheduledOpenScheduleId and nothing here links the two.
         */
        @SerializedName("scheduled_open_flag")
        var scheduledOpenFlag: Boolean = false

        @SerializedName("reader_port_uuid")
        private var readerPortUuid: Any? = null
        @SerializedName("scheduled_open_output_group")
        private var scheduledOpenOutputGroup: String? = null
        @SerializedName("rex1_input_point")
        private var rex1InputPoint: Any? = null
        /**
         * Nullable, so it can be null even when scheduledOpenFlag is true; callers must handle
         * both values independently.
         */
        @SerializedName("scheduled_open_schedule_id")
        var scheduledOpenScheduleId: String? = null
        @SerializedName("rex1_input_point_uuid")
        private var rex1InputPointUuid: Any? = null
        @SerializedName("sn")
        private var sn: Any? = null
        @SerializedName("rex2_input_point")
        private var rex2InputPoint: Any? = null
        @SerializedName("tmout")
        private var tmout: Int = 0
        @SerializedName("rex2_input_point_uuid")
        private var rex2InputPointUuid: Any? = null
        @SerializedName("updated_at")
        private var updatedAt: String? = null
        @SerializedName("to_area_name")
        private var toAreaName: Any? = null
        /**
         * Both permission flags default to false, so a response that omits them reads as not
         * allowed.
         */
        @SerializedName("is_quick_grant_allowed")
        var isQuickGrantAllowed: Boolean = false
        @SerializedName("to_area_uuid")
        private var toAreaUuid: Any? = null
        @SerializedName("is_lock_unlock_allowed")
        var isLockUnlockAllowed: Boolean = false
        /**
         * Public lateinit identifier, also compared and hashed like every other field rather than
         * used alone as an identity.
         */
        @SerializedName("uuid")
        lateinit var uuid: String
        /**
         * Boolean? keeps three states: true, false, and null when the key is missing or null.
         */
        @SerializedName("is_schedule_overriden")
        var isScheduleOverriden: Boolean? = null
        /**
         * Read from the JSON key "a"; toString prints it under that same key rather than under the
         * property name.
         */
        @SerializedName("a")
        private var label: String? = null
        /**
         * Declared as String? even though the name reads like a flag; equals and hashCode treat it
         * as text.
         */
        @SerializedName("has_first_person_gone_in")
        var hasFirstPersonGoneIn: String? = null
        @SerializedName("allowed_access_group_uuids_in_lockdown")
        private var allowedAccessGroupUuidsInLockdown: Any? = null

        var isActionComplete: Boolean = false

        @SerializedName("am")
        private var am: Int = 0

        /**
         * Also unannotated; its type comes from DoorListService, and equals and hashCode include
         * it like the JSON-backed fields.
         */
        var lockAccessType: DoorListService.LockAccessType? = null

        @SerializedName("apbact")
        private var apbact: Int = 0

        @SerializedName("apbtyp")
        private var apbtyp: Int = 0

        @SerializedName("attached_elevator_id")
        private var attachedElevatorId: Any? = null
        @SerializedName("attached_elevator_name")
        private var attachedElevatorName: Any? = null
        /**
         * Public and mutable, and also exposed through getAttachedScheduleStatusValue further
         * down.
         */
        @SerializedName("attached_schedule_status")
        var attachedScheduleStatus: String? = null
        @SerializedName("door_operator_type")
        var doorOperatorType: String? = null
        /**
         * Nested controller record; null when absent, otherwise compared and hashed through
         * Controller's own methods.
         */
        @SerializedName("controller")
        var controller: Controller? = null

        @SerializedName("created_at")
        private var createdAt: String? = null
        @SerializedName("door_force_alarm_status")
        private var doorForceAlarmStatus: Boolean = false
        @SerializedName("door_held_open_alarm_status")
        private var doorHeldOpenAlarmStatus: Boolean = false
        @SerializedName("door_held_time")
        private var doorHeldTime: String? = null
        @SerializedName("door_monitor_flag")
        private var doorMonitorFlag: Any? = null

        /**
         * Returns the same value as the property; a method named getAttachedScheduleStatus would
         * clash with the JVM getter Kotlin already generates for it, hence the Value suffix.
         */
        fun getAttachedScheduleStatusValue() : String?{
            return attachedScheduleStatus
        }

        /**
         * Field-by-field equality across every property, including the private ones and the two
         * unannotated ones; it returns false at the first mismatch, so the order only affects
         * speed, not the result.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any non-Lock argument, including null, is unequal; after this smart cast the other
            // object's private fields can be read.
            if (other !is Lock) return false

            // Nullable and Any? values compare with Kotlin ==, which treats two nulls as equal and
            // otherwise calls equals on the left value.
            if (acrNumber != other.acrNumber) return false
            if (alternateReaderAccessType != other.alternateReaderAccessType) return false
            if (alternateReaderPortUuid != other.alternateReaderPortUuid) return false
            if (antiPassbackDelay != other.antiPassbackDelay) return false
            if (antiPassbackType != other.antiPassbackType) return false
            if (controllerUuid != other.controllerUuid) return false
            if (customerUuid != other.customerUuid) return false
            if (description != other.description) return false
            // Reading a lateinit such as doorAccessMode here throws if Gson never set it, on
            // either side of the comparison.
            if (doorAccessMode != other.doorAccessMode) return false
            if (scheduledDoorAccessMode != other.scheduledDoorAccessMode) return false
            if (doorAccessTime != other.doorAccessTime) return false
            if (doorExtendedAccessTime != other.doorExtendedAccessTime) return false
            if (doorAntiPassbackMode != other.doorAntiPassbackMode) return false
            if (doorHeldOpenAlarmDelay != other.doorHeldOpenAlarmDelay) return false
            if (doorHeldOpenPreAlarmDelay != other.doorHeldOpenPreAlarmDelay) return false
            if (doorLedMode != other.doorLedMode) return false
            if (doorOfflineMode != other.doorOfflineMode) return false
            if (doorPositionInputPoint != other.doorPositionInputPoint) return false
            if (doorPositionInputPointUuid != other.doorPositionInputPointUuid) return false
            if (doorStrikeMode != other.doorStrikeMode) return false
            if (doorStrikeOutputPoint != other.doorStrikeOutputPoint) return false
            if (doorStrikeOutputPointUuid != other.doorStrikeOutputPointUuid) return false
            // Delegates to DoorUnlockSchedule.equals, so schedules with the same uuid, name and on
            // flag count as equal even when they are different objects.
            if (doorUnlockSchedule != other.doorUnlockSchedule) return false
            if (doorUnlockScheduleRuleUuid != other.doorUnlockScheduleRuleUuid) return false
            if (doorUnlockScheduleUuid != other.doorUnlockScheduleUuid) return false
            if (elevatorDoorType != other.elevatorDoorType) return false
            if (extendedFeatureType != other.extendedFeatureType) return false
            if (fromAreaName != other.fromAreaName) return false
            if (fromAreaUuid != other.fromAreaUuid) return false
            if (interfacePanel != other.interfacePanel) return false
            if (ipAddress != other.ipAddress) return false
            if (isBuiltInDecReader != other.isBuiltInDecReader) return false
            if (isDoorForceMasked != other.isDoorForceMasked) return false
            if (isDoorForceSeen != other.isDoorForceSeen) return false
            if (isDoorHeldMasked != other.isDoorHeldMasked) return false
            if (isDoorHeldSeen != other.isDoorHeldSeen) return false
            if (isDoorUnlockOnRexEnabled != other.isDoorUnlockOnRexEnabled) return false
            if (doorUnlockScheduleEnabled != other.doorUnlockScheduleEnabled) return false
            if (isElevatorDoor != other.isElevatorDoor) return false
            if (isFavorite != other.isFavorite) return false
            if (firstPersonInEnabled != other.firstPersonInEnabled) return false
            if (isLocked != other.isLocked) return false
            if (isOnline != other.isOnline) return false
            if (isReaderAttached != other.isReaderAttached) return false
            if (isTemperatureScreening != other.isTemperatureScreening) return false
            if (lastDoorForceSeenAt != other.lastDoorForceSeenAt) return false
            if (lastDoorHeldSeenAt != other.lastDoorHeldSeenAt) return false
            if (lastOfflineAt != other.lastOfflineAt) return false
            if (lastOnlineAt != other.lastOnlineAt) return false
            if (locationName != other.locationName) return false
            if (locationUuid != other.locationUuid) return false
            if (siteLocation != other.siteLocation) return false
            if (readerAccessType != other.readerAccessType) return false
            if (readerModel != other.readerModel) return false
            if (readerPort != other.readerPort) return false
            if (readerPortUuid != other.readerPortUuid) return false
            if (rex1InputPoint != other.rex1InputPoint) return false
            if (rex1InputPointUuid != other.rex1InputPointUuid) return false
            if (rex2InputPoint != other.rex2InputPoint) return false
            if (rex2InputPointUuid != other.rex2InputPointUuid) return false
            if (toAreaName != other.toAreaName) return false
            if (toAreaUuid != other.toAreaUuid) return false
            if (uuid != other.uuid) return false
            if (label != other.label) return false
            if (allowedAccessGroupUuidsInLockdown != other.allowedAccessGroupUuidsInLockdown) return false
            if (am != other.am) return false
            if (apbact != other.apbact) return false
            if (apbtyp != other.apbtyp) return false
            if (attachedElevatorId != other.attachedElevatorId) return false
            if (attachedElevatorName != other.attachedElevatorName) return false
            if (attachedScheduleStatus != other.attachedScheduleStatus) return false
            if (doorOperatorType != other.doorOperatorType) return false
            // Controller.equals compares its full field set, so any change inside the nested
            // controller makes the two Locks unequal.
            if (controller != other.controller) return false
            if (createdAt != other.createdAt) return false
            if (doorForceAlarmStatus != other.doorForceAlarmStatus) return false
            if (doorHeldOpenAlarmStatus != other.doorHeldOpenAlarmStatus) return false
            if (doorHeldTime != other.doorHeldTime) return false
            if (doorMonitorFlag != other.doorMonitorFlag) return false
            if (doorMonitorLogicalVariable != other.doorMonitorLogicalVariable) return false
            if (doorStatus != other.doorStatus) return false
            if (elev != other.elev) return false
            if (entryAreaId != other.entryAreaId) return false
            if (entryid != other.entryid) return false
            if (exitAreaId != other.exitAreaId) return false
            if (exitid != other.exitid) return false
            if (firstPersonInAccessGroupId != other.firstPersonInAccessGroupId) return false
            if (grantAccessTime != other.grantAccessTime) return false
            if (id != other.id) return false
            if (interfaceId != other.interfaceId) return false
            // Likewise depends on Interface.equals and all of its fields.
            if (interfaceX != other.interfaceX) return false
            if (isDoorForceAlarmEnabled != other.isDoorForceAlarmEnabled) return false
            if (isDoorHeldOpenAlarmEnabled != other.isDoorHeldOpenAlarmEnabled) return false
            if (isLockdown != other.isLockdown) return false
            if (lastDoorForceAlarmAt != other.lastDoorForceAlarmAt) return false
            if (lastDoorHeldOpenAlarmAt != other.lastDoorHeldOpenAlarmAt) return false
            if (lkup != other.lkup) return false
            if (model != other.model) return false
            if (multimanindx != other.multimanindx) return false
            if (pincmd != other.pincmd) return false
            if (psup != other.psup) return false
            if (r != other.r) return false
            if (rdrtyp != other.rdrtyp) return false
            if (rexDoorUnlock != other.rexDoorUnlock) return false
            if (rexOpenTime != other.rexOpenTime) return false
            if (scheduled2faFlag != other.scheduled2faFlag) return false
            if (scheduled2faScheduleId != other.scheduled2faScheduleId) return false
            if (scheduledOpenFlag != other.scheduledOpenFlag) return false
            if (scheduledOpenOutputGroup != other.scheduledOpenOutputGroup) return false
            if (scheduledOpenScheduleId != other.scheduledOpenScheduleId) return false
            if (sn != other.sn) return false
            if (tmout != other.tmout) return false
            if (updatedAt != other.updatedAt) return false
            if (isQuickGrantAllowed != other.isQuickGrantAllowed) return false
            if (isLockUnlockAllowed != other.isLockUnlockAllowed) return false
            if (isScheduleOverriden != other.isScheduleOverriden) return false
            if (hasFirstPersonGoneIn != other.hasFirstPersonGoneIn) return false
            // App-side state takes part in equality here; changing isActionComplete on one copy is
            // enough to make an otherwise identical pair unequal.
            if (isActionComplete != other.isActionComplete) return false
            if (lockAccessType != other.lockAccessType) return false

            return true
        }

        // Non-null booleans contribute 1 or 0.
        override fun hashCode(): Int {
            // Starts at 0 and folds each field in with the multiplier 31, following the same field
            // set as equals so that equal Locks always hash alike.
            var result = 0
            // For an Any? field, Kotlin's nullable hashCode gives 0 when null; since result starts
            // at 0, this first step simply sets result to that hash.
            result = 31 * result + acrNumber.hashCode()
            result = 31 * result + alternateReaderAccessType.hashCode()
            result = 31 * result + alternateReaderPortUuid.hashCode()
            result = 31 * result + antiPassbackDelay.hashCode()
            result = 31 * result + antiPassbackType.hashCode()
            result = 31 * result + controllerUuid.hashCode()
            result = 31 * result + customerUuid.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + doorAccessMode.hashCode()
            result = 31 * result + scheduledDoorAccessMode.hashCode()
            // Int? hashes to its own value or 0 when null, so 15 contributes 15 while a missing
            // time contributes 0.
            result = 31 * result + doorAccessTime.hashCode()
            result = 31 * result + doorExtendedAccessTime.hashCode()
            result = 31 * result + doorAntiPassbackMode.hashCode()
            result = 31 * result + doorHeldOpenAlarmDelay.hashCode()
            result = 31 * result + doorHeldOpenPreAlarmDelay.hashCode()
            result = 31 * result + doorLedMode.hashCode()
            result = 31 * result + doorOfflineMode.hashCode()
            result = 31 * result + doorPositionInputPoint.hashCode()
            result = 31 * result + doorPositionInputPointUuid.hashCode()
            result = 31 * result + doorStrikeMode.hashCode()
            result = 31 * result + doorStrikeOutputPoint.hashCode()
            result = 31 * result + doorStrikeOutputPointUuid.hashCode()
            result = 31 * result + doorUnlockSchedule.hashCode()
            result = 31 * result + doorUnlockScheduleRuleUuid.hashCode()
            result = 31 * result + doorUnlockScheduleUuid.hashCode()
            result = 31 * result + elevatorDoorType.hashCode()
            result = 31 * result + extendedFeatureType.hashCode()
            result = 31 * result + fromAreaName.hashCode()
            result = 31 * result + fromAreaUuid.hashCode()
            result = 31 * result + interfacePanel.hashCode()
            result = 31 * result + ipAddress.hashCode()
            // Boolean? goes through Boolean.hashCode, so true adds 1231, false adds 1237 and null
            // adds 0, unlike the 1-or-0 terms used for non-null flags.
            result = 31 * result + isBuiltInDecReader.hashCode()
            result = 31 * result + isDoorForceMasked.hashCode()
            result = 31 * result + isDoorForceSeen.hashCode()
            result = 31 * result + isDoorHeldMasked.hashCode()
            result = 31 * result + isDoorHeldSeen.hashCode()
            result = 31 * result + isDoorUnlockOnRexEnabled.hashCode()
            result = 31 * result + doorUnlockScheduleEnabled.hashCode()
            result = 31 * result + (if (isElevatorDoor) 1 else 0)
            result = 31 * result + isFavorite.hashCode()
            result = 31 * result + firstPersonInEnabled.hashCode()
            result = 31 * result + (if (isLocked) 1 else 0)
            result = 31 * result + isOnline.hashCode()
            result = 31 * result + isReaderAttached.hashCode()
            result = 31 * result + isTemperatureScreening.hashCode()
            result = 31 * result + lastDoorForceSeenAt.hashCode()
            result = 31 * result + lastDoorHeldSeenAt.hashCode()
            result = 31 * result + lastOfflineAt.hashCode()
            result = 31 * result + lastOnlineAt.hashCode()
            result = 31 * result + locationName.hashCode()
            result = 31 * result + locationUuid.hashCode()
            // Lateinit Strings such as siteLocation throw here if unset, so hashing fails the same
            // way equals does.
            result = 31 * result + siteLocation.hashCode()
            result = 31 * result + readerAccessType.hashCode()
            result = 31 * result + readerModel.hashCode()
            result = 31 * result + readerPort.hashCode()
            result = 31 * result + readerPortUuid.hashCode()
            result = 31 * result + rex1InputPoint.hashCode()
            result = 31 * result + rex1InputPointUuid.hashCode()
            result = 31 * result + rex2InputPoint.hashCode()
            result = 31 * result + rex2InputPointUuid.hashCode()
            result = 31 * result + toAreaName.hashCode()
            result = 31 * result + toAreaUuid.hashCode()
            result = 31 * result + uuid.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + allowedAccessGroupUuidsInLockdown.hashCode()
            // Non-null Int fields are added as they are, without a hashCode call, since an Int is
            // its own hash.
            result = 31 * result + am
            result = 31 * result + apbact
            result = 31 * result + apbtyp
            result = 31 * result + attachedElevatorId.hashCode()
            result = 31 * result + attachedElevatorName.hashCode()
            result = 31 * result + attachedScheduleStatus.hashCode()
            result = 31 * result + doorOperatorType.hashCode()
            // Null controller contributes 0; otherwise Controller.hashCode, which itself reads
            // every lateinit field of the controller.
            result = 31 * result + controller.hashCode()
            result = 31 * result + createdAt.hashCode()
            result = 31 * result + (if (doorForceAlarmStatus) 1 else 0)
            result = 31 * result + (if (doorHeldOpenAlarmStatus) 1 else 0)
            result = 31 * result + doorHeldTime.hashCode()
            result = 31 * result + doorMonitorFlag.hashCode()
            result = 31 * result + doorMonitorLogicalVariable.hashCode()
            result = 31 * result + doorStatus.hashCode()
            result = 31 * result + elev
            result = 31 * result + entryAreaId.hashCode()
            result = 31 * result + entryid
            result = 31 * result + exitAreaId.hashCode()
            result = 31 * result + exitid
            result = 31 * result + firstPersonInAccessGroupId.hashCode()
            result = 31 * result + grantAccessTime.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + interfaceId.hashCode()
            // Same for the nested interface: 0 when null, otherwise Interface.hashCode over its
            // full field set.
            result = 31 * result + interfaceX.hashCode()
            result = 31 * result + (if (isDoorForceAlarmEnabled) 1 else 0)
            result = 31 * result + (if (isDoorHeldOpenAlarmEnabled) 1 else 0)
            result = 31 * result + (if (isLockdown) 1 else 0)
            result = 31 * result + lastDoorForceAlarmAt.hashCode()
            result = 31 * result + lastDoorHeldOpenAlarmAt.hashCode()
            result = 31 * result + lkup
            result = 31 * result + model.hashCode()
            result = 31 * result + multimanindx
            result = 31 * result + pincmd
            result = 31 * result + psup
            result = 31 * result + r.hashCode()
            result = 31 * result + rdrtyp
            result = 31 * result + (if (rexDoorUnlock) 1 else 0)
            result = 31 * result + rexOpenTime.hashCode()
            result = 31 * result + (if (scheduled2faFlag) 1 else 0)
            result = 31 * result + scheduled2faScheduleId.hashCode()
            result = 31 * result + (if (scheduledOpenFlag) 1 else 0)
            result = 31 * result + scheduledOpenOutputGroup.hashCode()
            result = 31 * result + scheduledOpenScheduleId.hashCode()
            result = 31 * result + sn.hashCode()
            result = 31 * result + tmout
            result = 31 * result + updatedAt.hashCode()
            result = 31 * result + (if (isQuickGrantAllowed) 1 else 0)
            result = 31 * result + (if (isLockUnlockAllowed) 1 else 0)
            result = 31 * result + isScheduleOverriden.hashCode()
            result = 31 * result + hasFirstPersonGoneIn.hashCode()
            result = 31 * result + (if (isActionComplete) 1 else 0)
            // Last term, keeping the unannotated lockAccessType in line with equals so mutable app
            // state changes the hash too.
            result = 31 * result + lockAccessType.hashCode()

            // Int arithmetic wraps silently on overflow, so large intermediate values are expected
            // and the result can be any Int, including negative.
            return result
        }

        /**
         * Lists every field for logging; some labels differ from property names, for example
         * scheduleDoorAccessMode, isDoorUnlockScheduleEnabled, doorController,
         * isScheduledOpenFlag, scheduleId and isScheduleOverridden, so searches in log text must
         * use the printed labels.
         */
        override fun toString(): String {
            return "Lock(" +
                    "acrNumber=$acrNumber, " +
                    "alternateReaderAccessType=$alternateReaderAccessType, " +
                    "alternateReaderPortUuid=$alternateReaderPortUuid, " +
                    "antiPassbackDelay=$antiPassbackDelay, " +
                    "antiPassbackType=$antiPassbackType, " +
                    "controllerUuid=$controllerUuid, " +
                    "customerUuid=$customerUuid, " +
                    "description=$description, " +
                    "doorAccessMode=$doorAccessMode, " +
                    "scheduleDoorAccessMode=$scheduledDoorAccessMode, " +
                    "doorAccessTime=$doorAccessTime, " +
                    "doorExtendedAccessTime=$doorExtendedAccessTime, " +
                    "doorAntiPassbackMode=$doorAntiPassbackMode, " +
                    "doorHeldOpenAlarmDelay=$doorHeldOpenAlarmDelay, " +
                    "doorHeldOpenPreAlarmDelay=$doorHeldOpenPreAlarmDelay, " +
                    "doorLedMode=$doorLedMode, " +
                    "doorOfflineMode=$doorOfflineMode, " +
                    "doorPositionInputPoint=$doorPositionInputPoint, " +
                    "doorPositionInputPointUuid=$doorPositionInputPointUuid, " +
                    "doorStrikeMode=$doorStrikeMode, " +
                    "doorStrikeOutputPoint=$doorStrikeOutputPoint, " +
                    "doorStrikeOutputPointUuid=$doorStrikeOutputPointUuid, " +
                    "doorUnlockSchedule=$doorUnlockSchedule, " +
                    "doorUnlockScheduleRuleUuid=$doorUnlockScheduleRuleUuid, " +
                    "doorUnlockScheduleUuid=$doorUnlockScheduleUuid, " +
                    "elevatorDoorType=$elevatorDoorType, " +
                    "extendedFeatureType=$extendedFeatureType, " +
                    "fromAreaName=$fromAreaName, " +
                    "fromAreaUuid=$fromAreaUuid, " +
                    "interfacePanel=$interfacePanel, " +
                    "ipAddress=$ipAddress, " +
                    "isBuiltInDecReader=$isBuiltInDecReader, " +
                    "isDoorForceMasked=$isDoorForceMasked, " +
                    "isDoorForceSeen=$isDoorForceSeen, " +
                    "isDoorHeldMasked=$isDoorHeldMasked, " +
                    "isDoorHeldSeen=$isDoorHeldSeen, " +
                    "isDoorUnlockOnRexEnabled=$isDoorUnlockOnRexEnabled, " +
                    "isDoorUnlockScheduleEnabled=$doorUnlockScheduleEnabled, " +
                    "isElevatorDoor=$isElevatorDoor, " +
                    "isFavorite=$isFavorite, " +
                    "isFirstPersonInEnabled=$firstPersonInEnabled, " +
                    "isLocked=$isLocked, " +
                    "isOnline=$isOnline, " +
                    "isReaderAttached=$isReaderAttached, " +
                    "isTemperatureScreening=$isTemperatureScreening, " +
                    "lastDoorForceSeenAt=$lastDoorForceSeenAt, " +
                    "lastDoorHeldSeenAt=$lastDoorHeldSeenAt, " +
                    "lastOfflineAt=$lastOfflineAt, " +
                    "lastOnlineAt=$lastOnlineAt, " +
                    "locationName=$locationName, " +
                    "locationUuid=$locationUuid, " +
                    "siteLocation=$siteLocation, " +
                    "readerAccessType=$readerAccessType, " +
                    "readerModel=$readerModel, " +
                    "readerPort=$readerPort, " +
                    "readerPortUuid=$readerPortUuid, " +
                    "rex1InputPoint=$rex1InputPoint, " +
                    "rex1InputPointUuid=$rex1InputPointUuid, " +
                    "rex2InputPoint=$rex2InputPoint, " +
                    "rex2InputPointUuid=$rex2InputPointUuid, " +
                    "toAreaName=$toAreaName, " +
                    "toAreaUuid=$toAreaUuid, " +
                    "uuid=$uuid, " +
                    "a=$label, " +
                    "allowedAccessGroupUuidsInLockdown=$allowedAccessGroupUuidsInLockdown, " +
                    "am=$am, " +
                    "apbact=$apbact, " +
                    "apbtyp=$apbtyp, " +
                    "attachedElevatorId=$attachedElevatorId, " +
                    "attachedElevatorName=$attachedElevatorName, " +
                    "attachedScheduleStatus=$attachedScheduleStatus, " +
                    "doorOperatorType=$doorOperatorType, " +
                    "doorController=$controller, " +
                    "createdAt=$createdAt, " +
                    "doorForceAlarmStatus=$doorForceAlarmStatus, " +
                    "doorHeldOpenAlarmStatus=$doorHeldOpenAlarmStatus, " +
                    "doorHeldTime=$doorHeldTime, " +
                    "doorMonitorFlag=$doorMonitorFlag, " +
                    "doorMonitorLogicalVariable=$doorMonitorLogicalVariable, " +
                    "doorStatus=$doorStatus, " +
                    "elev=$elev, " +
                    "entryAreaId=$entryAreaId, " +
                    "entryid=$entryid, " +
                    "exitAreaId=$exitAreaId, " +
                    "exitid=$exitid, " +
                    "firstPersonInAccessGroupId=$firstPersonInAccessGroupId, " +
                    "grantAccessTime=$grantAccessTime, " +
                    "id=$id, " +
                    "interfaceId=$interfaceId, " +
                    "interfaceX=$interfaceX, " +
                    "isDoorForceAlarmEnabled=$isDoorForceAlarmEnabled, " +
                    "isDoorHeldOpenAlarmEnabled=$isDoorHeldOpenAlarmEnabled, " +
                    "isLockdown=$isLockdown, " +
                    "lastDoorForceAlarmAt=$lastDoorForceAlarmAt, " +
                    "lastDoorHeldOpenAlarmAt=$lastDoorHeldOpenAlarmAt, " +
                    "lkup=$lkup, " +
                    "model=$model, " +
                    "multimanindx=$multimanindx, " +
                    "pincmd=$pincmd, " +
                    "psup=$psup, " +
                    "r=$r, " +
                    "rdrtyp=$rdrtyp, " +
                    "rexDoorUnlock=$rexDoorUnlock, " +
                    "rexOpenTime=$rexOpenTime, " +
                    "scheduled2faFlag=$scheduled2faFlag, " +
                    "scheduled2faScheduleId=$scheduled2faScheduleId, " +
                    "isScheduledOpenFlag=$scheduledOpenFlag, " +
                    "scheduledOpenOutputGroup=$scheduledOpenOutputGroup, " +
                    "scheduleId=$scheduledOpenScheduleId, " +
                    "sn=$sn, " +
                    "tmout=$tmout, " +
                    "updatedAt=$updatedAt, " +
                    "isQuickGrantAllowed=$isQuickGrantAllowed, " +
                    "isLockUnLockAllowed=$isLockUnlockAllowed, " +
                    "isScheduleOverridden=$isScheduleOverriden, " +
                    "hasFirstPersonGoneIn=$hasFirstPersonGoneIn, " +
                    "isActionComplete=$isActionComplete, " +
                    "lockAccessType=$lockAccessType" +
                    ")"
        }

        /**
         * Controller attached to a lock. Most fields are private lateinit, so any controller
         * object missing one of those keys leaves a field unset, and equals, hashCode and toString
         * then throw on first read.
         */
        class Controller {
            /**
             * The only nullable field in Controller, mapped from "is_online"; absent means null,
             * not false.
             */
            @SerializedName("is_online")
            var online: Boolean? = null
            /**
             * Non-null status flags default to false when the key is missing and hash as 1 or 0.
             */
            @SerializedName("ac_failure_status")
            private var acFailureStatus: Boolean = false
            @SerializedName("battery_failure_status")
            private var batteryFailureStatus: Boolean = false
            @SerializedName("created_at")
            private lateinit var createdAt: String
            /**
             * Lateinit Any fields accept any JSON value Gson produces for them, but unlike Lock's
             * Any? fields they must be present, or later reads throw.
             */
            @SerializedName("fvd")
            private lateinit var fvd: Any
            @SerializedName("fvn")
            private lateinit var fvn: Any
            @SerializedName("hostname")
            private lateinit var hostname: Any
            /**
             * The JSON "id" is stored as controllerId and printed back as id in toString.
             */
            @SerializedName("id")
            private var controllerId: Int = 0
            @SerializedName("internal_id")
            private var internalId: Int = 0
            @SerializedName("iolinker_rules")
            private lateinit var iolinkerRules: Any
            @SerializedName("last_online_at")
            private lateinit var lastOnlineAt: String
            @SerializedName("location_uuid")
            private lateinit var locationUuid: String
            @SerializedName("mac")
            private lateinit var mac: String
            @SerializedName("model")
            private lateinit var model: String
            @SerializedName("property_id")
            private var propertyId: Int = 0
            @SerializedName("site_location")
            private lateinit var siteLocation: String
            @SerializedName("sn")
            private lateinit var sn: Any
            @SerializedName("status")
            private lateinit var status: String
            @SerializedName("tamper_switch_status")
            private var tamperSwitchStatus: Boolean = false
            @SerializedName("type")
            private lateinit var type: Any
            @SerializedName("updated_at")
            private lateinit var updatedAt: String
            /**
             * The only public lateinit field of Controller, so it is the one other code can read
             * directly.
             */
            @SerializedName("uuid")
            lateinit var uuid: String

            /**
             * Full field comparison with early exit on the first difference; reads every lateinit
             * on both sides.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Controller) return false

                if (online != other.online) return false
                if (acFailureStatus != other.acFailureStatus) return false
                if (batteryFailureStatus != other.batteryFailureStatus) return false
                if (createdAt != other.createdAt) return false
                if (fvd != other.fvd) return false
                if (fvn != other.fvn) return false
                if (hostname != other.hostname) return false
                if (controllerId != other.controllerId) return false
                if (internalId != other.internalId) return false
                if (iolinkerRules != other.iolinkerRules) return false
                if (lastOnlineAt != other.lastOnlineAt) return false
                if (locationUuid != other.locationUuid) return false
                if (mac != other.mac) return false
                if (model != other.model) return false
                if (propertyId != other.propertyId) return false
                if (siteLocation != other.siteLocation) return false
                if (sn != other.sn) return false
                if (status != other.status) return false
                if (tamperSwitchStatus != other.tamperSwitchStatus) return false
                if (type != other.type) return false
                if (updatedAt != other.updatedAt) return false
                if (uuid != other.uuid) return false

                return true
            }

            /**
             * Same 31-multiplier fold starting at 0; a null online adds 0, while the lateinit
             * fields call their own hashCode and so require being set.
             */
            override fun hashCode(): Int {
                var result = 0
                result = 31 * result + online.hashCode()
                result = 31 * result + (if (acFailureStatus) 1 else 0)
                result = 31 * result + (if (batteryFailureStatus) 1 else 0)
                result = 31 * result + createdAt.hashCode()
                result = 31 * result + fvd.hashCode()
                result = 31 * result + fvn.hashCode()
                result = 31 * result + hostname.hashCode()
                result = 31 * result + controllerId
                result = 31 * result + internalId
                result = 31 * result + iolinkerRules.hashCode()
                result = 31 * result + lastOnlineAt.hashCode()
                result = 31 * result + locationUuid.hashCode()
                result = 31 * result + mac.hashCode()
                result = 31 * result + model.hashCode()
                result = 31 * result + propertyId
                result = 31 * result + siteLocation.hashCode()
                result = 31 * result + sn.hashCode()
                result = 31 * result + status.hashCode()
                result = 31 * result + (if (tamperSwitchStatus) 1 else 0)
                result = 31 * result + type.hashCode()
                result = 31 * result + updatedAt.hashCode()
                result = 31 * result + uuid.hashCode()

                return result
            }

            /**
             * Prints online under the label isOnline and controllerId under id, matching the JSON
             * keys rather than the property names.
             */
            override fun toString(): String {
                return "Controller(" +
                        "isOnline=$online, " +
                        "acFailureStatus=$acFailureStatus, " +
                        "batteryFailureStatus=$batteryFailureStatus, " +
                        "createdAt=$createdAt, " +
                        "fvd=$fvd, " +
                        "fvn=$fvn, " +
                        "hostname=$hostname, " +
                        "id=$controllerId, " +
                        "internalId=$internalId, " +
                        "iolinkerRules=$iolinkerRules, " +
                        "lastOnlineAt=$lastOnlineAt, " +
                        "locationUuid=$locationUuid, " +
                        "mac=$mac, " +
                        "model=$model, " +
                        "propertyId=$propertyId, " +
                        "siteLocation=$siteLocation, " +
                        "sn=$sn, " +
                        "status=$status, " +
                        "tamperSwitchStatus=$tamperSwitchStatus, " +
                        "type=$type, " +
                        "updatedAt=$updatedAt, " +
                        "uuid=$uuid" +
                        ")"
            }
        }

        /**
         * Schedule attached to a door; all three fields have safe defaults, so no read here can
         * throw for a missing key.
         */
        class DoorUnlockSchedule {

            /**
             * Private, so it is only reachable through equals, hashCode and toString, yet it still
             * decides equality.
             */
            @SerializedName("uuid")
            private var uuid: String? = null
            /**
             * Public name of the schedule, read from the "name" key; null when absent.
             */
            @SerializedName("name")
            var scheduleName: String? = null

            /**
             * Non-null flag defaulting to false when "is_on" is missing.
             */
            @SerializedName("is_on")
            var scheduleOn: Boolean = false

            /**
             * Equal only when uuid, name and on flag all match; two nulls for uuid or name count
             * as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DoorUnlockSchedule) return false

                if (uuid != other.uuid) return false
                if (scheduleName != other.scheduleName) return false
                if (scheduleOn != other.scheduleOn) return false

                return true
            }

            /**
             * With uuid null, name "A" (hash 65) and on true: result starts at 0, becomes 31*0 +
             * 65 = 65, then 31*65 + 1 = 2016.
             */
            override fun hashCode(): Int {
                var result = uuid.hashCode()
                result = 31 * result + scheduleName.hashCode()
                result = 31 * result + (if (scheduleOn) 1 else 0)
                return result
            }

            /**
             * Prints scheduleOn under the label isScheduleOn.
             */
            override fun toString(): String {
                return "DoorUnlockSchedule(" +
                        "uuid=$uuid, " +
                        "scheduleName=$scheduleName, " +
                        "isScheduleOn=$scheduleOn" +
                        ")"
            }
        }

        /**
         * Interface record nested in a lock; every String and Any field is lateinit, so the whole
         * object needs all those keys present before its methods are called.
         */
        class Interface {
            @SerializedName("ac_failure_status")
            private var acFailureStatus: Boolean = false
            @SerializedName("battery_failure_status")
            private var batteryFailureStatus: Boolean = false
            /**
             * Non-null Int fields default to 0 when their key is absent, so 0 cannot be told apart
             * from missing.
             */
            @SerializedName("controller_id")
            private var controllerId: Int = 0
            @SerializedName("created_at")
            private lateinit var createdAt: String
            @SerializedName("eepromname")
            private lateinit var eepromName: String
            @SerializedName("id")
            private var interfaceId: Int = 0
            /**
             * The JSON key "if" is a Kotlin keyword, so the value is held as interfaceIndex.
             */
            @SerializedName("if")
            private var interfaceIndex: Int = 0
            @SerializedName("is_aux_relay_restart_require")
            private var isAuxRelayRestartRequire: Boolean = false
            @SerializedName("left_aux_relay_status")
            private lateinit var leftAuxRelayStatus: String
            @SerializedName("model")
            private lateinit var model: String
            @SerializedName("right_aux_relay_status")
            private lateinit var rightAuxRelayStatus: String
            @SerializedName("site_location")
            private lateinit var siteLocation: String
            /**
             * Typed Any but lateinit, so it must be present even though its JSON type is not
             * fixed.
             */
            @SerializedName("sn")
            private lateinit var sn: Any
            @SerializedName("tamper_switch_status")
            private var tamperSwitchStatus: Boolean = false
            @SerializedName("targetbaudrate")
            private var targetBaudRate: Int = 0
            @SerializedName("type")
            private lateinit var type: String
            @SerializedName("updated_at")
            private lateinit var updatedAt: String
            /**
             * Private here, unlike Controller's uuid, so only this class's methods read it.
             */
            @SerializedName("uuid")
            private lateinit var uuid: String

            /**
             * Compares all eighteen fields in order and returns false at the first mismatch;
             * lateinit reads throw if unset.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Interface) return false

                if (acFailureStatus != other.acFailureStatus) return false
                if (batteryFailureStatus != other.batteryFailureStatus) return false
                if (controllerId != other.controllerId) return false
                if (createdAt != other.createdAt) return false
                if (eepromName != other.eepromName) return false
                if (interfaceId != other.interfaceId) return false
                if (interfaceIndex != other.interfaceIndex) return false
                if (isAuxRelayRestartRequire != other.isAuxRelayRestartRequire) return false
                if (leftAuxRelayStatus != other.leftAuxRelayStatus) return false
                if (model != other.model) return false
                if (rightAuxRelayStatus != other.rightAuxRelayStatus) return false
                if (siteLocation != other.siteLocation) return false
                if (sn != other.sn) return false
                if (tamperSwitchStatus != other.tamperSwitchStatus) return false
                if (targetBaudRate != other.targetBaudRate) return false
                if (type != other.type) return false
                if (updatedAt != other.updatedAt) return false
                if (uuid != other.uuid) return false

                return true
            }

            /**
             * Integers added as they are, booleans as 1 or 0, and every lateinit field through its
             * own hashCode, starting from 0 with the 31 multiplier.
             */
            override fun hashCode(): Int {
                var result = 0
                result = 31 * result + (if (acFailureStatus) 1 else 0)
                result = 31 * result + (if (batteryFailureStatus) 1 else 0)
                result = 31 * result + controllerId
                result = 31 * result + createdAt.hashCode()
                result = 31 * result + eepromName.hashCode()
                result = 31 * result + interfaceId
                result = 31 * result + interfaceIndex
                result = 31 * result + (if (isAuxRelayRestartRequire) 1 else 0)
                result = 31 * result + leftAuxRelayStatus.hashCode()
                result = 31 * result + model.hashCode()
                result = 31 * result + rightAuxRelayStatus.hashCode()
                result = 31 * result + siteLocation.hashCode()
                result = 31 * result + sn.hashCode()
                result = 31 * result + (if (tamperSwitchStatus) 1 else 0)
                result = 31 * result + targetBaudRate
                result = 31 * result + type.hashCode()
                result = 31 * result + updatedAt.hashCode()
                result = 31 * result + uuid.hashCode()

                return result
            }

            /**
             * Labels follow the JSON keys for some fields, printing eepromname, id and
             * targetbaudrate, and ifX for interfaceIndex.
             */
            override fun toString(): String {
                return "Interface(" +
                        "acFailureStatus=$acFailureStatus, " +
                        "batteryFailureStatus=$batteryFailureStatus, " +
                        "controllerId=$controllerId, " +
                        "createdAt=$createdAt, " +
                        "eepromname=$eepromName, " +
                        "id=$interfaceId, " +
                        "ifX=$interfaceIndex, " +
                        "isAuxRelayRestartRequire=$isAuxRelayRestartRequire, " +
                        "leftAuxRelayStatus=$leftAuxRelayStatus, " +
                        "model=$model, " +
                        "rightAuxRelayStatus=$rightAuxRelayStatus, " +
                        "siteLocation=$siteLocation, " +
                        "sn=$sn, " +
                        "tamperSwitchStatus=$tamperSwitchStatus, " +
                        "targetbaudrate=$targetBaudRate, " +
                        "type=$type, " +
                        "updatedAt=$updatedAt, " +
                        "uuid=$uuid" +
                        ")"
            }
        }
    }

}
