package app.reactive.observer;

import app.reactive.disposable.Disposable;

/**
 * Has no onComplete; only subscription and failure are reported.
 */
public interface ErrorOnlyObserver<T> {
    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
