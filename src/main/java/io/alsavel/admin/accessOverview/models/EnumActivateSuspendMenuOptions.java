/*
 * Which activate and suspend menu entries to offer: both, one, or none.
 */
package io.alsavel.admin.accessOverview.models;

public enum EnumActivateSuspendMenuOptions {
   ACTIVATE_AND_SUSPEND_BOTH,
   ACTIVATE_ONLY,
   SUSPEND_ONLY,
   NONE
}
