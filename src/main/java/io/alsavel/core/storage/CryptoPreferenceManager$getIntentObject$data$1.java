/*
 * Empty subclass of TypeCapture that fixes its type argument to Object.
 */
package io.alsavel.core.storage;

import app.types.TypeCapture;

public final class CryptoPreferenceManager$getIntentObject$data$1 extends TypeCapture<Object> {
}
