/*
 * Holds four optional strings, with the third and fourth starting as empty text, and reports
 * whether all four are empty.
 */
package params;

import android.text.TextUtils;

import org.jetbrains.annotations.Nullable;

/**
 * This class holds four optional string values and reports
 * whether all of them are empty.
 */
public final class ShareParams{
    @Nullable
    public String first;
    @Nullable
    public String second;
    @Nullable
    public String third;
    @Nullable
    public String fourth;

    public ShareParams() {
        this.third = "";
        this.fourth = "";
    }

    public final boolean isEmpty(){
        // TextUtils.isEmpty counts both null and "" as empty, so a new instance reports true.
        // Setting any field to non-empty text makes the result false.
        boolean isBooleanings =
                TextUtils.isEmpty(this.first)
                        && TextUtils.isEmpty(null)
                 && TextUtils.isEmpty(this.second)
                        && TextUtils.isEmpty(null)
                 && TextUtils.isEmpty(this.third)
                        && TextUtils.isEmpty(this.fourth);

        return isBooleanings;
    }
}
