package app.state;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.MutableState;

import org.jetbrains.annotations.NotNull;

/**
 * A value holder that exposes the policy applied to its updates.
 */
public interface StateHolder<T> extends MutableState<T> {
    /**
     * Declared not null, so implementations must always return a policy.
     */
    @NotNull
    SnapshotMutationPolicy<T> getPolicy();
}
