package app.codec;

import org.jetbrains.annotations.Nullable;

/**
 * value starts null and may be set back to null at any time.
 */
public final class OptionalFloat {

    @Nullable
    public Float value;

}
