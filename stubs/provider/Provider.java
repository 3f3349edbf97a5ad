// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a provider (javax.inject.Provider under a plain name).
// Only the members the sources call; no network, no files.
package provider;

public interface Provider<T> extends javax.inject.Provider<T> {
}
