// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the support info.
// Only the members the sources call; no network, no files.
package support;

public final class SupportInfo {
}
