package app.typeprojection;

import app.typeprojection.a_2;
import app.typeprojection.c_2;


import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getArguments is declared non-null; getClassifier may return null.
 */
public interface ReflectType extends a_2 {
    @NotNull
    List<TypeProjection> getArguments();

    @Nullable
    c_2 getClassifier();

}
