// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the init marker (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package e8;

public final class a_2 {
}
