// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the measurement wrapper (lost name a_2), as MobileApplication's inlined Bugfender init uses it.
// Only the members the sources call; no network, no files.
package u6;

public final class a_2 {
    public final com.google.android.gms.measurement.internal.b0_2 measurement;

    public a_2(com.google.android.gms.measurement.internal.b0_2 measurement) {
        this.measurement = measurement;
    }
}
