/*
 * Plain constants naming visitor statuses, with no fields or behavior.
 */
package io.alsavel.admin.visitorManagement.models;

public enum VisitorStatusValue {
    CHECKED_IN,
    CHECKED_OUT,
    DENIED,
    INVITED,
    ARRIVED,
    EXPIRED,
    WALKED_IN,
    CANCELED,
    IN_REVIEW,
    ACCEPTED,
    REGISTERED,
}
