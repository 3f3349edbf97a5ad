/*
 * Function reflection view whose call result is fixed to Unit, the shape the setters use.
 */
package app.typeprojection;

import kotlin.Unit;

public interface ReflectFunctionUnit<V> extends ReflectFunction<Unit> {
}
