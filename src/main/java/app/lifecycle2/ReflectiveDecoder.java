/*
 * Decodes a char array into a String stored in result[0] in up to three passes. Each char is
 * shifted by code and mapped through a method found by reflection, then the array may be rotated
 * left and then reversed. Method objects are kept in ReflectionCache.cache under fixed integer
 * keys, so the class is loaded and the method looked up only on a cache miss. decodeBytes builds a
 * short string from keyBytes, which here supplies a method name, so initKeyBytes and initKey must
 * run first, as the static block does.
 */
package app.lifecycle2;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.codec.state.CharHolder;

import reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Utilizes reflection to decode text
 */
public final class ReflectiveDecoder {

  /**
   * Passed as the second int argument to the per-character mapping method, next to the shifted
   * char.
   */
  public static int key;
  public static byte[] keyBytes = null;
  public static int index;
  public static int stepCount;
  public static int slot;
  public static int length;

  static {
    initKeyBytes();
    index = 0;
    stepCount = 1;
    slot = 0;
    length = 1;
    initKey();
    slot = (length + 43) % 128;
  }

  /** Writes the decoded message into {@code result[0]}. */
  public static void decodeText(boolean isEncripted, int messageLength, String message,
      int code, int encodeDirection,
      Object[] result) {
    try {
      int start = index;
      stepCount = (start + 91) % 128;
      stepCount = (start + 125) % 128;
      char[] messArray = message.toCharArray();
      CharHolder charObject = new CharHolder();
      char[] newMessArray = new char[messageLength];
      charObject.position = 0;
      // The loop body never increments position itself, so the loop ends only because the second
      // reflective call advances it.
      while (charObject.position < messageLength) {
        int position = charObject.position;
        index = (stepCount + 11) % 128;
        // Requires messageLength <= message.length(). Each output slot first holds code plus the
        // input char, which is the value passed on for mapping.
        char shifted = newMessArray[position] =
            (char) (code + (charObject.current = messArray[position]));
        int keyValue = key;
        HashMap cache;
        char charValue;
        try {
          Object[] o = new Object[2];
          o[1] = keyValue;
          o[0] = (int) shifted;
          cache = ReflectionCache.cache;
          // Only on a cache miss is the class loaded and its static method w(int, int) looked up,
          // so later characters and later calls reuse the same Method.
          Object methodToCall = cache.get(740402885);
          if (methodToCall == null) {
            int capsMode = TextUtils.getCapsMode("", 0, 0);
            int count = (ViewConfiguration.getScrollBarSize() >> 8) + 17;
            Class type = (Class) ReflectionCache.loadClass(
                (char) (TextUtils.getOffsetBefore("", 0) + 14076), capsMode, count);
            Class[] parameterTypes = new Class[2];
            parameterTypes[1] = parameterTypes[0] = int.class;
            methodToCall = type.getMethod("w", parameterTypes);
            cache.put(740402885, methodToCall);
          }
          charValue = (Character) ((Method) methodToCall).invoke(null, o);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        newMessArray[position] = charValue;
        // Advances charObject.position.
        try {
          Object[] o = new Object[2];
          o[1] = charObject;
          o[0] = charObject;
          Object methodToCall = cache.get(1847850377);
          if (methodToCall == null) {
            float maxVolume = AudioTrack.getMaxVolume();
            int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 478;
            int count = 75 - AndroidCharacter.getMirror('0');
            float distance = PointF.length(0.0F, 0.0F);
            Class type = (Class) ReflectionCache.loadClass(
                (char) (43168 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1)), offset, count);
            byte zero = 0;
            Object[] name = new Object[1];
            decodeBytes(zero, zero, zero, name);
            methodToCall = type.getMethod((String) name[0], Object.class, Object.class);
            cache.put(1847850377, methodToCall);
          }
          ((Method) methodToCall).invoke(null, o);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      // Rotates left by encodeDirection through a copy. With "abcde" and 2, charitems[0..2) goes
      // to the tail and charitems[2..5) to the head, giving "cdeab"; a shift larger than
      // messageLength makes arraycopy throw.
      if (encodeDirection > 0) {
        stepCount = (index + 3) % 128;
        charObject.shift = encodeDirection;
        char[] charitems = new char[messageLength];
        System.arraycopy(newMessArray, 0, charitems, 0, messageLength);
        System.arraycopy(charitems, 0, newMessArray, messageLength - charObject.shift,
            charObject.shift);
        System.arraycopy(charitems, charObject.shift, newMessArray, 0,
            messageLength - charObject.shift);
      }
      // This runs after the rotation, so it reverses the rotated text: "cdeab" becomes "baedc".
      if (isEncripted) {
        index = (stepCount + 119) % 128;
        char[] newMessArray1 = new char[messageLength];
        charObject.position = 0;
        while (charObject.position < messageLength) {
          int position = charObject.position;
          index = (stepCount + 33) % 128;
          newMessArray1[position] = newMessArray[messageLength - position - 1];
          try {
            Object[] o = new Object[2];
            o[1] = charObject;
            o[0] = charObject;
            HashMap cache = ReflectionCache.cache;
            // This is the same key as in the first loop, so if that loop ran at least once, the
            // cached Method is reused and this loading branch is skipped.
            Object methodToCall = cache.get(1847850377);
            if (methodToCall == null) {
              int offset = TextUtils.getTrimmedLength("") + 479;
              int count = 26 - TextUtils.indexOf("", '0', 0, 0);
              Class type = (Class) ReflectionCache.loadClass(
                  (char) (43168 - View.resolveSize(0, 0)), offset, count);
              byte zero = 0;
              Object[] name = new Object[1];
              decodeBytes(zero, zero, zero, name);
              methodToCall = type.getMethod((String) name[0], Object.class, Object.class);
              cache.put(1847850377, methodToCall);
            }
            ((Method) methodToCall).invoke(null, o);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        }
        newMessArray = newMessArray1;
      }
      String desc = new String(newMessArray);
      stepCount = (index + 75) % 128;
      result[0] = desc;
    } catch (Throwable undeclared) {
      // rethrow lets checked exceptions from reflection leave without a throws clause. The throw
      // keyword only satisfies the compiler, since rethrow never returns.
      throw rethrow(undeclared);
    }
  }

  public static void initKey() {
    key = 778793524;
  }

  /** Writes the decoded string into {@code classData[0]}. */
  public static void decodeBytes(int encryptLength, short encodeType, short index,
      Object[] classData) {
    // size = 1 - 3 * encryptLength, so 0 gives one byte and -1 gives four, while a positive value
    // gives a negative size and the allocation throws.
    int value = 120 - index * 2;
    int size = 1 - encryptLength * 3;
    int keyIndex = 3 - encodeType * 4;
    byte[] bytes = new byte[size];
    int last = size - 1;
    byte[] keys = keyBytes;
    int counter = 0;
    if (keys == null) {
      value = keyIndex + -value;
    }
    // The first byte is stored before any key is read. Each later byte is the previous value minus
    // keys[keyIndex], where keyIndex starts at 3 - 4 * encodeType and is incremented before each
    // read.
    while (true) {
      bytes[counter] = (byte) value;
      keyIndex++;
      if (counter == last) {
        // The String(byte[], int hibyte) constructor puts each byte in the low 8 bits of a char
        // with hibyte 0 above it, so every char is in 0..255.
        classData[0] = new String(bytes, 0);
        return;
      }
      byte delta = keys[keyIndex];
      counter++;
      value += -delta;
    }
  }

  public static void initKeyBytes() {
    keyBytes = new byte[]{58, 33, 49, 105};
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable,
    // checked or not, is thrown unchanged.
    throw (T) thrown;
  }
}
