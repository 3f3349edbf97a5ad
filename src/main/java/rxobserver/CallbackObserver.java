/*
 * Observer that passes each item to a supplied consumer and uses fixed defaults for the error,
 * completion and subscribe callbacks. It is its own disposable: the AtomicReference it extends
 * holds the upstream disposable until a terminal signal or dispose swaps in DISPOSED. After that,
 * items and completion are ignored, and errors go to ErrorHooks.
 */
package rxobserver;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import app.reactive.disposable.DisposableResource;
import app.reactive.observer.StreamObserver;
import app.reactive.plugins.ErrorHooks;
import app.validation.ServiceValidator;

import functional.ThrowingAction;
import functional.ThrowingConsumer;
import functional.defaults.Callbacks;

public final class CallbackObserver<T> extends AtomicReference<DisposableResource> implements StreamObserver<T>, DisposableResource {
    public final ThrowingAction onCompleteAction;
    public final ThrowingConsumer<? super Throwable> onErrorAction;
    public final ThrowingConsumer<? super T> onNextAction;
    public final ThrowingConsumer<? super DisposableResource> onSubscribeAction;

    /**
     * Only the item consumer comes from the caller; errors go to Callbacks.REPORT_ERROR.
     */
    public CallbackObserver(ThrowingConsumer onNext) {
        Callbacks.ErrorReporter onError = Callbacks.REPORT_ERROR;
        Callbacks.EmptyAction onComplete = Callbacks.EMPTY_ACTION;
        Callbacks.EmptyConsumer onSubscribe = Callbacks.EMPTY_CONSUMER;
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onSubscribeAction = onSubscribe;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            // Marked disposed before the callback runs, so a re-entrant signal is ignored.
            lazySet(DisposableHelper.DISPOSED);
            try {
                // only a null check of the completion action remains
                this.onCompleteAction.getClass();
            } catch (Throwable t) {
                ServiceValidator.rethrowIfFatal(t);
                ErrorHooks.report(t);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                this.onErrorAction.accept(e);
            } catch (Throwable t) {
                ServiceValidator.rethrowIfFatal(t);
                // Both the original error and the callback's failure are reported together.
                ErrorHooks.report(new CompositeException(e, t));
            }
        } else {
            // An error after termination or disposal skips the callback.
            ErrorHooks.report(e);
        }
    }

    @Override
    public final void onNext(T value) {
        if (!isDisposed()) {
            try {
                this.onNextAction.accept(value);
            } catch (Throwable t) {
                ServiceValidator.rethrowIfFatal(t);
                ((DisposableResource) get()).dispose();
                onError(t);
            }
        }
    }

    @Override
    public final void onSubscribe(DisposableResource d) {
        // setOnce keeps the first subscription; a later one is not accepted.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                this.onSubscribeAction.accept(this);
            } catch (Throwable t) {
                ServiceValidator.rethrowIfFatal(t);
                // If the subscribe callback fails, the new subscription is dropped and the failure
                // is routed through onError.
                d.dispose();
                onError(t);
            }
        }
    }
}
