package app.typeprojection;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Settable property with two receivers, D and E; its setter always returns Unit.
 */
public interface ReflectMutableProperty2<D, E, V> extends ReflectProperty2<D, E, V>, ReflectProperty<V> {


    @NotNull
    ReflectMutableProperty2Setter<D, E, V> getSetter();

    public interface ReflectMutableProperty2Setter<D, E, V> extends ReflectFunctionUnit<V>, av.o_2<D, E, V, Unit> {
    }
}
