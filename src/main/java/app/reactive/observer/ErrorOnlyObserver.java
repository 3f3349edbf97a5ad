/*
 * Generic callback contract receiving only subscription and error signals; T appears in no method.
 */
package app.reactive.observer;

import io.reactivex.disposables.Disposable;

public interface ErrorOnlyObserver<T> {
    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
