/*
 * Mutable property view with two receivers; its setter is a three-argument function that takes
 * both receivers, then the new value, and returns Unit.
 */
package app.typeprojection;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

public interface ReflectMutableProperty2<D, E, V> extends ReflectProperty2<D, E, V>, ReflectProperty<V> {


    @NotNull
    ReflectMutableProperty2Setter<D, E, V> getSetter();

    public interface ReflectMutableProperty2Setter<D, E, V> extends ReflectFunctionUnit<V>, Function3<D, E, V, Unit> {
    }
}
