// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the event store (lost name e_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package s7;

public final class e_2 {
    public final tg.a_2 queue;

    public e_2() {
        this(new tg.a_2());
    }

    public e_2(tg.a_2 queue) {
        this.queue = queue;
    }
}
