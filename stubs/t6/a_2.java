// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the formatter wrapper (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package t6;

public final class a_2 {
    public final b_2 formatter;

    public a_2(b_2 formatter) {
        this.formatter = formatter;
    }
}
