/*
 * Declares a public class with no fields or methods.
 */
package ranges;

public class RangeHolder {
}
