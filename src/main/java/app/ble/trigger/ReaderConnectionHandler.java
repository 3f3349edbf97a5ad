/*
 * Listens for BLE reader connection events, records failed-unlock statistics and analytics events,
 * and passes each outcome to a session callback. onReaderConnectionOpened enables the shared
 * MobileKeysFacade and records the UNLOCK and UNLOCK_FAILED event types. The closed and failed
 * callbacks report through reportFailure, release the reader and disable the facade again.
 * reportFailure stamps the facade start time, and onReaderConnectionFailed uses that time to skip
 * failures within 2000 ms. Log messages come from decodeString, which rebuilds text pair by pair
 * from a character table using helpers it looks up by reflection and caches in ReflectionCache.
 */
package app.ble.trigger;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionCallback;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.google.android.gms.internal.measurement.v_2;
import com.selbevia.origo.api.MobileKeysFacade;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;
import com.selbevia.origo.statistics.StatisticsRecorder;
import com.selbevia.origo.statistics.ble.UnlockEventType;
import com.selbevia.origo.statistics.ble.UnlockFailedTimedEvent;
import com.selbevia.origo.statistics.ble.UnlockFailedTimedMelEvent;
import com.selbevia.origo.statistics.ble.UnlockMelEventType;
import com.text.cipher.DecodeState;

import events.UnlockFailedEvent;
import events.UnlockFailedMelEvent;
import app.lifecycle2.MobileKeyLister;
import logging.Logger2;
import loggers.LoggerFactory;
import app.analytics2.MelEventReporter;
import app.tasks.ReaderAdapter;
import reflection.ReflectionCache;
import app.service.ServiceLocator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReaderConnectionHandler
	implements ReaderConnectionListener
{
	/**
	 * Gets the logger through the service locator and captures the facade singleton. statistics is
	 * read once here, so a recorder set on the facade afterwards is not seen by this handler.
	 */
	public ReaderConnectionHandler(Context context)
	{
		logger = ((LoggerFactory) ServiceLocator.getService()).getLogger(ReaderConnectionHandler.class.getSimpleName());
		failureReported = false;

		mobileKeys = MobileKeysFacade.getInstance();
		callback = new ReaderConnectionCallback(context);
		statistics = mobileKeys.statistics;
	}

	public final Logger2 logger;

	/**
	 * Loads the saved favorites and checks whether the reader's address is among them. A null
	 * reader or an empty list gives false without reading the address.
	 */
	public static boolean isFavorite(Reader reader)
	{
		List favorites;
		String address;
		boolean found;
		favorites = OrigoFavoriteReaderManager.getInstance().loadFavorites();

		if (reader != null && !favorites.isEmpty())
		{
			address = reader.address();
			found = OrigoFavoriteReaderManager.getInstance().containsReaderAddress(address, favorites);
		}
		else {
			found = false;
		}
		return found;
	}

	/**
	 * Reports only if the facade is still enabled from onReaderConnectionOpened, then disables it,
	 * releases the reader and hands the wrapped result to sink.onTriggerReady.
	 */
	@Override
	public final void onReaderConnectionClosed(Reader reader, OpeningResult response)
	{
		String address = "";
		// Offset and length are derived from platform calls with empty or zero arguments and
		// become the shift and output length for decodeString.
		byte offset = (byte) (TextUtils.getCapsMode("", 0, 0) + 81);
		int length = 100 - AndroidCharacter.getMirror('0');
		Object[] decoded = new Object[1];
		decodeString(offset, length, "", decoded);
		// decodeString stores its result in decoded[0] or throws, so the cast sees the decoded
		// String.
		String message = ((String) decoded[0]).intern();
		if (reader != null) {
			address = reader.address();
		}

		// response is dereferenced here without a null check, so a null OpeningResult throws
		// before any state changes.
		logger.debug(message, address, response.getOpeningType());

		if (mobileKeys.enabled)
		{
			// Clearing the flag first lets reportFailure record this session even if an earlier
			// report set it.
			failureReported = false;
			reportFailure(reader, null, null, response);
		}
		// Disabling after the report lets the next open record the unlock event types again.
		mobileKeys.setEnabled(false);

		ReaderAdapter.releaseReader(reader);
		sink.onTriggerReady(new OpeningResultWrapper(response));
	}

	@Override
	public final void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus status)
	{
		String address = "";
		byte offset = (byte) (79 - TextUtils.getOffsetAfter("", 0));
		int length = (ViewConfiguration.getTouchSlop() >> 8) + 52;
		Object[] decoded = new Object[1];
		decodeString(offset, length, "", decoded);
		String message = ((String) decoded[0]).intern();
		if (reader != null) {
			address = reader.address();
		}

		logger.debug(message, address, status);

		long currentTimeMillis = System.currentTimeMillis();
		// startTime is set at the end of each reportFailure call, so a failure 1500 ms after the
		// last report is skipped while one 2500 ms after is reported.
		if (currentTimeMillis - mobileKeys.startTime > 2000L)
		{
			failureReported = false;
			// Timeouts, busy readers and readers out of range are not reported as failed unlocks
			if (!OpeningStatus.TIMED_OUT.equals(status)
					&& !OpeningStatus.BUSY.equals(status)
					&& !OpeningStatus.OUT_OF_RANGE.equals(status))
			{
				reportFailure(reader, openingType, status, null);
			}
		}

		// The reader is released and sink is told the mapped type and status before the facade is
		// disabled, unlike the closed path, which disables first.
		ReaderAdapter.releaseReader(reader);
		sink.onOpeningResult(OrigoOpeningType.openingType(openingType), OrigoOpeningStatus.openingStatus(status));
		mobileKeys.setEnabled(false);
	}

	@Override
	public final void onReaderConnectionOpened(Reader reader, OpeningType openingType)
	{
		// Only an open that arrives while the facade is disabled enables it and records the unlock
		// event types. Repeated opens while enabled only release the reader and notify sink.
		byte offset = (byte) (60 - ExpandableListView.getPackedPositionChild(0L));
		int length = View.getDefaultSize(0, 0) + 52;
		Object[] decoded = new Object[1];
		decodeString(offset, length, "", decoded);
		String tag = ((String) decoded[0]).intern();
		String address = reader != null ? reader.address() : "";

		logger.debug(tag, address, openingType);

		if (!mobileKeys.enabled)
		{
			mobileKeys.setEnabled(true);

			// The recorder and MEL tracker are each optional and are skipped when null.
			if (statistics != null) {
				statistics.recordEventType(StatisticsEvent.EventType.UNLOCK);
				statistics.recordEventType(StatisticsEvent.EventType.UNLOCK_FAILED);
			}

			MelEventReporter melTracker = mobileKeys.getMelTracker();
			if (melTracker != null)
			{
				melTracker.sendEvent(StatisticsMelEvent$EventType.UNLOCK);
				melTracker.sendEvent(StatisticsMelEvent$EventType.UNLOCK_FAILED);
			}
		}

		ReaderAdapter.releaseReader(reader);
		sink.onOpeningTypeChanged(OrigoOpeningType.openingType(openingType));
	}

	/**
	 * Has two paths. With an OpeningResult, type and status come from the result. Without one,
	 * openingType and openingStatus are used and must be non-null, because status.name() is called
	 * on them. Each path builds one statistics event and one MEL event from the same key names,
	 * endpoint info, last authentication info and favorite flag. startTime is stamped at the end
	 * whether or not anything was reported.
	 */
	public final void reportFailure(Reader reader, OpeningType openingType, OpeningStatus openingStatus, OpeningResult openingResult)
	{
		// Key names are listed before the failureReported check, so the listing runs even when
		// nothing is reported.
		ArrayList lastPayload = MobileKeyLister.listMobileKeyNames();
		StatisticsRecorder statisticsRecorder = statistics;
		Logger2 logger2 = logger;
		boolean isFavorite;
		MelEventReporter prevTrack;
		MobileKeysFacade mobileKeysFacade = mobileKeys;
		if (openingResult != null) {
			try {
				byte offset = (byte) (99 - ExpandableListView.getPackedPositionType(0L));
				long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
				int length = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 42;
				Object[] decoded = new Object[1];
				decodeString(offset, length, "", decoded);
				logger2.debug(((String) decoded[0]).intern());

				if (!failureReported) {
					// The flag is set before any event is built, so an exception partway through
					// still counts as reported.
					failureReported = true;
					prevTrack = mobileKeysFacade.getMelTracker();

					// For a non-SUCCESS status, its name is mapped into each event's Status enum
					// by valueOf, which needs a constant of the same name there.
					if (openingResult.getOpeningStatus() != OpeningStatus.SUCCESS)
					{
						isFavorite = isFavorite(reader);
						if (statisticsRecorder != null) {
							UnlockFailedTimedEvent failedEvent = new UnlockFailedTimedEvent(UnlockEventType.fromOpeningType(openingResult.getOpeningType()),
									reader,
									UnlockFailedTimedEvent.Status.valueOf(openingResult.getOpeningStatus().name()),
									lastPayload,
									mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
									mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),

									isFavorite
							);

							statisticsRecorder.record(failedEvent);
						}

						if (prevTrack != null) {
							prevTrack.trackEventWithNetwork(new UnlockFailedTimedMelEvent(UnlockMelEventType.fromOpeningType(openingResult.getOpeningType()), reader,
									UnlockFailedTimedMelEvent.Status.valueOf(openingResult.getOpeningStatus().name()),
									lastPayload,
									mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
									mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),
									isFavorite));
						}
					}
					else {

						// For a SUCCESS status, the untimed event types are recorded, and they
						// carry no status.
						isFavorite = isFavorite(reader);
						if (statisticsRecorder != null) {

							UnlockFailedEvent unlockFailedEvent = new UnlockFailedEvent(UnlockEventType.fromOpeningType(openingResult.getOpeningType()),
									reader,
									lastPayload,
									mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
									mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),
									isFavorite);

							statisticsRecorder.record(unlockFailedEvent);
						}

						if (prevTrack != null) {

							prevTrack.trackEventWithNetwork(new UnlockFailedMelEvent(UnlockMelEventType.fromOpeningType(openingResult.getOpeningType()),
									reader,
									lastPayload,
									mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
									mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),
									isFavorite));
						}
					}
				}
			} catch (OrigoMobileKeysException e) {
				// getOrCreateMobileKeys can throw OrigoMobileKeysException. It is logged with its
				// message and not rethrown, so the callers go on to release the reader and notify
				// sink.
				byte offset = (byte) (TextUtils.lastIndexOf("", '0', 0) + 123);
				int length = 41 - TextUtils.lastIndexOf("", '0', 0);
				Object[] decoded = new Object[1];
				decodeString(offset, length, "", decoded);
				logger2.error(((String) decoded[0]).intern(), e.getMessage());
			}

		} else {

			try {
				if (!failureReported) {
					// Neither event is built once failureReported is true, which holds until a
					// caller clears it.
					isFavorite = isFavorite(reader);
					failureReported = true;

					if (statisticsRecorder != null) {
						UnlockFailedTimedEvent failedEvent = new UnlockFailedTimedEvent(UnlockEventType.fromOpeningType(openingType),
								reader,
								UnlockFailedTimedEvent.Status.valueOf(openingStatus.name()),
								lastPayload,
								mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
								mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),

								isFavorite);
						statisticsRecorder.record(failedEvent);
					}
					if ((prevTrack = mobileKeysFacade.getMelTracker()) != null)
					{
						prevTrack.trackEventWithNetwork(new UnlockFailedTimedMelEvent(UnlockMelEventType.fromOpeningType(openingType),
								reader,
								UnlockFailedTimedMelEvent.Status.valueOf(openingStatus.name()),
								lastPayload,
								mobileKeysFacade.getOrCreateMobileKeys().getEndpointInfo(),
								mobileKeysFacade.getOrCreateMobileKeys().getLastAuthenticationInfo(),
								isFavorite));
					}
				}
			} catch (OrigoMobileKeysException e) {
				byte offset = (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 110);
				float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
				int length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 41;
				Object[] decoded = new Object[1];
				decodeString(offset, length, "", decoded);
				logger2.error(((String) decoded[0]).intern(), e.getMessage());
			}
		}

		// onReaderConnectionFailed reads this time to decide whether a new failure is reported.
		mobileKeysFacade.setStartTime(System.currentTimeMillis());
	}

	/**
	 * Both connection callbacks clear this just before calling reportFailure, and reportFailure
	 * sets it when it starts building events.
	 */
	public boolean failureReported;
	/**
	 * Receives every outcome from the three connection callbacks. It is not assigned here, so it
	 * must be set before any callback arrives or they throw NullPointerException.
	 */
	public SessionCallback sink;
	public final ReaderConnectionCallback callback;
	public final MobileKeysFacade mobileKeys;
	public final StatisticsRecorder statistics;

	static {
		// keyBytes is filled first, because buildLookupName reads it when decodeString resolves
		// its helpers.
		initKeyBytes();

		charTable = new char[] {
		};
		charKey = '\u2aad';
	}

	public static byte[] keyBytes = null;

	public static final char[] charTable;
	public static final char charKey;

	/**
	 * Replaces the static key byte array that buildLookupName steps through.
	 */
	public static void initKeyBytes() {
		keyBytes = new byte[] {
		};
	}

	// Decodes an obfuscated string; the character helpers are resolved by reflection and cached
	public static void decodeString(byte offset, int length, String text,
			Object[] outContent) {
		try {
			// text is indexed up to length, so it must hold at least length characters or the
			// reads throw.
			char[] chars = text.toCharArray();
			DecodeState st = new DecodeState();

			// Each table character is passed through a reflected single-int helper. The mapped
			// copy replaces charTable2 only locally and leaves the static table unchanged.
			char[] charTable2 = charTable;
			if (charTable2 != null) {
				int n = charTable2.length;
				char[] decode = new char[n];
				for (int i = 0; i < n; ++i) {
					char c = charTable2[i];
					char value;
					try {
						Object[] args = {(int) c};
						HashMap methods = ReflectionCache.methods;
						// The Method is cached under a fixed integer key, so the class load and
						// the name building happen only while the cache entry is null.
						Object method = methods.get(888871159);
						if (method == null) {
							int nameOffset = 1086 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
							int nameLength = 20 - (android.os.Process.myTid() >> 22);
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							Class cls = (Class) ReflectionCache.loadClass((char) ((zoomControlsTimeout < 0L ? -1
									: zoomControlsTimeout == 0L ? 0 : 1) - 1), nameOffset, nameLength);
							byte mask = (byte) 0;
							byte seq = (byte) (mask + 1);
							Object[] name = new Object[1];
							buildLookupName(mask, seq, (byte) (seq - 1), name);
							method = cls.getMethod((String) name[0], int.class);
							methods.put(888871159, method);
						}
						value = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					decode[i] = value;
				}
				charTable2 = decode;
			}

			// charKey is mapped by the same helper. The result key acts as the table row width,
			// giving index = row * key + column below.
			char ch = charKey;
			char key;
			try {
				Object[] args = {(int) ch};
				HashMap methods = ReflectionCache.methods;
				Object method = methods.get(888871159);
				if (method == null) {
					int nameOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1086;
					int nameLength = 20 - TextUtils.getCapsMode("", 0, 0);
					long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
					Class cls = (Class) ReflectionCache.loadClass((char) ((zoomControlsTimeout < 0L ? -1
							: zoomControlsTimeout == 0L ? 0 : 1) - 1), nameOffset, nameLength);
					byte mask = (byte) 0;
					byte seq = (byte) (mask + 1);
					Object[] name = new Object[1];
					buildLookupName(mask, seq, (byte) (seq - 1), name);
					method = cls.getMethod((String) name[0], int.class);
					methods.put(888871159, method);
				}
				key = (Character) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			char[] out = new char[length];
			int mod;
			// Characters are handled two at a time. With an odd length, the last one is only
			// shifted by offset: for length 5, mod is 4, out[4] = chars[4] - offset, and the pairs
			// start at 0 and 2.
			if (length % 2 == 0) {
				mod = length;
			} else {
				mod = length - 1;
				out[mod] = (char) (chars[mod] - offset);
			}

			if (mod > 1) {
				st.index = 0;
				while (st.index < mod) {
					char first = chars[st.index];
					st.first = first;
					char second = chars[st.index + 1];
					st.second = second;
					// A pair of equal characters is not looked up; both are shifted by offset.
					if (first == second) {
						out[st.index] = (char) (first - offset);
						out[st.index + 1] = (char) (second - offset);
					} else {
						HashMap methods;
						int mulIndex;
						try {
							// This helper fills st's row and column fields for the current pair.
							// It returns a value that is compared with firstColumn to pick one of
							// three cases.
							Object[] args = {st, st, (int) key, st, st, (int) key, st, st, (int) key, st, st, (int) key, st};
							methods = ReflectionCache.methods;
							Object method = methods.get(-64870448);
							if (method == null) {
								int nameOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1006;
								int nameLength = View.resolveSize(0, 0) + 20;
								long uptimeMillis = SystemClock.uptimeMillis();
								Class cls = (Class) ReflectionCache.loadClass((char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
										- 1), nameOffset, nameLength);
								byte mask = (byte) 0;
								byte seq = (byte) mask;
								Object[] name = new Object[1];
								buildLookupName(mask, seq, (byte) seq, name);
								Class[] types = {Object.class, Object.class, int.class, Object.class, Object.class, int.class,
										Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class};
								method = cls.getMethod((String) name[0], types);
								methods.put(-64870448, method);
							}
							mulIndex = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}

						int firstColumn = st.firstColumn;
						// In the matching case a second helper yields the first output index, and
						// the second output comes from secondRow and the original firstColumn.
						if (mulIndex == firstColumn) {
							int firstIndex;
							try {
								Object[] args = {st, st, (int) key, (int) key, st, st, (int) key, (int) key, st, (int) key, st};
								Object method = methods.get(-330103791);
								if (method == null) {
									int nameOffset = (ViewConfiguration.getTapTimeout() >> 16) + 732;
									int nameLength = 19 - (ViewConfiguration.getWindowTouchSlop() >> 8);
									Class cls = (Class) ReflectionCache.loadClass((char) Color.red(0), nameOffset, nameLength);
									byte mask = (byte) 0;
									byte seq = (byte) (mask + 2);
									Object[] name = new Object[1];
									buildLookupName(mask, seq, (byte) (seq - 2), name);
									Class[] types = {Object.class, Object.class, int.class, int.class, Object.class, Object.class,
											int.class, int.class, Object.class, int.class, Object.class};
									method = cls.getMethod((String) name[0], types);
									methods.put(-330103791, method);
								}
								firstIndex = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable e) {
								Throwable cause = e.getCause();
								if (cause != null) {
									throw cause;
								}
								throw e;
							}
							int cIndex = st.secondRow * key + st.firstColumn;
							out[st.index] = charTable2[firstIndex];
							out[st.index + 1] = charTable2[cIndex];
						} else {
							int firstRow = st.firstRow;
							int secondRow = st.secondRow;
							// When the rows differ, each output is read at its own row and column.
							if (firstRow != secondRow) {
								int cIndex = secondRow * key + st.secondColumn;
								out[st.index] = charTable2[firstRow * key + firstColumn];
								out[st.index + 1] = charTable2[cIndex];
							} else {
								// When the rows match, both columns are recomputed through v_2.a
								// and written back into st. The new second column feeds the first
								// output and the new first column feeds the second.
								int secondColumn = st.secondColumn = v_2.a(st.secondColumn, key, 1, key);
								int newFirstColumn = st.firstColumn = v_2.a(firstColumn, key, 1, key);
								out[st.index] = charTable2[firstRow * key + secondColumn];
								out[st.index + 1] = charTable2[secondRow * key + newFirstColumn];
							}
						}
					}
					// Moves to the next pair. mod is even, so the loop ends exactly at mod.
					st.index += 2;
				}
			}

			// Every output character, including an odd trailing one, is XORed with the same mask
			// after the pair stage.
			for (int i = 0; i < length; i++) {
				out[i] ^= 0x359a;
			}
			outContent[0] = new String(out);
		} catch (Throwable thrown) {
			// Any Throwable, checked or not, leaves through rethrow without being declared.
			throw rethrow(thrown);
		}
	}

	// Builds a reflection lookup name from the key bytes
	public static void buildLookupName(short mask, short seq, short length, Object[] out) {
		// The start index is 4 - 4 * mask and the output has 2 * length + 1 bytes. Each call in
		// decodeString passes length 0, so size is 1, the name has one character and keyBytes is
		// never read.
		int index = 4 - mask * 4;
		int value = seq + 69;
		int size = length * 2 + 1;
		byte[] data = new byte[size];
		byte[] keyBytesList = keyBytes;
		// A null keyBytes moves the start value by index and advances index once.
		if (keyBytesList == null) {
			value = index + value;
			index++;
		}

		int pos = 0;
		while (true) {
			int next = pos + 1;
			data[pos] = (byte) value;
			if (next == size) {
				// The two-argument String constructor uses 0 as the high byte, so each byte
				// becomes a char from 0 to 255.
				out[0] = new String(data, 0);
				return;
			}
			// Each following byte adds the next key byte to the running value.
			value += keyBytesList[index];
			index++;
			pos = next;
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the unchecked cast lets any Throwable
	 * be thrown undeclared. The RuntimeException return type lets callers write throw rethrow(...)
	 * even though this method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
