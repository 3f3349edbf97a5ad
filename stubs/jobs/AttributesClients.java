// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a task result with an optional error.
// Only the members the sources call; no network, no files.
package jobs;

public final class AttributesClients<T> {
    public final T value;
    public final Throwable error;

    public AttributesClients(T value) {
        this(value, null);
    }

    public AttributesClients(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
