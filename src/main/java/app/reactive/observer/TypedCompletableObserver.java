/*
 * Generic completion-only callback contract whose type parameter T appears in no method signature.
 */
package app.reactive.observer;

import io.reactivex.disposables.Disposable;

public interface TypedCompletableObserver<T> {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
