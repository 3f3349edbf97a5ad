/*
 * Type view that exposes its type-argument projections as a list and a classifier that may be
 * null, alongside annotations from KAnnotatedElement.
 */
package app.typeprojection;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;


import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReflectType extends KAnnotatedElement {
    @NotNull
    List<TypeProjection> getArguments();

    @Nullable
    KClassifier getClassifier();

}
