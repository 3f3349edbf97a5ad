/*
 * Builds a DAO's statement text by decoding a char array each time it is requested. buildString
 * shifts each char, passes it with a fixed key to a static helper found by reflection, then calls
 * a second reflected helper on a shared CharHolder. Finally it rotates the decoded array left and
 * turns it into a String. Both helpers are looked up once and kept in the shared ReflectionCache
 * map under fixed integer keys, so later calls skip the lookup.
 */
package app.sds.query;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.decoder.state.CharHolder;
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase;

import dao.SdsBaseDao;

import app.codec.FormatCallback;

import reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class CharStreamDecoder extends SdsBaseDao {
	/**
	 * Byte table read while the second helper's method name is built; initByteTable replaces it
	 * during class initialization.
	 */
	public static byte[] byteTable = null;
	/**
	 * stepCounter and stepSeed are reassigned modulo 128 inside the loop and at the rotation, so
	 * both stay in 0..127; they are static and shared by every instance.
	 */
	public static int stepCounter;
	public static int stepSeed;
	public static final int initialStep;
	public static final int decodeKey;

	static {
		initByteTable();
		stepCounter = 0;
		stepSeed = 1;
		initialStep = 1;
		decodeKey = 778793624;
	}

	public CharStreamDecoder(MelSdsDatabase mdlDB) {
		super(mdlDB);
	}

	public static void initByteTable() {
		byteTable = new byte[]{};
	}

	/** Decodes the statement text through helpers that are resolved by reflection and cached. */
	@Override
	public final String buildString() {
		try {
			int step = CharStreamDecoder.initialStep;
			int stepSum = step + 47;
			int stepLow = stepSum % 128;
			int stepParity = stepSum % 2;
			TextUtils.getOffsetAfter("", 0);
			android.os.Process.myTid();
			MotionEvent.axisFromString("");
			// length is the decoded size and offset is added to every input char. rotation is the
			// left-rotation amount, which is 30 whenever the scroll delay is below 65536, since
			// the shift by 16 then yields 0.
			int length = 99 - AndroidCharacter.getMirror('0');
			int offset = android.os.Process.getGidForName("") + 99;
			int rotation = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 30;
			char[] cArr = ""
					.toCharArray();
			CharHolder holder = new CharHolder();
			char[] cArr2 = new char[length];
			holder.position = 0;
			// Each pass handles holder.position. Nothing in this method increments it, so the loop
			// advances only when the second helper changes the holder.
			while (true) {
				int index = holder.position;
				if (index < length) {
					int next = stepSeed + 121;
					stepCounter = next % 128;
					int parity = next % 2;
					// Stores the shifted char and records the raw input char in holder.current
					// before decoding.
					char shifted = cArr2[index] = (char) ((holder.current = cArr[index]) + offset);
					int key = CharStreamDecoder.decodeKey;
					HashMap cache;
					char charValue;
					try {
						Object[] args = new Object[2];
						args[1] = key;
						args[0] = (int) shifted;
						cache = ReflectionCache.cache;
						// Resolves, on first use only, a static method taking two ints, matching
						// the shifted char and key in args.
						Object method = cache.get(740402885);
						if (method == null) {
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							// classOffset is 1 minus the sign of the thread time: 0 when positive,
							// 1 when zero, 2 when negative.
							int classOffset = 1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
							int classLength = 17 - (ViewConfiguration.getEdgeSlop() >> 16);
							Class declaringClass = (Class) ReflectionCache.resolveClass((char) ((ViewConfiguration.getScrollDefaultDelay() >> 16)
									+ 14076), classOffset, classLength);
							Class[] parameterTypes = new Class[2];
							parameterTypes[1] = parameterTypes[0] = int.class;
							method = declaringClass.getMethod("", parameterTypes);
							cache.put(740402885, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
					cArr2[index] = charValue;
					try {
						Object[] args = new Object[2];
						args[1] = holder;
						args[0] = holder;
						Object method = cache.get(1847850377);
						if (method == null) {
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							int classOffset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 478;
							float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
							// complexToFraction of 0 is 0.0, so classLength comes out as 27.
							int classLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 27;
							long elapsedRealtime = SystemClock.elapsedRealtime();
							Class declaringClass = (Class) ReflectionCache.resolveClass((char) (43169
									- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)), classOffset, classLength);
							byte zero = (byte) 0;
							byte minusOne = (byte) (zero - 1);
							Object[] nameArgs = new Object[1];
							int nameLength = zero * 4 + 1;
							int current = (byte) (minusOne + 1) * 2 + 120;
							int tableIndex = minusOne + 4;
							byte[] nameBytes = new byte[nameLength];
							int last = nameLength - 1;
							byte[] table = CharStreamDecoder.byteTable;
							int savedLast = 0;
							int pos;
							int savedIndex = 0;
							int pending;
							if (table == null) {
								savedLast = last;
								pos = 0;
								savedIndex = tableIndex;
								pending = 1;
							} else {
								pos = 0;
								pending = 0;
							}
							// Builds the method name byte by byte from the table
							while (true) {
								if (pending != 0) {
									current = -last + tableIndex;
									tableIndex = savedIndex;
									last = savedLast;
									pending = 0;
									continue;
								}
								nameBytes[pos] = (byte) current;
								if (pos == last) {
									// This String constructor maps each byte to a char whose high
									// byte is 0, so the bytes act as unsigned values.
									nameArgs[0] = new String(nameBytes, 0);
									// The second helper takes two Object parameters, matching the
									// two holder arguments.
									method = declaringClass.getMethod((String) nameArgs[0], Object.class, Object.class);
									cache.put(1847850377, method);
									break;
								}
								tableIndex++;
								byte nextByte = table[tableIndex];
								pos++;
								savedLast = last;
								last = nextByte;
								savedIndex = tableIndex;
								tableIndex = current;
								pending = 1;
							}
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
				}
				if ((rotation > 0 ? 1 : 0) == 1) {
					int next = stepCounter + 9;
					stepSeed = next % 128;
					int parity = next % 2;
					// Rotates left by holder.shift: with length 5, shift 2 and abcde, the first
					// copy puts ab at the end and the second moves cde to the front, giving cdeab.
					// shift must not exceed length, or arraycopy throws.
					holder.shift = rotation;
					char[] c2 = new char[length];
					System.arraycopy(cArr2, 0, c2, 0, length);
					int shift = holder.shift;
					System.arraycopy(c2, 0, cArr2, length - shift, shift);
					int shiftAgain = holder.shift;
					System.arraycopy(c2, shiftAgain, cArr2, 0, length - shiftAgain);
				}
				String scanCode = FormatCallback.internChars(cArr2);
				step += 95;
				int stepRemainder = step % 128;
				int stepRemainderParity = step % 2;
				return scanCode;
			}
		} catch (Throwable thrown) {
			// Any throwable, checked or not, leaves through rethrowUnchecked, so callers see the
			// original exception object.
			throw rethrowUnchecked(thrown);
		}
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the exact object is rethrown without a throws
		// clause; the RuntimeException return type lets callers write throw.
		throw (T) thrown;
	}
}
