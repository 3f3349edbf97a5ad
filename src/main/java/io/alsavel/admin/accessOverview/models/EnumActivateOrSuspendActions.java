/*
 * Names the two card actions, activate and suspend.
 */
package io.alsavel.admin.accessOverview.models;

public enum EnumActivateOrSuspendActions {
    ACTIVATE_CARDS,
    SUSPEND_CARDS,
}
