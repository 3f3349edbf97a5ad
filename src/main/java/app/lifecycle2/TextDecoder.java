/*
 * Builds a short string from keyBytes and three numeric arguments and writes it into classData[0].
 * It works like ReflectiveDecoder.decodeBytes but adds each key instead of subtracting it, and its
 * key table is filled by initKeys in the static block.
 */
package app.lifecycle2;

/**
 * Decodes text from a fixed key table.
 */
public final class TextDecoder {
  public static byte[] keyBytes = null;
  public static int offset;
  public static int step;
  public static final char markerC;
  public static final char markerB;
  public static final char markerA;
  public static final char markerD;

  static {
    initKeys();
    offset = 0;
    step = 1;
    markerC = '\ua27a';
    markerB = '\u988c';
    markerA = '\u15ec';
    markerD = '\u15c7';
  }

  /** Writes the decoded string into {@code classData[0]}. */
  public static void decodeInto(short encryptLength, short encodeType, byte index, Object[] classData) {
    // size = 2 * encryptLength + 1, so 0 gives 1 byte and 1 gives 3. Each later byte adds
    // keys[keyIndex] to the previous value, with keyIndex incremented before the read, so
    // encodeType 1 reads keys[0] first. The (byte) cast keeps only the low 8 bits.
    int size = encryptLength * 2 + 1;
    int value = 122 - index * 55;
    int keyIndex = 3 - encodeType * 4;
    byte[] bytes = new byte[size];
    int last = size - 1;
    byte[] keys = keyBytes;
    int counter = 0;
    if (keys == null) {
      value = keyIndex + value;
    }
    while (true) {
      keyIndex++;
      bytes[counter] = (byte) value;
      if (counter == last) {
        classData[0] = new String(bytes, 0);
        return;
      }
      byte delta = keys[keyIndex];
      counter++;
      value += delta;
    }
  }

  public static void initKeys() {
    keyBytes = new byte[]{81, 110, -33, -114};
  }
}
