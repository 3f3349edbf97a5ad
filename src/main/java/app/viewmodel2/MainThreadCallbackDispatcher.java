/*
 * Holds a set of callbacks and runs every one of them on demand, but only from the Android main
 * thread; the main thread is looked up once and kept in a shared static field.
 */
package app.viewmodel2;

import android.os.Looper;

import callbacks.Callback;
import app.di.CallbackRegistry;

import java.util.HashSet;

public final class MainThreadCallbackDispatcher implements CallbackRegistry {
    public final HashSet callbacks = new HashSet<>();

    public final void dispatchCallbacks() {
        // Caches the main looper's thread on first call so later calls only compare references.
        if (androidx.databinding.a_2.e == null) {
            androidx.databinding.a_2.e = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != androidx.databinding.a_2.e) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        // HashSet order is unspecified, so callbacks must not depend on running in any order.
        for (Callback callback : (HashSet<Callback>) callbacks) {
            callback.invoke();
        }
    }
}
