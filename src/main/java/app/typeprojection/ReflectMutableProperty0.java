/*
 * Mutable property view without a receiver; its setter, as a one-argument function, takes the new
 * value and returns Unit.
 */
package app.typeprojection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ReflectMutableProperty0<V> extends ReflectProperty0<V>, ReflectProperty<V> {


    @NotNull
    ReflectMutableProperty0Setter<V> getSetter();

    public interface ReflectMutableProperty0Setter<V> extends ReflectFunctionUnit<V>, Function1<V, Unit> {
    }
}
