/*
 * Lets a boolean test on one value throw any checked exception to its caller.
 */
package functional;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
