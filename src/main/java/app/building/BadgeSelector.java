/*
 * Holds a mutable list of location rows, each a plain bean with one getter and one setter per
 * field and no logic of its own. The outer object only owns the list: callers add, read and change
 * LocationItem instances in place, so the list and every row are shared by reference with whoever
 * holds them. Getters return the stored objects themselves, and setters keep the passed
 * references, lists included. Every field starts at its Java default (null, zero or false), except
 * the elevator access list, which starts empty.
 */
package app.building;

import java.util.ArrayList;

/**
 * The location rows of the location list: LocationListViewModel fills one LocationItem per user
 * location and the adapters and bindings read them back.
 */
public final class BadgeSelector {
    /**
     * The reference is final but the list is a plain ArrayList, so rows are added, removed or
     * cleared in place rather than the list being replaced.
     */
    public final ArrayList<LocationItem> items = new ArrayList<>();

    /**
     * Static, so rows can be created without a BadgeSelector and then added to any instance's
     * list.
     */
    public static final class LocationItem {
        /**
         * Stays 0 until setId is called.
         */
        private int id;
        private String name;
        private String locationUuid;
        private String addressLine2;
        private String customerUuid;
        private String locationType;
        private boolean active;
        private boolean buildingAccess;
        private boolean defaultRole;
        private boolean hasAccess;
        private boolean buildingLocked;
        private String syncStatus;
        private String buildingName;
        private String syncRequestUuid;
        private String address;
        private String tenantUuid;
        private String tenantType;
        private String role;
        private String roleUuid;
        private String accessGroup;
        /**
         * Starts null, unlike elevatorAccessUuids, so readers must handle a missing list.
         */
        private ArrayList<String> accessGroupUuids;
        private String floorGroupUuid;
        private String floorGroupName;
        private String elevatorAccessGroup;
        /**
         * The only field with a starting value: getElevatorAccessUuids returns an empty list, not
         * null, until a setter passes null.
         */
        private ArrayList<String> elevatorAccessUuids = new ArrayList<>();
        private String buildingAccessGroup;
        /**
         * Starts null, like accessGroupUuids.
         */
        private ArrayList<String> buildingAccessUuids;
        /**
         * Elements are typed as Object, so no shape is enforced on them here.
         */
        private ArrayList<Object> customAttributes;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getLocationUuid() { return locationUuid; }
        public void setLocationUuid(String locationUuid) { this.locationUuid = locationUuid; }
        public String getAddressLine2() { return addressLine2; }
        public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
        public String getCustomerUuid() { return customerUuid; }
        public void setCustomerUuid(String customerUuid) { this.customerUuid = customerUuid; }
        public String getLocationType() { return locationType; }
        public void setLocationType(String locationType) { this.locationType = locationType; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public boolean isBuildingAccess() { return buildingAccess; }
        public void setBuildingAccess(boolean buildingAccess) { this.buildingAccess = buildingAccess; }
        public boolean isDefaultRole() { return defaultRole; }
        public void setDefaultRole(boolean defaultRole) { this.defaultRole = defaultRole; }
        /**
         * Named with get rather than is, so Kotlin callers read it as hasAccess while the other
         * booleans appear as isActive, isBuildingAccess and so on.
         */
        public boolean getHasAccess() { return hasAccess; }
        public void setHasAccess(boolean hasAccess) { this.hasAccess = hasAccess; }
        public boolean isBuildingLocked() { return buildingLocked; }
        public void setBuildingLocked(boolean buildingLocked) { this.buildingLocked = buildingLocked; }
        public String getSyncStatus() { return syncStatus; }
        public void setSyncStatus(String syncStatus) { this.syncStatus = syncStatus; }
        public String getBuildingName() { return buildingName; }
        public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
        public String getSyncRequestUuid() { return syncRequestUuid; }
        public void setSyncRequestUuid(String syncRequestUuid) { this.syncRequestUuid = syncRequestUuid; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getTenantUuid() { return tenantUuid; }
        public void setTenantUuid(String tenantUuid) { this.tenantUuid = tenantUuid; }
        public String getTenantType() { return tenantType; }
        public void setTenantType(String tenantType) { this.tenantType = tenantType; }
        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
        public String getRoleUuid() { return roleUuid; }
        public void setRoleUuid(String roleUuid) { this.roleUuid = roleUuid; }
        public String getAccessGroup() { return accessGroup; }
        public void setAccessGroup(String accessGroup) { this.accessGroup = accessGroup; }
        /**
         * Returns the stored list itself: adding to it changes this row's list.
         */
        public ArrayList<String> getAccessGroupUuids() { return accessGroupUuids; }
        /**
         * Keeps the caller's list by reference; later changes to that list show up in this row.
         */
        public void setAccessGroupUuids(ArrayList<String> accessGroupUuids) { this.accessGroupUuids = accessGroupUuids; }
        public String getFloorGroupUuid() { return floorGroupUuid; }
        public void setFloorGroupUuid(String floorGroupUuid) { this.floorGroupUuid = floorGroupUuid; }
        public String getFloorGroupName() { return floorGroupName; }
        public void setFloorGroupName(String floorGroupName) { this.floorGroupName = floorGroupName; }
        public String getElevatorAccessGroup() { return elevatorAccessGroup; }
        public void setElevatorAccessGroup(String elevatorAccessGroup) { this.elevatorAccessGroup = elevatorAccessGroup; }
        public ArrayList<String> getElevatorAccessUuids() { return elevatorAccessUuids; }
        /**
         * Passing null replaces the initial empty list, after which the getter returns null.
         */
        public void setElevatorAccessUuids(ArrayList<String> elevatorAccessUuids) { this.elevatorAccessUuids = elevatorAccessUuids; }
        public String getBuildingAccessGroup() { return buildingAccessGroup; }
        public void setBuildingAccessGroup(String buildingAccessGroup) { this.buildingAccessGroup = buildingAccessGroup; }
        public ArrayList<String> getBuildingAccessUuids() { return buildingAccessUuids; }
        public void setBuildingAccessUuids(ArrayList<String> buildingAccessUuids) { this.buildingAccessUuids = buildingAccessUuids; }
        public ArrayList<Object> getCustomAttributes() { return customAttributes; }
        public void setCustomAttributes(ArrayList<Object> customAttributes) { this.customAttributes = customAttributes; }
        // Set by the add/edit location screen: the picked role is restricted, and the user
        // location a building access edit updates.
        private boolean restricted;
        /**
         * Null until the add/edit location screen sets it.
         */
        private String userLocationUuid;
        public boolean isRestricted() { return restricted; }
        public void setRestricted(boolean restricted) { this.restricted = restricted; }
        public String getUserLocationUuid() { return userLocationUuid; }
        public void setUserLocationUuid(String userLocationUuid) { this.userLocationUuid = userLocationUuid; }
    }
}
