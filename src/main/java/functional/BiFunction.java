/*
 * Declares a generic type over two inputs and a result, with no methods.
 */
package functional;

public interface BiFunction<T1, T2, R> {
}
