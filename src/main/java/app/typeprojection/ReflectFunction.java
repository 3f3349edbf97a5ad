package app.typeprojection;

import app.typeprojection.b_2;

import kotlin.Function;

/**
 * Modifier flags for a function; isSuspend restates a declaration inherited from a supertype.
 */
public interface ReflectFunction<R> extends b_2<R>, Function<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
