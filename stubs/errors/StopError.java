// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the stop error.
// Only the members the sources call; no network, no files.
package errors;

public final class StopError extends RuntimeException {
}
