/*
 * A media3 ListenerSet event that casts its receiver to AnalyticsListener, plus static helpers for
 * a linear formula, exception text, string interning and list-to-map bookkeeping.
 */
package app.codec;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class FormatCallback implements androidx.media3.common.util.ListenerSet.Event {
    public FormatCallback(AnalyticsListener.EventTime event, Format format, DecoderReuseEvaluation result) {}

    /**
     * The cast throws ClassCastException for a receiver that is not an AnalyticsListener, and
     * getClass throws NullPointerException on null.
     */
    @Override
    public void invoke(Object receiver) {
        ((AnalyticsListener) receiver).getClass();
    }

    /**
     * Computes (a - b) * t + c; for a=10, b=4, t=0.5, c=1 the result is 6 * 0.5 + 1 = 4.
     */
    public static float lerp(float a, float b, float t, float c) {
        float result = (a - b) * t + c;
        return result;
    }

    public static String appendException(Exception receiver, StringBuilder sb) {
        sb.append(receiver.toString());
        return sb.toString();
    }

    public static String internChars(char[] chars) {
        String str = new String(chars);
        return str.intern();
    }

    /**
     * Adds str to list, stores next under the boxed key, replacing any earlier entry, and returns
     * a fresh empty list with the given initial capacity.
     */
    public static ArrayList addAndPut(ArrayList list, String str, int key, HashMap map, ArrayList next, int capacity) {
        list.add(str);
        map.put(key, next);
        ArrayList newList = new ArrayList<>(capacity);
        return newList;
    }
}
