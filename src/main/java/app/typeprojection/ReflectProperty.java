/*
 * Property view that adds const and lateinit queries to KCallable, plus an accessor base type that
 * is also a function view.
 */
package app.typeprojection;

import kotlin.reflect.KCallable;

public interface ReflectProperty<V> extends KCallable<V> {
    boolean isConst();

    boolean isLateinit();

    public interface ReflectPropertyAccessor<V> extends ReflectFunction<V> {
    }
}
