/*
 * Lets a one-argument action throw any checked exception to its caller.
 */
package functional;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
