/*
 * Wraps a provider so that its value is computed once and then returned from a cached field on
 * every call. Double-checked locking on this instance keeps concurrent first calls from computing
 * the value twice. UNINITIALIZED marks the empty cache, which lets a null result be cached as
 * well.
 */
package scoping;

import inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of a {@link Provider}
 * using thread-safe double-check locking.
 */
public final class DoubleCheckProvider<T> implements Provider<T> {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public DoubleCheckProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked") 
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // The lock is reentrant, so the delegate may call back into this provider. If that inner
          // call already stored a different value, this throws rather than keep two instances.
          result = delegate.get();
          
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          instance = result;
          
          // The delegate is released after caching and is never called again, because instance is
          // no longer UNINITIALIZED.
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  /**
   * Returns a provider that caches the value from the given delegate provider.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
  // A provider that already caches is returned as is, which avoids wrapping it twice.
  return  delegate instanceof DoubleCheckProvider ? delegate : new DoubleCheckProvider<>(delegate);
  }
}
