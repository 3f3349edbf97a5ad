package app.text2;

import androidx.compose.ui.text.style.ResolvedTextDirection;

import app.graphics.AndroidPath;
import app.graphics.Canvas;
import app.graphics.Shadow;

import app.geometry.FloatRect;

import app.style.TextDecoration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface holding on to the result of paragraph layout.
 */
public interface ParagraphLayout {
    /**
     * Paints the paragraph on a Canvas.
     */
    void paint(@NotNull Canvas canvas, long color, @Nullable Shadow shadow, @Nullable TextDecoration decoration);

    float getFirstBaseline();

    float getLastBaseline();

    /**
     * Maps a character offset to a horizontal position; the flag chooses whether the result is
     * normalized to left-to-right.
     */
    float getHorizontalPositionForOffset(int offset, boolean normalizeToLTR);

    /**
     * {@link ResolvedTextDirection} of the paragraph at the given {@code offset}.
     */
    @NotNull
    ResolvedTextDirection getParagraphDirection(int offset);

    /**
     * {@link ResolvedTextDirection} of the BiDi run of the given {@code offset}.
     */
    @NotNull
    ResolvedTextDirection getBidiRunDirection(int offset);

    /**
     * Returns the boundary of the word at the given {@code offset}, packed into a long.
     */
    long getWordBoundary(int offset);

    /**
     * {@code Path} that encloses the given range of characters.
     *
     * @param startOffset the range's start offset
     * @param endOffset the range's end offset
     */
    @NotNull
    AndroidPath getPathForRange(int startOffset, int endOffset);

    @NotNull
    FloatRect getCursorRect(int offset);

    /**
     * Takes the vertical position as an int, while getLineForY takes a float.
     */
    int getLineForVerticalPosition(int vertical, boolean allowMinus);

    float getLineTop(int lineIndex);

    float getLineBottom(int lineIndex);

    float getLineRight(int index);

    int getLineForOffset(int offset);

    int getLineForY(float y);

    int getLineEndOffset(int lineIndex);

    /**
     * Declared not null, so with no placeholders expect an empty list.
     */
    @NotNull
    List<FloatRect> getPlaceholderRects();

    /**
     * Declared not null; a rect is always returned for the offset.
     */
    @NotNull
    FloatRect getBoundingBox(int offset);

    /**
     * The position arrives packed into a single long rather than as separate coordinates.
     */
    int getOffsetForPosition(long globalGlyphPosition);

    float getHeight();

    float getLineLeft(int lineIndex);
}
