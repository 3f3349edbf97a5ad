/*
 * Enum with a single constant and no fields or methods.
 */
package io.alsavel.splash.models;

public enum TargetBrowsers {

    MICROSOFT_EDGE
}
