// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the network failure.
// Only the members the sources call; no network, no files.
package network;

public final class NetworkException extends RuntimeException {
    public NetworkException() {
        super("no network in the remote-logging stand-in");
    }
}
