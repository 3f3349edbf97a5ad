// Stand-in: androidx.core's TypedArray.getDrawableOrThrow(0) (core-ktx TypedArrayKt) under the name
// styling.TypedArrays.requireDrawable.
package styling;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.TypedArrayKt;

public final class TypedArrays {
    private TypedArrays() {
    }

    public static Drawable requireDrawable(TypedArray array) {
        return TypedArrayKt.getDrawableOrThrow(array, 0);
    }
}
