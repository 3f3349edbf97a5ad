/*
 * Property view with one receiver. As a one-argument function it maps a receiver to the value, and
 * both its delegate lookup and its getter take that receiver.
 */
package app.typeprojection;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReflectProperty1<T, V> extends ReflectProperty<V>, Function1<T, V> {
    @Nullable
    Object getDelegate(T receiver);


    @NotNull
    ReflectProperty1Getter<T, V> getGetter();

    public interface ReflectProperty1Getter<T, V> extends ReflectPropertyAccessor<V>, Function1<T, V> {
    }
}
