// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the SDK version provider (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package g8;

public final class a_2 {
    public final String version;

    public a_2(String version) {
        this.version = version;
    }
}
