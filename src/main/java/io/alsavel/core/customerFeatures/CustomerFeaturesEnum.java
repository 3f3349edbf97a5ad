/*
 * Enum with a single constant, USER_GROUP; it declares no fields or methods.
 */
package io.alsavel.core.customerFeatures;

public enum CustomerFeaturesEnum {

    USER_GROUP,
}
