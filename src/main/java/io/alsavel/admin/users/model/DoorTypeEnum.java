/*
 * Two constants, DOOR and ELEVATOR, carrying no data of their own.
 */
package io.alsavel.admin.users.model;

public enum DoorTypeEnum {
    DOOR,ELEVATOR
}
