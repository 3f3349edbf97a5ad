// Stand-in: org.greenrobot.eventbus.EventBus under its lost name app.eventbus.b_2 (the tree's
// app.eventbus is a copy of the library's internals). b() = getDefault(), e = post, k = unregister.
package app.eventbus;

import org.greenrobot.eventbus.EventBus;

public final class b_2 {
    private static final b_2 DEFAULT = new b_2();

    public static b_2 b() {
        return DEFAULT;
    }

    public void e(Object event) {
        EventBus.getDefault().post(event);
    }

    public void k(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
