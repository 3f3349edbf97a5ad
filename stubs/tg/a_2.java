// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the event queue (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package tg;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class a_2 extends ConcurrentLinkedQueue<Object> {
}
