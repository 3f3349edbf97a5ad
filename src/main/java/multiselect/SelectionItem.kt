/*
 * Holds one choosable entry; isSelected is mutable so that taps can toggle it in place.
 */
package multiselect

data class SelectionItem(val name: String, val id: String, var isSelected:Boolean)
