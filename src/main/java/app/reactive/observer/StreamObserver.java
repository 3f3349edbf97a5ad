/*
 * Callback contract for a value stream: subscription, each item through onNext, then completion or
 * error.
 */
package app.reactive.observer;

import io.reactivex.disposables.Disposable;

public interface StreamObserver<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);

    void onSubscribe(Disposable disposable);
}
