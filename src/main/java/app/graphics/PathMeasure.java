/*
 * Measures an AndroidPath set through setPath, giving its length and copying the stretch between
 * two distances into a destination path.
 */
package app.graphics;

import androidx.compose.ui.graphics.AndroidPath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PathMeasure {
    float getLength();
    boolean getSegment(float startDistance, float stopDistance, @NotNull AndroidPath destination);
    void setPath(@Nullable AndroidPath path);
}
