/*
 * Defines path building with absolute and relative variants of move, line, quadratic and cubic
 * segments, plus closing, appending a Figure and reset. op combines two paths with an int-coded
 * operation and returns a boolean.
 */
package app.graphics;

import app.geometry.Figure;

import org.jetbrains.annotations.NotNull;

public interface Path2 {

    boolean isEmpty();

    void relativeMoveTo(float x, float y);

    void moveTo(float x, float y);

    void relativeLineTo(float dx, float dy);

    void lineTo(float x, float y);

    void close();

    void relativeCubicTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3);
    void cubicTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3);

    void addPath(@NotNull Figure path);

    void relativeQuadTo(float dx1, float dy1, float dx2, float dy2);
    void quadTo(float dx1, float dy1, float dx2, float dy2);

    boolean op(@NotNull Path2 path1, @NotNull Path2 path2, int operation);

    void reset();
}
