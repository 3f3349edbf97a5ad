// Stand-in: kotlin.jvm.functions.Function1 under its lost name av.k.
package av;

public interface k<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
