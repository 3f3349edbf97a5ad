// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the environment (lost name c_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package r8;

import android.content.Context;

public final class c_2 {
    public final Context context;
    public final u4.b0_2 executorProvider;

    public c_2(Context context, u4.b0_2 executorProvider, t6.a_2 formatterWrapper, t6.b_2 formatter,
            u6.a_2 measurementWrapper, com.google.android.gms.measurement.internal.b0_2 measurement,
            s7.e_2 eventStore, tg.a_2 queue) {
        this.context = context;
        this.executorProvider = executorProvider;
    }
}
