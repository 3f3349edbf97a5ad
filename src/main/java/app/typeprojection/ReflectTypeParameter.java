package app.typeprojection;

import app.typeprojection.c_2;

import kotlin.reflect.KVariance;

import org.jetbrains.annotations.NotNull;

/**
 * The name and variance are both declared non-null; variance uses Kotlin's KVariance values.
 */
public interface ReflectTypeParameter extends c_2 {
    @NotNull
    String getName();

    @NotNull
    KVariance getVariance();
}
