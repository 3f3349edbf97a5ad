// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the engine's start task (with no network there is nothing to send) (lost name d_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package b8;

public final class d_2 implements Runnable {
    public final c_2 engine;

    public d_2(c_2 engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
    }
}
