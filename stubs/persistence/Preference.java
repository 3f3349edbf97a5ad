// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a stored preference, held in memory.
// Only the members the sources call; no network, no files.
package persistence;

public final class Preference<T> {
    public T value;
}
