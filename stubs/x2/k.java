// Stand-in: androidx.core's TypedArray.getDrawableOrThrow(0) (core-ktx TypedArrayKt) under its lost
// name x2.k (a = getDrawableOrThrow of index 0).
package x2;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.TypedArrayKt;

public final class k {
    private k() {
    }

    public static Drawable a(TypedArray array) {
        return TypedArrayKt.getDrawableOrThrow(array, 0);
    }
}
