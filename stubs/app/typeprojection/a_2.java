// Stand-in: kotlin.reflect.KAnnotatedElement under its lost name a_2 (the reflect copies in app.typeprojection extend it).
package app.typeprojection;

public interface a_2 extends kotlin.reflect.KAnnotatedElement {
}
