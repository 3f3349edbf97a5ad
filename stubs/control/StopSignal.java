// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the stop signal.
// Only the members the sources call; no network, no files.
package control;

public final class StopSignal extends Exception {
}
