// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the reset error.
// Only the members the sources call; no network, no files.
package errors;

public final class ResetError extends RuntimeException {
}
