package app.state;

import app.runtime.UpdatePolicy;
import app.runtime.ValueHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A value holder that exposes the policy applied to its updates.
 */
public interface StateHolder<T> extends ValueHolder<T> {
    /**
     * Declared not null, so implementations must always return a policy.
     */
    @NotNull
    UpdatePolicy<T> getPolicy();
}
