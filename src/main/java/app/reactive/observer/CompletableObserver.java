package app.reactive.observer;

import app.reactive.disposable.Disposable;

/**
 * Callbacks for work that finishes or fails without emitting values.
 */
public interface CompletableObserver {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(Disposable disposable);
}
