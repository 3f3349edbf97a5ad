/*
 * Static helpers that build strings and keep lists in a map.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;

public final class StringHelpers {
    public static String appendClassName(Object receiver, String prefix) {
        String name = receiver.getClass().getName();
        // The prefix comes first, so prefix "x:" with a String receiver gives
        // "x:java.lang.String".
        return prefix.concat(name);
    }

    /**
     * Returns the builder's whole content, not only the appended string.
     */
    public static String internAndAppend(String str, StringBuilder receiver) {
        receiver.append(str.intern());
        return receiver.toString();
    }

    /**
     * Stores current under the boxed key, replacing any earlier list, then returns a new list of
     * the given capacity that already holds str.
     */
    public static ArrayList putAndCreateList(int value, HashMap map, ArrayList current, int capacity, String str) {
        map.put(value, current);
        ArrayList newList = new ArrayList<>(capacity);
        newList.add(str);
        return newList;
    }

    public static void appendAll(StringBuilder receiver, String s1, String s2, String s3, String s4) {
        receiver.append(s1);
        receiver.append(s2);
        receiver.append(s3);
        receiver.append(s4);
    }
}
