/*
 * Three card type constants: keycard, mobile and physical.
 */
package io.alsavel.admin.card.constants;

public enum CardType {
    KEYCARD,
    MOBILE,
    PHYSICAL

}
