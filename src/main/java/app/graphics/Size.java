/*
 * Integer width and height pair, with an empty singleton companion nested inside.
 */
package app.graphics;

public interface Size {

    public static final class SizeCompanion {
        public static final SizeCompanion INSTANCE = new SizeCompanion();
    }

    int getWidth();
    int getHeight();
}
