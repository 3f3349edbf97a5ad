/*
 * Two kinds of access group, elevator and door, as plain enum constants.
 */
package io.alsavel.admin.visitorManagement.visitorAccessGroups.model;

public enum AccessGroupType {
    ELEVATOR,
    DOOR
}
