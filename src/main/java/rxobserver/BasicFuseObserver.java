/*
 * Base for an operator's observer that receives T from upstream and emits R to a downstream
 * StreamObserver, while also presenting itself as a FusedQueue. It relays the subscription by
 * handing itself downstream, lets at most one terminal event through, and sends errors arriving
 * after termination to ErrorHooks instead.
 */
package rxobserver;

import io.reactivex.internal.disposables.DisposableHelper;

import app.reactive.disposable.DisposableResource;
import app.reactive.fuseable.FusedQueue;
import app.reactive.observer.StreamObserver;
import app.reactive.plugins.ErrorHooks;

public abstract class BasicFuseObserver<T, R> implements StreamObserver<T>, FusedQueue<R> {
    public final StreamObserver<? super R> downstream;
    public boolean done;
    public FusedQueue<T> queueDisposable;
    public DisposableResource upstream;

    public BasicFuseObserver(StreamObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (this.done) {
            ErrorHooks.report(t);
            return;
        }
        this.done = true;
        this.downstream.onError(t);
    }

    @Override
    public final void onSubscribe(DisposableResource d) {
        // Refuses a null or repeated subscription, so upstream is set once.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // Stays null unless upstream supports fusion.
            if (d instanceof FusedQueue) {
                this.queueDisposable = (FusedQueue) d;
            }
            this.downstream.onSubscribe(this);
        }
    }
}
