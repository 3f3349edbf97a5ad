// Stand-in: a copied Guava precondition under a lost name (q = checkNonnegative), mapped onto Guava's Preconditions.
package com.google.android.gms.internal.measurement;

import com.google.common.base.Preconditions;

public final class j8_2 {
    private j8_2() {
    }

    public static int q(int value, String name) {
        Preconditions.checkArgument(value >= 0, "%s cannot be negative but was: %s", name, value);
        return value;
    }
}
