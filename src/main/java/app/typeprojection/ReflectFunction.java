/*
 * Reflection view of a function that adds modifier queries for external, infix, inline, operator
 * and suspend to KCallable.
 */
package app.typeprojection;

import kotlin.reflect.KCallable;

import kotlin.Function;

public interface ReflectFunction<R> extends KCallable<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
