/*
 * Three constants, BLE, PERMISSION and SERVICE, with no fields or methods.
 */
package io.alsavel.core.sdk.rensaTro.utilities;

public enum BtLatchType {
    BLE, PERMISSION, SERVICE
}
