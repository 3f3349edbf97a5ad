// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the log formatter (lost name b_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package t6;

public final class b_2 {
}
