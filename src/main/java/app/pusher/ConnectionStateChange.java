package app.pusher;

import com.pusher.client.connection.ConnectionState;

import java.util.logging.Logger;

/**
 * Connection state change event data
 *
 */
public final class ConnectionStateChange {

    /**
     * Logging system.
     */
    public static final Logger LOGGER
            = Logger.getLogger(ConnectionStateChange.class.getName());

    /**
     * The State the pusher connection has changed from
     */
    public final ConnectionState previousState;

    /**
     * The State the pusher connection has changed to
     */
    public final ConnectionState currentState;

    /**
     * Creates an Connection State Change for the provided previous and
     * current states.
     *
     * @param previousState The State the pusher connection has changed from
     * @param currentState  The State the pusher connection has changed to
     */
    public ConnectionStateChange(
            final ConnectionState previousState,
            final ConnectionState currentState) {
        // Equal states are allowed. They are only logged at FINE level, and the object is still
        // built with both fields set.
        if (previousState == currentState) {
            final String warning = "Attempted to create an connection state "
                    + "update where both previous and current state are: "
                    + currentState;
            LOGGER.fine(warning);
        }
        this.previousState = previousState;
        this.currentState = currentState;
    }

    /**
     * Returns {@code true} if {@code obj} is of the same type and has the
     * same properties as this object. Returns {@code false} otherwise.
     *
     * @param obj the object to compare to
     * @return true if the object is identical to this
     */
    @Override
    public final boolean equals(final Object obj) {
        boolean equal = false;
        if (obj != null && obj instanceof ConnectionStateChange) {
            ConnectionStateChange other = (ConnectionStateChange) obj;
            // Both states must match, so a change A->B never equals B->A.
            equal = this.currentState == other.currentState
                    && this.previousState == other.previousState;
        }
        return equal;
    }

    /**
     * Returns a hash code built from the previous and current states.
     *
     * @return a hash code value for this object.
     * @see #equals(Object)
     */
    @Override
    public final int hashCode() {
        // This is the sum of both hashes, so A->B and B->A share a hash while equals keeps them
        // apart. A null state throws NullPointerException here.
        int hashCode = previousState.hashCode();
        hashCode += currentState.hashCode();
        return hashCode;
    }
}
