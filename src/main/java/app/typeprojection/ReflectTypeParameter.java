/*
 * Type-parameter classifier that exposes its declared name and its variance.
 */
package app.typeprojection;

import kotlin.reflect.KClassifier;

import kotlin.reflect.KVariance;

import org.jetbrains.annotations.NotNull;

public interface ReflectTypeParameter extends KClassifier {
    @NotNull
    String getName();

    @NotNull
    KVariance getVariance();
}
