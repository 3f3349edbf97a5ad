/*
 * Mutable property view with one receiver; its setter is a two-argument function that takes the
 * receiver, then the new value, and returns Unit.
 */
package app.typeprojection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface ReflectMutableProperty1<T, V> extends ReflectProperty1<T, V>, ReflectProperty<V> {


    @NotNull
    ReflectMutableProperty1Setter<T, V> getSetter();

    public interface ReflectMutableProperty1Setter<T, V> extends ReflectFunctionUnit<V>, Function2<T, V, Unit> {
    }
}
