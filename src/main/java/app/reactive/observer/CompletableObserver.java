/*
 * Callback contract for an operation that yields no values, only subscription, completion and
 * error signals.
 */
package app.reactive.observer;

import io.reactivex.disposables.Disposable;

public interface CompletableObserver {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
