/*
 * Connects a tap-style opening trigger to the FetchContext contract. getTrigger hands out the
 * inner TapService, setTriggerEnabled forwards to it, and createAction asks it to judge a reader
 * and wraps the answer in an OrigoOpeningTriggerAction. A scan runs in a loop:
 * TapService.onScanReceived calls the outer createAction, which calls handleReader, which asks the
 * base trigger class for the decision, and the answer returns through the same chain. Lifecycle
 * and reader-range callbacks are reported to TriggerEvents, and the range callbacks also log a
 * message built by decode. Most methods also advance static counters that every instance shares.
 */
package app.ble.trigger;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.decode.state.DecodeState4;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningType;

import app.service.ServiceLocator;
import logging.Logger2;
import runtime.ReflectionCache;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class TapTriggerHandler extends FetchContext {

   /**
    * Shared by all handler instances and reduced modulo 128, so from this start a value stays
    * within 0..127 as long as it is never negative.
    */
   public static int nextPhase = 1;
   public static int phaseIndex = 0;
   public final TapService tapService;
   public final Logger2 log = ServiceLocator.getInstance().getLogger(TapTriggerHandler.class.getSimpleName());

   public TapTriggerHandler(Context context) {
      // TapService is an inner class, so the service built here is bound to this handler, and its
      // onScanReceived reaches this handler through TapTriggerHandler.this.
      this.tapService = new TapService(context);
   }

   public TapTriggerHandler(TapOpeningTrigger trigger) {
      // A trigger that is not a TapService fails with ClassCastException. A trigger that is one
      // stays bound to the handler that created it, which may not be this one, so its scans go to
      // that handler's createAction.
      this.tapService = (TapService) trigger;
   }

   // Rethrows any throwable unchanged, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      // Generics erase the cast, so a checked exception passes through undeclared. The
      // RuntimeException return type lets callers write "throw sneakyThrow(e)", and the method
      // never returns normally.
      throw (T) throwable;
   }

   @Override
   public final OpeningTrigger getTrigger() {
      // Starting from nextPhase 1, sum is 14 and index is 14. The mixing step that follows equals
      // index + 61 (14 ^ 61 = 51, 14 | 61 = 63, 2 * 63 - 51 = 75), so nextPhase becomes 75,
      // phaseIndex passes through 24 (152 % 128) and ends at 90.
      int sum = nextPhase + 13;
      int index = sum % 128;
      phaseIndex = index;
      boolean odd = sum % 2 != 0;
      int mixed = index ^ 61;
      int next = ((index & 61 | mixed) << 1) - mixed;
      int phase = next % 128;
      nextPhase = phase;
      boolean nextOdd = next % 2 != 0;
      int step = phase + 78 - 1;
      phaseIndex = step % 128;
      boolean stepEven = step % 2 == 0;
      int lastStep = phase + 16 - 1;
      phaseIndex = lastStep % 128;
      boolean lastEven = lastStep % 2 == 0;
      // Returns the same service on every call. No new trigger is made.
      return this.tapService;
   }

   @Override
   public final OrigoOpeningTriggerAction createAction(ReaderWrapper wrapper) {
      // index ends up as nextPhase + 123, and its parity is taken before the reader is evaluated.
      int sum = nextPhase + 125 - 1;
      int index = sum - 1;
      phaseIndex = index % 128;
      boolean odd = index % 2 != 0;
      // Delegates to handleReader, which asks the base trigger class for its decision without
      // going through this class's own scan override.
      OpeningTriggerAction action = this.tapService.handleReader(wrapper.getReader());
      boolean none = action.action() == OpeningTriggerAction.OpeningAction.NONE;
      if (odd) {
         int trap = 29 / 0;
      }

      OrigoOpeningTriggerAction result;
      // A NONE decision is answered with the factory result of OrigoOpeningTriggerAction.b(). Any
      // other decision is wrapped as it is.
      if (none) {
         result = OrigoOpeningTriggerAction.b();
         int next = phaseIndex;
         // The xor-plus-shifted-and form equals next + 57. The same pattern at the other branch
         // adds 51.
         next = (next ^ 57) + ((next & 57) << 1);
         nextPhase = next % 128;
         if (next % 2 == 0) {
            throw null;
         }
      } else {
         result = new OrigoOpeningTriggerAction(action);
         int next = phaseIndex;
         next = (next ^ 51) + ((next & 51) << 1);
         nextPhase = next % 128;
         if (next % 2 == 0) {
            throw null;
         }
      }

      return result;
   }

   @Override
   public final void setTriggerEnabled(boolean enabled) {
      int sum = phaseIndex + 81;
      nextPhase = sum % 128;
      boolean odd = sum % 2 != 0;
      // Turning the trigger on or off is left to the inner service. The counter updates around it
      // don't affect the result.
      this.tapService.setEnabled(enabled);
      int next = phaseIndex + 90 - 1;
      nextPhase = next % 128;
      boolean nextOdd = next % 2 != 0;
   }

   /**
    * The trigger class proper. Its static fields hold the lookup state used by decode and
    * decodeName, plus a second pair of counters shared by all callbacks.
    */
   public final class TapService extends TapOpeningTrigger {
      public static byte[] table = null;
      public static int decodeIndex;
      public static int decodePhase;
      public static int eventIndex;
      public static int eventPhase;
      public static final int keySeed;
      public static final boolean fallbackFlag;
      public static final char[] alphabet;
      public static final boolean decodeEnabled;

      static {
         // Runs first in the static initializer, so table is set to an empty array before any
         // other static field is assigned.
         initTable();
         decodeIndex = 0;
         decodePhase = 1;
         eventIndex = 0;
         eventPhase = 1;
         keySeed = -1833117859;
         fallbackFlag = true;
         alphabet = new char[]{};
         decodeEnabled = true;
      }

      public TapService(Context context) {
         super(context);
      }

      // Decodes an obfuscated string and stores it in result[0].
      public static void decode(int offset, String input, Object[] result) {
         int sum = decodePhase + 29;
         decodeIndex = sum % 128;
         int parity = sum % 2;
         byte[] bytes;
         try {
            bytes = input.getBytes("");
         } catch (UnsupportedEncodingException e) {
            // Encoding failures leave as unchecked exceptions, so callers need no throws clause.
            throw sneakyThrow(e);
         }
         DecodeState4 state = new DecodeState4();
         char[] chars = alphabet;
         // alphabet is set to an empty array, so with the current initializer this loop runs zero
         // times.
         if (chars != null) {
            int next = decodeIndex + 1;
            decodePhase = next % 128;
            int nextParity = next % 2;
            int length = chars.length;
            char[] mapped = new char[length];
            for (int index = 0; index < length; index++) {
               char current = chars[index];
               char value;
               try {
                  Object[] args = {(int) current};
                  HashMap cache = ReflectionCache.cache;
                  // Reflected methods are cached under fixed integer keys, so each class and name
                  // lookup happens once per key.
                  Object method = cache.get(947494422);
                  if (method == null) {
                     int nameOffset = 86 - (ViewConfiguration.getTapTimeout() >> 16);
                     int nameLength = TextUtils.indexOf("", "", 0) + 18;
                     Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8), nameOffset, nameLength);
                     byte base = (byte) -1;
                     byte start = (byte) -base;
                     Object[] name = new Object[1];
                     decodeName(start, base, (byte) (start - 1), name);
                     method = type.getMethod((String) name[0], int.class);
                     cache.put(947494422, method);
                  }
                  value = (Character) ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  // Reflective calls wrap callee exceptions. Rethrowing the cause when there is
                  // one surfaces the original exception rather than the wrapper.
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw sneakyThrow(cause);
                  }
                  throw sneakyThrow(e);
               }
               mapped[index] = value;
            }
            chars = mapped;
         }
         int seed = keySeed;
         int shift;
         try {
            Object[] args = {seed};
            HashMap cache = ReflectionCache.cache;
            Object method = cache.get(-1596037560);
            if (method == null) {
               int nameOffset = TextUtils.getOffsetAfter("", 0) + 1026;
               int nameLength = 20 - View.MeasureSpec.getSize(0);
               Class type = (Class) ReflectionCache.loadClass((char) (ExpandableListView.getPackedPositionGroup(0L) + 4204), nameOffset, nameLength);
               byte base = (byte) -1;
               byte start = (byte) (base + 1);
               Object[] name = new Object[1];
               decodeName(start, base, (byte) start, name);
               method = type.getMethod((String) name[0], int.class);
               cache.put(-1596037560, method);
            }
            shift = (Integer) ((Method) method).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
               throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
         }
         if (decodeEnabled) {
            // Output length is the byte count, so an empty input gives an empty string without
            // reading alphabet.
            char[] out = new char[state.length = bytes.length];
            state.position = 0;
            while (true) {
               int position = state.position;
               int end = state.length;
               if (position >= end) {
                  result[0] = new String(out);
                  return;
               }
               end--;
               // With length 3, out[0] reads bytes[2], out[1] reads bytes[1], and out[2] reads
               // bytes[0], so the input is read back to front.
               out[position] = (char) (chars[bytes[end - position] + offset] - shift);
               try {
                  Object[] args = new Object[2];
                  args[1] = state;
                  args[0] = state;
                  HashMap cache = ReflectionCache.cache;
                  Object method = cache.get(1832922137);
                  if (method == null) {
                     int nameOffset = 713 - (ViewConfiguration.getLongPressTimeout() >> 16);
                     int nameLength = 19 - (ViewConfiguration.getScrollBarSize() >> 8);
                     Class type = (Class) ReflectionCache.loadClass((char) (17964 - KeyEvent.keyCodeFromString("")), nameOffset, nameLength);
                     byte base = (byte) -1;
                     byte start = (byte) (base + 3);
                     Object[] name = new Object[1];
                     decodeName(start, base, (byte) (start - 2), name);
                     method = type.getMethod((String) name[0], Object.class, Object.class);
                     cache.put(1832922137, method);
                  }
                  ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  Throwable cause = e.getCause();
                  if (cause != null) {
                     throw sneakyThrow(cause);
                  }
                  throw sneakyThrow(e);
               }
            }
         }
         if (fallbackFlag) {
            throw null;
         }
         throw null;
      }

      // Builds a member name from the byte table and stores it in result[0].
      public static void decodeName(byte start, int offset, int count, Object[] result) {
         int length = 1 - count * 2;
         int position = offset + 4;
         int value = 115 - start;
         byte[] out = new byte[length];
         int last = length - 1;
         byte[] bytes = table;
         int index;
         if (bytes == null) {
            // If table is null, the start value is moved forward by the last index instead of
            // being read from the table.
            value += last;
            index = 0;
         } else {
            index = 0;
         }
         while (true) {
            out[index] = (byte) value;
            position++;
            if (index == last) {
               // The hibyte-0 String constructor turns each byte into one char in the range
               // 0..255.
               result[0] = new String(out, 0);
               return;
            }
            index++;
            value = bytes[position] + value;
         }
      }

      public static void initTable() {
         table = new byte[]{};
      }

      public final OpeningTriggerAction handleReader(Reader reader) {
         int sum = eventIndex + 117;
         eventPhase = sum % 128;
         boolean even = sum % 2 == 0;
         // Calls super directly, because this class's own onScanReceived routes back into
         // createAction and would recurse without end.
         OpeningTriggerAction action = super.onScanReceived(reader);
         int next = eventIndex + 123;
         eventPhase = next % 128;
         if (next % 2 == 0) {
            throw null;
         }

         return action;
      }

      @Override
      public final void onCreate() {
         int sum = eventIndex + 121;
         eventPhase = sum % 128;
         boolean odd = sum % 2 != 0;
         // The base class is set up before TriggerEvents hears of creation. onDestroy uses the
         // reverse order, reporting before the base class tears down.
         super.onCreate();
         TriggerEvents.created();
         int next = eventPhase + 43;
         eventIndex = next % 128;
         boolean nextEven = next % 2 == 0;
      }

      @Override
      public final void onDestroy() {
         int sum = eventIndex + 19;
         eventPhase = sum % 128;
         boolean even = sum % 2 == 0;
         TriggerEvents.destroyed();
         super.onDestroy();
         int next = eventPhase + 93;
         eventIndex = next % 128;
         boolean nextOdd = next % 2 != 0;
      }

      @Override
      public final void onNoReadersInRange() {
         int sum = eventIndex + 27;
         eventPhase = sum % 128;
         boolean odd = sum % 2 != 0;
         TapTriggerHandler handler = TapTriggerHandler.this;
         Logger2 logger;
         Object message;
         if (odd) {
            logger = handler.log;
            int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 127;
            Object[] result = new Object[1];
            // decode returns its string through the one-slot array. The offset is 127 whenever the
            // pressed-state duration is below 65536, since the shift then drops every bit.
            decode(offset, "", result);
            message = result[0];
         } else {
            logger = handler.log;
            int offset = 123 << (ViewConfiguration.getPressedStateDuration() << 53);
            Object[] result = new Object[1];
            decode(offset, "", result);
            message = result[0];
         }
         // The decoded message is interned before it is logged.
         logger.debug(((String) message).intern());
         TriggerEvents.noReadersInRange();
      }

      @Override
      public final void onReadersInRange() {
         int sum = eventIndex + 111;
         eventPhase = sum % 128;
         boolean even = sum % 2 == 0;
         TapTriggerHandler handler = TapTriggerHandler.this;
         Logger2 logger;
         Object message;
         if (even) {
            logger = handler.log;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // The elapsed time since boot is normally above 1 ms, so the shift is 1 and the offset
            // is 50156. The other branch gives 127 for any positive time.
            int offset = 25078 << (elapsedRealtime < 1L ? -1 : elapsedRealtime == 1L ? 0 : 1);
            Object[] result = new Object[1];
            decode(offset, "", result);
            message = result[0];
         } else {
            logger = handler.log;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            Object[] result = new Object[1];
            decode(offset, "", result);
            message = result[0];
         }
         logger.debug(((String) message).intern());
         // The log line is written before TriggerEvents is told that readers are in range.
         TriggerEvents.readersInRange();
         int next = eventIndex + 43;
         eventPhase = next % 128;
         boolean nextOdd = next % 2 != 0;
      }

      @Override
      public final OpeningTriggerAction onScanReceived(Reader reader) {
         // The raw reader is wrapped so the outer createAction can take it, and a() turns the
         // Origo action back into the base type this callback must return.
         ReaderWrapper wrapper = new ReaderWrapper(reader);
         OpeningTriggerAction action = TapTriggerHandler.this.createAction(wrapper).a();
         int next = eventPhase + 113;
         eventIndex = next % 128;
         if (next % 2 != 0) {
            throw null;
         }

         return action;
      }

      @Override
      public final void onSessionFinished(String identifier, OpeningStatus status, OpeningType type) {
         int sum = eventPhase + 53;
         eventIndex = sum % 128;
         boolean odd = sum % 2 != 0;
         // Status and type are passed through their Origo conversion helpers before TriggerEvents
         // is told the session ended.
         OrigoOpeningStatus.openingStatus(status);
         OrigoOpeningType.openingType(type);
         TriggerEvents.sessionFinished();
         if (odd) {
            throw null;
         }

         int next = eventIndex + 39;
         eventPhase = next % 128;
         boolean nextEven = next % 2 == 0;
      }

      @Override
      public final void onStart() {
         int sum = eventIndex + 89;
         eventPhase = sum % 128;
         boolean even = sum % 2 == 0;
         // The base class starts before TriggerEvents.started fires. onStop reports stopped first,
         // then stops the base class.
         super.onStart();
         TriggerEvents.started();
         int next = eventIndex + 19;
         eventPhase = next % 128;
         if (next % 2 == 0) {
            int trap = 88 / 0;
         }
      }

      @Override
      public final void onStop() {
         int sum = eventPhase + 51;
         eventIndex = sum % 128;
         boolean even = sum % 2 == 0;
         TriggerEvents.stopped();
         super.onStop();
         int next = eventIndex + 49;
         eventPhase = next % 128;
         boolean nextEven = next % 2 == 0;
      }
   }
}
