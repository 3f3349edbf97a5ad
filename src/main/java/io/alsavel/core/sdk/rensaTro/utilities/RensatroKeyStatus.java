/*
 * Two constants, PENDING then ACTIVE, giving ordinals 0 and 1.
 */
package io.alsavel.core.sdk.rensaTro.utilities;

public enum RensatroKeyStatus {
   PENDING, ACTIVE
}
