/*
 * Declares the selection mode Mode, with the values Single and Multiple.
 */
package io.alsavel.core.widget.swipeListComponent.util;

public final class Attributes {
   public enum Mode {
      Single,
      Multiple
   }
}
