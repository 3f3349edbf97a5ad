package app.typeprojection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Property read through one receiver T; getDelegate needs that receiver and may return null.
 */
public interface ReflectProperty1<T, V> extends ReflectProperty<V>, av.k<T, V> {
    @Nullable
    Object getDelegate(T receiver);


    @NotNull
    ReflectProperty1Getter<T, V> getGetter();

    public interface ReflectProperty1Getter<T, V> extends ReflectPropertyAccessor<V>, av.k<T, V> {
    }
}
