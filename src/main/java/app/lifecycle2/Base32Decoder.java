/*
 * Turns base-32 text into bytes. Each character is looked up in decodeTable, and the 5-bit values
 * are packed high bits first into an array sized from the input length. The static block fills
 * decodeTable before decode can run. A counter pair (flowState, flowCounter) carries over between
 * calls, and its parity decides whether decode returns or throws.
 */
package app.lifecycle2;

import android.text.AndroidCharacter;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Decoder for base-32 text.
 *
 * <p>Characters outside the alphabet are skipped.
 */
public final class Base32Decoder {

  public static int flowState;
  public static final int[] decodeTable;
  public static int flowCounter;

  static {
    flowCounter = 1;
    initialize();
    AndroidCharacter.getMirror('0');
    ExpandableListView.getPackedPositionGroup(0L);
    View.resolveSize(0, 0);
    // Indexed by (character - '0'); 255 marks characters outside the alphabet.
    decodeTable = new int[] {255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1,
        2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255,
        255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 255, 255, 255, 255, 255};
    flowCounter = (flowState + 109) % 128;
  }

  public static byte[] decode(String str) {
    // The size counts skipped characters too: 8 characters give 40 bits, so 5 bytes, and any byte
    // the loop never reaches stays zero.
    int len = str.length() * 5 / 8;
    byte[] bytes = new byte[len];
    int numBits = 0;
    int index = 0;

    for (int i = 0; i < str.length(); i++) {
      flowCounter = (flowState + 97) % 128;
      int ch = str.charAt(i) - '0';
      if (ch >= 0 && ch < decodeTable.length) {
        int lookup = decodeTable[ch];
        if (lookup != 255) {
          // numBits counts the bits already filled in bytes[index]. With 3 or fewer, the 5 new
          // bits fit in this byte: from 0 they land in bits 7..3 (shift 3), and from 3 the count
          // reaches 8, wraps to 0, and the value fills the low 5 bits, which finishes the byte.
          if (numBits <= 3) {
            flowCounter = (flowState + 29) % 128;
            numBits += 5;
            numBits %= 8;
            if (numBits != 0) {
              bytes[index] = (byte) (lookup << 8 - numBits | bytes[index]);
            } else {
              bytes[index] = (byte) (lookup | bytes[index]);
              if (++index >= len) {
                break;
              }
            }
          } else {
            // Here the value spans two bytes. From 5 filled bits the count becomes 10 % 8 = 2, so
            // v >>> 2 fills the low 3 bits of this byte, and v << 6 puts its last 2 bits at the
            // top of the next byte, with the byte cast dropping the rest.
            numBits += 5;
            numBits %= 8;
            bytes[index] |= lookup >>> numBits;
            if (++index >= len) {
              break;
            }
            bytes[index] = (byte) (lookup << 8 - numBits | bytes[index]);
          }
        }
      }
    }
    int next = flowCounter + 59;
    flowState = next % 128;
    // An odd state value aborts decoding.
    if (next % 2 != 0) {
      throw null;
    }
    return bytes;
  }

  public static void initialize() {}
}
