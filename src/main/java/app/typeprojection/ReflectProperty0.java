/*
 * Property view without a receiver. It is itself a zero-argument function that yields the value,
 * and it offers a nullable delegate and a getter of the same shape.
 */
package app.typeprojection;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReflectProperty0<V> extends ReflectProperty<V>, Function0<V> {
    @Nullable
    Object getDelegate();

    @NotNull
    ReflectProperty0Getter<V> getGetter();

    public interface ReflectProperty0Getter<V> extends ReflectPropertyAccessor<V>, Function0<V> {
    }
}
