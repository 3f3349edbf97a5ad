/*
 * Enumerates eight registration states; their declaration order fixes each constant's ordinal
 * value.
 */
package io.alsavel.safeWorkPlace.checkInStatus;

public enum RegistrationStatus {
    APPROVED,
    DENIED,
    CAPACITY_REACHED,
    REGISTRATION_OPEN,
    REGISTRATION_NOT_OPEN,
    REGISTRATION_CLOSED,
    CHECKED_OUT,
    REQUESTED
}
