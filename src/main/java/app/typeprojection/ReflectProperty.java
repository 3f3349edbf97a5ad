package app.typeprojection;

import app.typeprojection.b_2;

/**
 * ReflectPropertyAccessor is the common parent of every property getter interface.
 */
public interface ReflectProperty<V> extends b_2<V> {
    boolean isConst();

    boolean isLateinit();

    public interface ReflectPropertyAccessor<V> extends ReflectFunction<V> {
    }
}
