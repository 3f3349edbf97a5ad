/*
 * Property view with two receivers, D then E. As a two-argument function it yields the value, and
 * both its delegate lookup and its getter take the same two receivers.
 */
package app.typeprojection;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReflectProperty2<D, E, V> extends ReflectProperty<V>, Function2<D, E, V> {
    @Nullable
    Object getDelegate(D dReceiver, E eReceiver);

    @NotNull
    ReflectProperty2Getter<D, E, V> getGetter();

    public interface ReflectProperty2Getter<D, E, V> extends ReflectPropertyAccessor<V>, Function2<D, E, V> {
    }
}
