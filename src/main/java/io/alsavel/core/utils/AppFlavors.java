/*
 * Enumerates six named flavors; declaration order fixes each constant's ordinal.
 */
package io.alsavel.core.utils;

public enum AppFlavors {
    dev,
    mercury,
    qa,
    stage,
    stage2,
    prod
}
