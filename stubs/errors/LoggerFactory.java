// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: an upload error type (lost name LoggerFactory).
// Only the members the sources call; no network, no files.
package errors;

public final class LoggerFactory extends RuntimeException {
}
