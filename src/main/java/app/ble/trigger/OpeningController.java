/*
 * Connects the fragment's key-opening logic to the SDK's manual BLE opening trigger. One
 * ReaderTrigger instance, trigger2, is handed out by getTrigger and getManualTrigger. That
 * instance forwards its lifecycle, scan and session callbacks to static handlers on
 * BaseKeyFragment. The controller enables it, asks whether it has started and asks it to open a
 * reader through setTriggerEnabled, isTriggerStarted and openWithKey. Log text comes from
 * decodeString, which rebuilds characters through methods found by reflection and cached in
 * ReflectionCache. Static counters are stepped modulo 128 around most calls and are shared by all
 * instances.
 */
package app.ble.trigger;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.ManualOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.text.decoder.StringDecoder;
import com.selbevia.origo.api.ble.OrigoOpenRequestedBy;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;
import com.selbevia.origo.statistics.ble.UnlockEventType;
import com.selbevia.origo.statistics.ble.UnlockMelEventType;
import com.selbevia.origo.statistics.ui.UiActionEventType;

import logging.Logger2;
import reflection.ReflectionCache;
import app.service.ServiceLocator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Opening mechanism, related to devices and actions.
 */
public abstract class OpeningController extends BaseKeyFragment {

	/**
	 * Byte table read by decodeChunk, whose results name the reflectively looked-up methods in
	 * decodeString; it is assigned by initKeyBytes from the static initializer.
	 */
	public static byte[] keyBytes = null;

	// Counters mixed into the control flow
	public static int indexA = 0;
	public static int indexB = 1;
	/**
	 * Static, so a call on one instance changes the values that every other instance and the
	 * static firstFavoriteReader see next.
	 */
	public static int counterA = 0;
	public static int counterB = 1;

	/**
	 * Passed as the third argument of the mix method in decodeString, and XORed with a fixed
	 * constant to form the key given to StringDecoder.decode.
	 */
	public static final long keySeed = 7500165136690174795L;

	static {
		// Runs once at class load, before any decodeString or decodeChunk call can read keyBytes.
		initKeyBytes();
	}

	/**
	 * Obtained from the ServiceLocator when the instance is built and tagged with the simple class
	 * name.
	 */
	public final Logger2 logger = ServiceLocator.getService().getLogger(OpeningController.class.getSimpleName());

	/**
	 * The single trigger this controller hands out and drives; setTriggerEnabled and
	 * isTriggerStarted act on its state.
	 */
	public final ReaderTrigger trigger2 = new ReaderTrigger();

	@Override
	public OpeningTrigger getTrigger() {
		// Each update adds a constant to one counter and stores the sum modulo 128 in the other,
		// so non-negative values stay in 0..127; starting from counterA = 0, counterB becomes 93.
		int step = counterA + 93;
		counterB = step % 128;
		// Delegates so that callers of the SDK-facing getter receive the same trigger2 instance.
		ManualOpeningTrigger trigger = getManualTrigger();
		int endStep = counterB + 73;
		counterA = endStep % 128;
		return trigger;
	}

	public ManualOpeningTrigger getManualTrigger() {
		int step = counterB + 91;
		int value = step % 128;
		counterA = value;
		if (step % 2 != 0) {
			throw null;
		}
		value += 123;
		counterB = value % 128;
		// Always the field created at construction, never a new trigger.
		return trigger2;
	}

	/**
	 * Opening implementation, which will be activated by a physical BLE-reader
	 */
	public final class ReaderTrigger extends ManualOpeningTrigger {

		// Counters mixed into the control flow
		public static int stepA;
		/**
		 * Shared by all callbacks below; stepA starts at 0 and stepB at 1.
		 */
		public static int stepB = 1;

		@Override
		public final void onSessionFinished(final String readerIdentifier, final OpeningStatus openingStatus,
										 final OpeningType openingType) {
			int step = androidx.appcompat.widget.d_2.d(stepB, 108, 0, -1);
			stepA = step % 128;
			boolean odd = step % 2 != 0;
			// Passes the SDK status and type through the Origo wrappers before BaseKeyFragment
			// reacts to the finished session.
			OrigoOpeningStatus.openingStatus(openingStatus);
			OrigoOpeningType.openingType(openingType);
			BaseKeyFragment.handleSessionFinished();
			if (odd) {
				throw null;
			}
		}

		@Override
		public final void onCreate() {
			int current = stepB;
			// (x ^ b) + ((x & b) << 1) equals x + b; with stepB = 1: 12 + 2 = 14, so stepA becomes
			// 14.
			int step = (current ^ 0xd) + ((current & 0xd) << 1);
			stepA = step % 128;
			if (step % 2 != 0) {
				super.onCreate();
				BaseKeyFragment.handleCreate();
				int failure = 36 / 0;
			} else {
				// The SDK's onCreate runs before BaseKeyFragment.handleCreate, so the base trigger
				// exists before the fragment reacts.
				super.onCreate();
				BaseKeyFragment.handleCreate();
			}
			int next = stepA;
			// (x & b) + (x | b) is again x + b; with stepA = 14: 6 + 111 = 117.
			int endStep = (next & 0x67) + (next | 0x67);
			stepB = endStep % 128;
			if (endStep % 2 == 0) {
				throw null;
			}
		}

		@Override
		public final void onDestroy() {
			int current = stepB;
			// Reduces to stepB + 0x49, since doubling x | b and subtracting x ^ b gives x + b.
			int step = ((current ^ 0x49 | current & 0x49) << 1) - (~current & 0x49 | current & ~0x49);
			stepA = step % 128;
			// The reverse of onCreate's order: the fragment cleans up before the SDK's onDestroy
			// runs.
			BaseKeyFragment.handleDestroy();
			super.onDestroy();
			int endStep = androidx.appcompat.widget.d_2.d(stepB, 84, 0, -1);
			stepA = endStep % 128;
			if (endStep % 2 != 0) {
				throw null;
			}
		}

		@Override
		public final OpeningTriggerAction onScanReceived(Reader result) {
			// Wraps the scanned Reader, builds an Origo action through the controller's
			// createAction, and returns what a() yields to the SDK.
			OpeningTriggerAction action = createAction(new ReaderWrapper(result)).a();
			int current = stepB;
			int shared = current & 0x51;
			int differing = (current | 0x51) & ~shared;
			int doubled = -(-(shared << 1));
			// differing is x ^ b and doubled is twice x & b, so step is stepB + 0x51.
			int step = (differing & doubled) + (differing | doubled);
			stepA = step % 128;
			return action;
		}

		@Override
		public final void onStart() {
			int current = stepA;
			// Since ~(-y) is y - 1, this is 2(x | b) - (x ^ b), which is stepA + 0x25.
			int step = ((current | 0x25) << 1) - ~-(~current & 0x25 | current & ~0x25) - 1;
			stepB = step % 128;
			super.onStart();
			BaseKeyFragment.handleStart();
			int next = stepB;
			int sum = (next ^ 0x72) + ((next & 0x72) << 1);
			// (sum | -1) << 1 is -2 and ~sum is -sum - 1, so endStep is sum - 1; with stepB = 0
			// that gives 113.
			int endStep = ((sum | 0xffffffff) << 1) - ~sum;
			stepA = endStep % 128;
		}

		@Override
		public final void onStop() {
			int current = stepB;
			int shifted = (current | 0x6d) << 1;
			int negated = -(current ^ 0x6d);
			// With s = 2(x | b) and n = -(x ^ b), the expression is s + n, which is stepB + 0x6d.
			int step = ((shifted | negated) << 1) - (negated ^ shifted);
			stepA = step % 128;
			if (step % 2 != 0) {
				BaseKeyFragment.handleStop();
				super.onStop();
				throw null;
			}
			// The fragment stops before the SDK's onStop, matching onDestroy's order.
			BaseKeyFragment.handleStop();
			super.onStop();
			int next = stepB;
			// Reduces to stepB + 0x31.
			int endStep = ((next | 0x31) << 1) - ~-(next ^ 0x31) - 1;
			stepA = endStep % 128;
		}

		@Override
		public final void onReadersInRange() {
			int current = stepA;
			int step = (current ^ 0x41) + ((current & 0x41) << 1);
			stepB = step % 128;
			// Counter updates around this call are stepA + 0x41 and then stepB + 3.
			BaseKeyFragment.handleReadersInRange();
			int next = stepB;
			int shared = next & 3;
			int shifted = (next ^ 3 | shared) << 1;
			int negated = -((next | 3) & ~shared);
			int endStep = (shifted & negated) + (negated | shifted);
			stepA = endStep % 128;
		}

		@Override
		public final void onNoReadersInRange() {
			int current = stepA;
			int step = ((current | 0x4f) << 1) - (current ^ 0x4f);
			stepB = step % 128;
			BaseKeyFragment.handleNoReaders();
			int next = stepA;
			// Reads stepA, not the stepB just written, and stores stepA + 0xd into stepB,
			// overwriting the earlier update.
			int endStep = ((next ^ 0xd | next & 0xd) << 1) - (~next & 0xd | next & ~0xd);
			stepB = endStep % 128;
		}
	}

	@Override
	public final OrigoOpeningTriggerAction createAction(final ReaderWrapper reader) {
		int step = counterA + 43;
		counterB = step % 128;
		if (step % 2 == 0) {
			super.createAction(reader);
			throw null;
		}
		// The Origo action comes entirely from BaseKeyFragment.createAction; this override only
		// steps the counters around it.
		OrigoOpeningTriggerAction action = super.createAction(reader);
		int endStep = counterA + 75;
		counterB = endStep % 128;
		return action;
	}

	/**
	 * Activate or deactivate triggering.
	 *
	 * @param triggerStatus
	 *            boolean indicating the trigger status to set
	 */
	@Override
	public void setTriggerEnabled(final boolean triggerStatus) {
		int step = counterA + 3;
		counterB = step % 128;
		// Only toggles trigger2; starting and stopping the trigger follow through the SDK.
		trigger2.setEnabled(triggerStatus);
		if (step % 2 == 0) {
			throw null;
		}
		int endStep = counterB + 107;
		counterA = endStep % 128;
	}

	/**
	 * Indicates whether the trigger is on
	 *
	 * @return <code>true</code> if trigger is on, <code>false</code> otherwise
	 */
	public final boolean isTriggerStarted() {
		int step = counterB + 111;
		counterA = step % 128;
		// Reports trigger2's own state, which openWithKey checks before requesting an opening.
		boolean started = trigger2.isStarted();
		int checkStep = counterB + 15;
		counterA = checkStep % 128;
		if (checkStep % 2 == 0) {
			return started;
		}
		int failure = 57 / 0;
		return started;
	}

	/**
	 * Calls the opening of the given reader
	 *
	 * @param reader
	 *            to activate, may be <code>null</code>.
	 * @param openingType
	 *            type of opening.
	 */
	public final void openWithKey(
			final ReaderWrapper reader,
			final OrigoOpeningType openingType,
			OrigoOpenRequestedBy openedBy) {
		int step = counterA + 15;
		counterB = step % 128;
		// Tags the unlock, MEL unlock and UI action statistics with the requester; openedBy must
		// be non-null because toString is called on it.
		UnlockEventType.setOpenedBy(openedBy.toString());
		UnlockMelEventType.setOpenedBy(openedBy.toString());
		UiActionEventType.setOpenedBy(openedBy.toString());
		int branchStep = counterA + 7;
		counterB = branchStep % 128;
		// Stays empty when reader is null, so the debug line is still written.
		String readerId = "";
		String message;
		if (branchStep % 2 == 0) {
			int offset = 1 / KeyEvent.keyCodeFromString("");
			Object[] decodedMessage = new Object[1];
			decodeString("", offset, decodedMessage);
			// The decoded text is interned and used as the debug message, with readerId and
			// openingType as its arguments.
			message = ((String) decodedMessage[0]).intern();
			if (reader != null) {
				readerId = reader.getIdentifier();
			}
		} else {
			int offset = KeyEvent.keyCodeFromString("") + 1;
			Object[] decodedMessage = new Object[1];
			decodeString("", offset, decodedMessage);
			message = ((String) decodedMessage[0]).intern();
			if (reader != null) {
				readerId = reader.getIdentifier();
			}
		}
		logger.debug(message, readerId, openingType);
		// An opening is requested only while the trigger is started; a null reader becomes a null
		// Reader, and getAamsRef maps the Origo type to the SDK's OpeningType.
		if (isTriggerStarted()) {
			int startedStep = counterB + 19;
			counterA = startedStep % 128;
			Reader reader1 = reader == null ? null : reader.getReader();
			OpeningType openingType2 = openingType.getAamsRef();
			trigger2.openReader(reader1, openingType2);
		} else {
			long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
			// The decoding offset is the sign (-1, 0 or 1) of the global action key timeout.
			int offset = timeout < 0L ? -1 : timeout == 0L ? 0 : 1;
			Object[] decodedError = new Object[1];
			decodeString("", offset, decodedError);
			logger.error(((String) decodedError[0]).intern());
		}
		int endStep = counterB + 15;
		counterA = endStep % 128;
	}

	/**
	 * Decodes an obfuscated string literal into {@code out[0]}.
	 */
	public static void decodeString(String encoded, int offset, Object[] out) {
		try {
			char[] chars = encoded.toCharArray();
			StringDecoder stringDecoder = new StringDecoder();
			char[] decoded = StringDecoder.decode(0x38869b755d6c1ba6L ^ keySeed, chars, offset);
			// The first four decoded chars act as a repeating key through position % 4 and are
			// left out of the result.
			stringDecoder.position = 4;
			int step = indexA + 105;
			indexB = step % 128;
			// The loop ends only because the reflectively called advance method moves
			// stringDecoder.position, since nothing else here changes it.
			while (stringDecoder.position < decoded.length) {
				int loopStep = indexB + 115;
				indexA = loopStep % 128;
				int position = stringDecoder.position;
				int index = stringDecoder.index = position - 4;
				try {
					// Arguments are the char XORed with its key char, its index after the
					// four-char prefix, and keySeed.
					Object[] mixArgs = new Object[]{(long) (decoded[position] ^ decoded[position % 4]), (long) index, keySeed};
					HashMap cache = ReflectionCache.cache;
					// Method handles are looked up once under fixed integer keys in
					// ReflectionCache.cache; later chars and later calls reuse them.
					Object mixMethod = cache.get(-1895170189);
					if (mixMethod == null) {
						long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
						Class<?> mixClass = (Class<?>) ReflectionCache.loadClass(
								(char) (KeyEvent.getMaxKeyCode() >> 16),
								Color.rgb(0, 0, 0) + 16778382,
								18 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
						byte keyByte = keyBytes[0];
						Object[] methodName = new Object[1];
						decodeChunk(keyByte, keyByte, keyByte, methodName);
						mixMethod = mixClass.getMethod((String) methodName[0], long.class, long.class, long.class);
						cache.put(-1895170189, mixMethod);
					}
					// Written back in place, so the final String is built from the transformed
					// chars.
					decoded[position] = (Character) ((Method) mixMethod).invoke(null, mixArgs);

					Object[] advanceArgs = new Object[]{stringDecoder, stringDecoder};
					Object advanceMethod = cache.get(1149586404);
					if (advanceMethod == null) {
						float minVolume = AudioTrack.getMinVolume();
						Class<?> advanceClass = (Class<?>) ReflectionCache.loadClass(
								(char) (44773 - (KeyEvent.getMaxKeyCode() >> 16)),
								TextUtils.indexOf("", '0') + 836,
								19 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
						byte keyByte = keyBytes[0];
						Object[] methodName = new Object[1];
						decodeChunk(keyByte, (byte) (keyByte + 1), keyByte, methodName);
						advanceMethod = advanceClass.getMethod((String) methodName[0], Object.class, Object.class);
						cache.put(1149586404, advanceMethod);
					}
					((Method) advanceMethod).invoke(null, advanceArgs);
				} catch (Throwable thrown) {
					// Invoked methods report failures wrapped in InvocationTargetException;
					// rethrowing the cause surfaces the original exception.
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
			}
			// Requires at least four decoded chars, otherwise the String constructor throws for a
			// negative length.
			String result = new String(decoded, 4, decoded.length - 4);
			int endStep = indexA + 119;
			indexB = endStep % 128;
			out[0] = result;
		} catch (Throwable thrown) {
			// Rethrows any Throwable unchanged, checked ones included, without a throws clause.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds a method name from the key bytes into {@code out[0]}.
	 */
	public static void decodeChunk(byte start, byte base, int length, Object[] out) {
		// The first byte comes from base and each later byte adds the next keyBytes entry after
		// keyIndex, for length * 3 + 1 bytes.
		int keyIndex = 4 - start * 4;
		int value = base * 4 + 107;
		int size = length * 3 + 1;
		byte[] bytes = new byte[size];
		int last = size - 1;
		byte[] key = keyBytes;
		int position = 0;
		if (key == null) {
			value = keyIndex + last;
		}
		while (true) {
			bytes[position] = (byte) value;
			if (position == last) {
				// The high-byte constructor with 0 makes each char the unsigned value of its byte.
				out[0] = new String(bytes, 0);
				return;
			}
			keyIndex++;
			position++;
			value = key[keyIndex] + value;
		}
	}

	public static void initKeyBytes() {
		keyBytes = new byte[]{};
	}

	/**
	 * Finds the first favorite reader after sorting.
	 *
	 * @return first favorite reader, or <code>null</code> if there is none
	 */
	public static ReaderWrapper firstFavoriteReader() {
		int step = counterA + 55;
		counterB = step % 128;
		OrigoFavoriteReaderManager.d();
		// Also steps OrigoFavoriteReaderManager's static j and k, so this call changes state
		// outside this class.
		int managerStep = OrigoFavoriteReaderManager.k + 73;
		OrigoFavoriteReaderManager.j = managerStep % 128;
		OrigoFavoriteReaderManager.b();
		com.selbevia.origo.api.d_2 store = OrigoFavoriteReaderManager.c;
		ArrayList readers = store.f();
		int sortStep = OrigoFavoriteReaderManager.k + 73;
		OrigoFavoriteReaderManager.j = sortStep % 128;
		// Sorts the list from f() in place with the comparator a_2.a, so index 0 is the first
		// reader in that order.
		readers.sort(com.selbevia.origo.api.favoriteReader.a_2.a);
		int checkStep = OrigoFavoriteReaderManager.k + 21;
		int checkValue = checkStep % 128;
		OrigoFavoriteReaderManager.j = checkValue;
		ReaderWrapper first = null;
		if (checkStep % 2 != 0) {
			throw null;
		}
		checkValue += 111;
		OrigoFavoriteReaderManager.k = checkValue % 128;
		if (checkValue % 2 == 0) {
			throw null;
		}
		// An empty list yields null rather than failing on get(0).
		if (!readers.isEmpty()) {
			int foundStep = counterB + 5;
			counterA = foundStep % 128;
			first = (ReaderWrapper) readers.get(0);
		}
		return first;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the Throwable is thrown as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
