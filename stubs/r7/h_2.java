// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the API client (no network: it only keeps the dashboard address) (lost name h_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package r7;

public final class h_2 {
    public final String baseUrl;

    public h_2(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
