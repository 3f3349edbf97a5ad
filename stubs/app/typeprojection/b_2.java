// Stand-in: kotlin.reflect.KCallable under its lost name b_2 (the reflect copies in app.typeprojection extend it).
package app.typeprojection;

public interface b_2<R> extends kotlin.reflect.KCallable<R> {
}
