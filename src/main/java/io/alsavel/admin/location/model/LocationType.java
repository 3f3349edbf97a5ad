/*
 * Six constants naming location kinds, ending with an UNKNOWN value.
 */
package io.alsavel.admin.location.model;

public enum LocationType {
    ENTERPRISE_BUILDING,
    ENTERPRISE_SINGLE,
    ENTERPRISE_MULTI,
    OFFICE,
    COMMUNITY,
    UNKNOWN
}
