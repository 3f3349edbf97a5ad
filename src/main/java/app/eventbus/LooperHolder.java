package app.eventbus;

import android.os.Looper;

/**
 * Holds a looper.
 *
 */
public final class LooperHolder {

    /**
     * Looper instance.
     */
    public final Looper looper;

    /**
     * Constructor.
     *
     * @param loop looper instance to bind with
     */
    public LooperHolder(final Looper loop) {
        // The looper is fixed at construction and is stored as given, including null.
        this.looper = loop;
    }
}
