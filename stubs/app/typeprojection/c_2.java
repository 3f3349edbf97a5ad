// Stand-in: kotlin.reflect.KClassifier under its lost name c_2 (the reflect copies in app.typeprojection extend it).
package app.typeprojection;

public interface c_2 extends kotlin.reflect.KClassifier {
}
