/*
 * Holds a single constant, BUTTON, and declares no fields or methods.
 */
package io.alsavel.core.sdk.rensaTro.utilities;

public enum IntentTriggerType {
    BUTTON
}
