// Stand-in: the Kotlin compiler's string-building helper for data-class toString under the lost
// name text.StringBuilders (the same role as androidx.appcompat.widget.t1_2). Only the member the
// built sources call: appendAndClose = append the value, then the closing text, and build.
package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendAndClose(StringBuilder builder, Object value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
