package app.typeprojection;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * A settable property with no receiver; getSetter never returns null.
 */
public interface ReflectMutableProperty0<V> extends ReflectProperty0<V>, ReflectProperty<V> {


    @NotNull
    ReflectMutableProperty0Setter<V> getSetter();

    public interface ReflectMutableProperty0Setter<V> extends ReflectFunctionUnit<V>, av.k<V, Unit> {
    }
}
