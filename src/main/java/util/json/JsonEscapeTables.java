/*
 * Builds two lookup tables for JSON text when the class loads. escapeTable maps an escape letter
 * such as n to the character it denotes, and charClassTable gives a class code to each character
 * below '~'.
 */
package util.json;

import org.jetbrains.annotations.NotNull;

public final class JsonEscapeTables {

    // Maps each escape letter to the character it stands for
    @NotNull
    public static final char[] escapeTable = new char[117];
    // Class code for each character; control characters default to 127
    @NotNull
    public static final byte[] charClassTable = new byte['~'];

    static {

        int i = 0;
        int index = 0;

        do {
            putEscape('u', i);
            i = i + 1;
        } while (i <= 31);

        // Each entry is stored at the letter's index, so escapeTable['n'] holds char 10 and
        // escapeTable['/'] holds '/'.
        putEscape('b', 8);
        putEscape('t', 9);
        putEscape('n', 10);
        putEscape('f', 12);
        putEscape('r', 13);
        putEscape('/', 47);
        putEscape('"', 34);
        putEscape('\\', 92);

        do {
            charClassTable[index] = (byte) 127;
            index = index + 1;
        } while (index <= 32);

        // These assignments must follow the loop, because tab, newline, carriage return and space
        // lie in its 0 to 32 range and would otherwise stay 127.
        charClassTable[9] = (byte) 3;
        charClassTable[10] = (byte) 3;
        charClassTable[13] = (byte) 3;
        charClassTable[32] = (byte) 3;
        charClassTable[44] = (byte) 4;
        charClassTable[58] = (byte) 5;
        charClassTable[123] = (byte) 6;
        charClassTable[125] = (byte) 7;
        charClassTable[91] = (byte) 8;
        charClassTable[93] = (byte) 9;
        charClassTable[34] = (byte) 1;
        charClassTable[92] = (byte) 2;
    }

    public static void putEscape(char where, int idx) {
        if (where != 'u') {
            escapeTable[where] = (char) idx;
        }
    }

}
