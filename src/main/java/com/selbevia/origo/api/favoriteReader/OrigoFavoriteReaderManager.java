/*
 * Keeps a list of favourite readers as Gson JSON in SecureStore and checks that list for a reader
 * address. getInstance creates the single instance lazily. On that first call it also opens the
 * shared reader connection through initStore, then moves any favourites held in SecurePrefs into
 * SecureStore and removes the SecurePrefs entry. loadFavorites reads the stored JSON back into a
 * list of ReaderInfo. Every storage key, JSON field name and log message is built at run time by
 * decodeText or decodeAlt, and the helper method names come from decodeBytesToString; all three
 * read the static tables that the static initializer fills before any static method can run.
 */
package com.selbevia.origo.api.favoriteReader;

import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.state.DecodeState3;
import com.decoder.state.DecodeState4;
import com.google.android.gms.internal.measurement.v_2;
import com.google.gson.Gson;
import com.selbevia.origo.api.MobileKeysFacade;
import com.selbevia.origo.api.ReaderScanController;
import com.selbevia.origo.api.sds.SecurePrefs;
import com.selbevia.origo.api.sds.internal.SecureStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import app.reader.ReaderInfo;
import reflection.ReflectionCache;
import app.service.ServiceLocator;
import app.types.TypeCapture;

public final class OrigoFavoriteReaderManager {

    /**
     * Singleton holder; getInstance assigns it once, on the first call that finds it null.
     */
    public static OrigoFavoriteReaderManager instance;
    /**
     * Shared reader connection; stays null until initStore runs, which happens on the first
     * getInstance call.
     */
    public static ReaderScanController origoReaderConnection;
    /**
     * Source table for decodeText; each char is passed through a reflectively found int-to-char
     * method before use, and the mapped copy, not this array, is indexed.
     */
    public static char[] keyChars;
    /**
     * Seed for decodeText, mapped through the same reflective method; the mapped value is the row
     * width in every table index of the form row * width + column.
     */
    public static char keyChar;
    /**
     * Source table for decodeAlt, mapped char by char like keyChars before it is indexed.
     */
    public static char[] altKeyChars;
    /**
     * Seed for decodeAlt; after a reflective int-to-int mapping it is subtracted from every char
     * that decodeAlt produces.
     */
    public static int seedKey;
    public static boolean useFallback;
    /**
     * decodeAlt builds output only while this is true; initKeys sets it to true.
     */
    public static boolean useCompact;
    /**
     * Running increments for decodeBytesToString: each byte after the first equals the previous
     * byte plus the next entry here.
     */
    public static byte[] keyBytes = null;
    /**
     * Only the low four bits are used, by decodeAlt when it resolves its step method; with 98 that
     * gives 98 & 0xf = 2.
     */
    public static int keyOffset;
    public static int counterB;
    public static int counterA;
    public static int cursorA;
    public static int cursorB;

    /**
     * Logger named by the simple class name; getInstance uses the new instance's logger to report
     * a failed migration.
     */
    public final Logger2 logger = ServiceLocator.getService().getLogger(OrigoFavoriteReaderManager.class.getSimpleName());

    static {
        // keyBytes and keyOffset are set first, then the counters, then the decodeText and
        // decodeAlt tables, so every decoder input is in place before any static method of the
        // class can be called.
        keyOffset = 0;
        initKeyBytes();
        counterB = 0;
        counterA = 1;
        cursorA = 0;
        cursorB = 1;
        initKeys();
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getScrollBarFadeDuration();
        ViewConfiguration.getMinimumFlingVelocity();
        // cursorB is 1 at this point, so step is 36, cursorA becomes 36, and the even step skips
        // the branch.
        int step = cursorB + 35;
        cursorA = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            int unreachable = 51 / 0;
        }
    }

    /**
     * Fills the inputs read by decodeText and decodeAlt; the static initializer calls it, so the
     * values are set before first use.
     */
    public static void initKeys() {
        keyChars = new char[]{};
        keyChar = '\u2aad';
        seedKey = -1833117997;
        useFallback = true;
        altKeyChars = new char[]{};
        useCompact = true;
    }

    public static void initStore() {
        int step = cursorB + 91;
        cursorA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // Only the first call creates the connection; later calls keep the existing one.
        if (origoReaderConnection == null) {
            origoReaderConnection = MobileKeysFacade.getInstance().createReaderConnection();
            int nextStep = cursorB + 69;
            cursorA = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Load the favorites list from the storage
     *
     * @return the list of favorites readers.
     */
    public static List<ReaderInfo> loadFavorites() {
        // uptimeMillis is positive once the device has booted, so keyShift is 12 - 1 = 11;
        // elapsedRealtimeNanos is positive too, so keyLength is 1 + 16 = 17. Those two values pick
        // the storage key.
        long uptimeMillis = SystemClock.uptimeMillis();
        byte keyShift = (byte) (12 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int keyLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 16;
        Object[] keyOut = new Object[1];
        decodeText(keyShift, keyLength, "", keyOut);
        String key = ((String) keyOut[0]).intern();
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so defaultShift is 9, and Gravity.getAbsoluteGravity(0, 0) is
        // 0, so defaultLength is 2; SecureStore returns this decoded default when the key holds
        // nothing.
        byte defaultShift = (byte) (9 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
        int defaultLength = 2 - Gravity.getAbsoluteGravity(0, 0);
        Object[] defaultOut = new Object[1];
        decodeText(defaultShift, defaultLength, "", defaultOut);
        String favorites = SecureStore.getString(key, ((String) defaultOut[0]).intern());
        // The anonymous TypeCapture subclass keeps the generic List<ReaderInfo> type, so Gson
        // builds ReaderInfo elements and not plain maps.
        List<ReaderInfo> list = new Gson().fromJson(favorites, new TypeCapture<List<ReaderInfo>>() {}.type);
        int step = cursorB + 3;
        cursorA = step % 128;
        if ((step % 2 != 0 ? 55 : 48) != 48) {
            throw null;
        }
        return list;
    }

    /**
     * Only a call that finds instance null does the setup and migration; every later call just
     * returns the cached instance.
     */
    public static OrigoFavoriteReaderManager getInstance() {
        int entryStep = cursorB + 67;
        cursorA = entryStep % 128;
        int entryParity = entryStep % 2;
        OrigoFavoriteReaderManager current = instance;
        int zero = 0;
        if (current == null) {
            // instance is assigned before the migration runs, so manager below refers to the new
            // object whose logger reports failures.
            instance = new OrigoFavoriteReaderManager();
            initStore();
            OrigoFavoriteReaderManager manager = instance;
            // getDeadChar(0, 0) is 0 and elapsedRealtime is positive, so this reads the old entry
            // with shift 11 and length 17.
            byte keyShift = (byte) (11 - KeyEvent.getDeadChar(0, 0));
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int keyLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 16;
            Object[] keyOut = new Object[1];
            decodeText(keyShift, keyLength, "", keyOut);
            String key = ((String) keyOut[0]).intern();
            int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
            int evenMarker = 10;
            int defaultLength = 2 - (ViewConfiguration.getTapTimeout() >> 16);
            Object[] defaultOut = new Object[1];
            // getBitsPerPixel(0) returns -1 for an unknown format, so the shift is 9, and
            // getTapTimeout() >> 16 is 0, so the length is 2: the same shift and length used for
            // the fallback in loadFavorites.
            decodeText((byte) (bitsPerPixel + 10), defaultLength, "", defaultOut);
            String favoriteAsString = SecurePrefs.getValue(key, ((String) defaultOut[0]).intern());
            // Migrates the stored favorites into the current storage format, then removes the old entry
            finished: {
                migrated: {
                    Throwable error;
                    failed: {
                        JSONArray jsonArray;
                        try {
                            // Text that is not a JSON array throws JSONException here; it is
                            // logged and the old entry is still removed.
                            jsonArray = new JSONArray(favoriteAsString);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            // The packed group position for 0 is 0, so emptyShift is 9; the packed
                            // child position has its sign bit set, so emptyLength is 1 - (-1) = 2.
                            byte emptyShift = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)
                                    + 9);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int emptyLength = 1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            Object[] emptyOut = new Object[1];
                            decodeText(emptyShift, emptyLength, "", emptyOut);
                            // A stored value equal to this decoded marker means there is nothing
                            // to convert, so the migrated label skips straight to removal.
                            if (Objects.equals(favoriteAsString, ((String) emptyOut[0]).intern())) {
                                break migrated;
                            }
                        } catch (JSONException e) {
                            error = e;
                            break failed;
                        }
                        int migrationStep = cursorA + 115;
                        cursorB = migrationStep % 128;
                        int migrationParity = migrationStep % 2;
                        ArrayList<ReaderInfo> readers;
                        int readerIndex;
                        otherFormat: {
                            try {
                                if ((migrationParity != 0 ? 9 : evenMarker) == 9) {
                                    // An empty array writes nothing to SecureStore; control goes
                                    // to the removal step.
                                    if ((jsonArray.length() > 0 ? 1 : 0) != 1) {
                                        break migrated;
                                    }
                                    // Only the first element decides the layout. A non-empty value
                                    // under this one-char field (shift 92, length 1, since both
                                    // ViewConfiguration values shifted right by 16 are 0) selects
                                    // the conversion loop just below; otherwise the while loop
                                    // further down reads a different set of field names.
                                    JSONObject firstReader = jsonArray.getJSONObject(0);
                                    byte fieldShift = (byte) (92 - (ViewConfiguration.getTapTimeout() >> 16));
                                    int fieldLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1;
                                    Object[] fieldOut = new Object[1];
                                    decodeText(fieldShift, fieldLength, "", fieldOut);
                                    if (!firstReader.optString(((String) fieldOut[0]).intern(), "").isEmpty()) {
                                        ArrayList<ReaderInfo> newList = new ArrayList<>();
                                        // The loop stops at the first element whose nickname is
                                        // empty; readers already collected are still saved, and
                                        // later elements are dropped.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject nicknameSource = jsonArray.getJSONObject(i);
                                            // getOffsetBefore("", 0) is 0, so the nickname field
                                            // comes from decodeAlt at offset 127.
                                            int nicknameOffset = TextUtils.getOffsetBefore("", 0) + 127;
                                            Object[] nicknameOut = new Object[1];
                                            decodeAlt(nicknameOffset, "", nicknameOut);
                                            String readerNickname = nicknameSource.optString(((String) nicknameOut[0]).intern(), "");
                                            if (readerNickname.isEmpty()) {
                                                break;
                                            }
                                            JSONObject nameSource = jsonArray.getJSONObject(i);
                                            byte nameShift = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 92);
                                            int nameLength = KeyEvent.getDeadChar(0, 0) + 1;
                                            Object[] nameOut = new Object[1];
                                            decodeText(nameShift, nameLength, "", nameOut);
                                            // optString and optLong never throw for a missing
                                            // field; they yield "" and 0. getJSONObject still
                                            // throws when an element is not an object.
                                            String readerName = nameSource.optString(((String) nameOut[0]).intern(), "");
                                            JSONObject detailSource = jsonArray.getJSONObject(i);
                                            // getMirror('0') returns '0', which is 48, so
                                            // detailShift is 76 and detailLength is 1.
                                            byte detailShift = (byte) (AndroidCharacter.getMirror('0') + 28);
                                            int detailLength = TextUtils.getTrimmedLength("") + 1;
                                            Object[] detailOut = new Object[1];
                                            decodeText(detailShift, detailLength, "", detailOut);
                                            String readerDetail = detailSource.optString(((String) detailOut[0]).intern(), "");
                                            JSONObject timestampSource = jsonArray.getJSONObject(i);
                                            int timestampOffset = 127 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                            Object[] timestampOut = new Object[1];
                                            decodeAlt(timestampOffset, "", timestampOut);
                                            long readerTimestamp = timestampSource.optLong(((String) timestampOut[0]).intern());
                                            // ReaderInfo takes timestamp, name, nickname and
                                            // detail in that order, which differs from the order
                                            // the fields are read in.
                                            newList.add(new ReaderInfo(readerTimestamp, readerName, readerNickname, readerDetail));
                                        }
                                        // Writes the converted list as JSON, then break finished
                                        // goes straight to the removal and skips the counter step.
                                        String favoritesJson = new Gson().toJson(newList);
                                        byte storeShift = (byte) (11 - Drawable.resolveOpacity(0, 0));
                                        int storeLength = TextUtils.indexOf("", "", 0) + 17;
                                        Object[] storeOut = new Object[1];
                                        decodeText(storeShift, storeLength,
                                                "",
                                                storeOut);
                                        SecureStore.putString(((String) storeOut[0]).intern(), favoritesJson);
                                        break finished;
                                    }
                                    // The second layout is read by the while loop below, starting
                                    // at element 0.
                                    readers = new ArrayList<>();
                                    readerIndex = 0;
                                    break otherFormat;
                                }
                                jsonArray.length();
                            } catch (JSONException e) {
                                error = e;
                                break failed;
                            }
                            throw null;
                        }
                        // Each pass reads one element. When the index reaches the array length, or
                        // an element has an empty nickname, the readers collected so far are
                        // written and the loop ends. A JSONException leaves the loop through the
                        // plain break and falls into the logging step.
                        while (true) {
                            nextReader: {
                                try {
                                    if ((readerIndex < jsonArray.length() ? 0 : 1) != 1) {
                                        JSONObject nicknameSource = jsonArray.getJSONObject(readerIndex);
                                        byte nicknameShift = (byte) (76 - KeyEvent.getDeadChar(0, 0));
                                        // TextUtils.indexOf on an empty string returns -1, so the
                                        // nickname field here is decoded at shift 76 with length 6
                                        // - (-1) = 7.
                                        int nicknameLength = 6 - TextUtils.indexOf("", '0', 0);
                                        Object[] nicknameOut = new Object[1];
                                        decodeText(nicknameShift, nicknameLength, "", nicknameOut);
                                        String readerNickname = nicknameSource.optString(((String) nicknameOut[0]).intern(), "");
                                        if (!readerNickname.isEmpty()) {
                                            JSONObject nameSource = jsonArray.getJSONObject(readerIndex);
                                            // getThreadPriority returns a value from -20 to 19, so
                                            // adding 20 and shifting right by 6 is always 0, which
                                            // makes nameShift 100; MeasureSpec.getSize(0) is 0, so
                                            // nameLength is 4.
                                            byte nameShift = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 100);
                                            int nameLength = View.MeasureSpec.getSize(0) + 4;
                                            Object[] nameOut = new Object[1];
                                            decodeText(nameShift, nameLength, "", nameOut);
                                            String readerName = nameSource.optString(((String) nameOut[0]).intern(), "");
                                            JSONObject detailSource = jsonArray.getJSONObject(readerIndex);
                                            int detailOffset = 127 - (ViewConfiguration.getEdgeSlop() >> 16);
                                            Object[] detailOut = new Object[1];
                                            decodeAlt(detailOffset, "", detailOut);
                                            String readerDetail = detailSource.optString(((String) detailOut[0]).intern(), "");
                                            JSONObject timestampSource = jsonArray.getJSONObject(readerIndex);
                                            int timestampOffset = KeyEvent.normalizeMetaState(0) + 127;
                                            Object[] timestampOut = new Object[1];
                                            decodeAlt(timestampOffset, "", timestampOut);
                                            long readerTimestamp = timestampSource.optLong(((String) timestampOut[0]).intern());
                                            readers.add(new ReaderInfo(readerTimestamp, readerName, readerNickname, readerDetail));
                                            // Leaving nextReader this way skips the save, so the
                                            // loop advances to the next element.
                                            break nextReader;
                                        }
                                    }
                                    String favoritesJson = new Gson().toJson(readers);
                                    // The window touch slop shifted right by 8 is 0, so storeShift
                                    // is 11; getMaxVolume is 1.0, so storeLength is 18 - 1 = 17,
                                    // the same shift and length loadFavorites reads with.
                                    byte storeShift = (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 11);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int storeLength = 18 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                    Object[] storeOut = new Object[1];
                                    decodeText(storeShift, storeLength,
                                            "",
                                            storeOut);
                                    SecureStore.putString(((String) storeOut[0]).intern(), favoritesJson);
                                    break migrated;
                                } catch (JSONException e) {
                                    error = e;
                                    break;
                                }
                            }
                            // Reached only after an element was added, so every index from 0
                            // upward is visited in turn.
                            readerIndex++;
                            int loopStep = cursorA + 119;
                            cursorB = loopStep % 128;
                            int loopParity = loopStep % 2;
                        }
                    }
                    // Only the failed label leads here, so error is always set; the message comes
                    // from decodeAlt at offset 127 and is logged with the exception text and the
                    // throwable.
                    int messageOffset = 127 - Gravity.getAbsoluteGravity(0, 0);
                    Object[] messageOut = new Object[1];
                    decodeAlt(messageOffset, "",
                            messageOut);
                    String logMessage = ((String) messageOut[0]).intern();
                    String message = error.getMessage();
                    manager.logger.error(logMessage, message, error);
                    break finished;
                }
                // Reached through break migrated, when there was nothing to convert or the
                // second-layout loop saved its list.
                int doneStep = cursorB + 43;
                cursorA = doneStep % 128;
                int doneParity = doneStep % 2;
            }
            // indexOf("", "") and getCapsMode("", 0, 0) are both 0, so the key removed from
            // SecurePrefs is decoded with shift 11 and length 17, the same values used to read it.
            // This step also advances SecurePrefs' own counters.
            byte removeShift = (byte) (TextUtils.indexOf("", "") + 11);
            int removeLength = 17 - TextUtils.getCapsMode("", 0, 0);
            Object[] removeOut = new Object[1];
            decodeText(removeShift, removeLength, "", removeOut);
            String removeKey = ((String) removeOut[0]).intern();
            int prefsStep = SecurePrefs.cursorB + 37;
            SecurePrefs.cursorA = prefsStep % 128;
            int prefsFlag = prefsStep % 2 != 0 ? 32 : 13;
            SecurePrefs.PrefsOps.remove(removeKey);
            if (prefsFlag == 32) {
                throw null;
            }
        }
        OrigoFavoriteReaderManager result = instance;
        int exitStep = cursorB + 69;
        cursorA = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : zero) != 1) {
            throw null;
        }
        return result;
    }

    public static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 98;
    }

    /**
     * Check if a reader is already registered in the list of favorites
     *
     * @param address        address of the reader.
     * @param favoriteReader list of favorites readers.
     * @return true if the reader is already registered.
     */
    public static boolean containsReaderAddress(String address, List<ReaderInfo> favoriteReader) {
        // Linear scan that returns at the first match. The comparison ignores case, an empty list
        // gives false, a null address never matches, and a null list or an entry with a null
        // readerAddress throws NullPointerException.
        Iterator<ReaderInfo> iterator = favoriteReader.iterator();
        while (true) {
            int hasNextFlag = iterator.hasNext() ? 43 : 2;
            int matchFlag = 0;
            if (hasNextFlag == 2) {
                return false;
            }
            int step = cursorA + 47;
            cursorB = step % 128;
            int parity = step % 2;
            // The flag values 89 and 43 versus 2 only encode match and has-next; any other flag
            // value would change the flow.
            if (iterator.next().readerAddress.equalsIgnoreCase(address)) {
                matchFlag = 89;
            }
            if (matchFlag == 89) {
                break;
            }
            int nextStep = cursorA + 29;
            cursorB = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        int step = cursorA + 83;
        cursorB = step % 128;
        int parity = step % 2;
        return true;
    }

    // Decodes an obfuscated string by substituting character pairs through a reflectively mapped key table
    public static void decodeText(byte shift, int length, String text, Object[] out) {
        try {
            int entryStep = counterB + 45;
            counterA = entryStep % 128;
            if (entryStep % 2 == 0) {
                throw null;
            }
            // Output chars are read from input by position, so length must not exceed the number
            // of chars in text.
            char[] input = text.toCharArray();
            DecodeState3 state = new DecodeState3();
            // The key table is mapped into a new array on every call, leaving keyChars itself
            // unchanged. The reflective method is looked up once and then reused from
            // ReflectionCache.cache under its integer id.
            char[] table = keyChars;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int index = 0; (index < tableLength ? 92 : 22) != 22; index++) {
                    int loopStep = counterA + 85;
                    counterB = loopStep % 128;
                    int loopParity = loopStep % 2;
                    char original = table[index];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(888871159);
                        if (method == null) {
                            // Resolving the class and method name happens only when the cache has
                            // no entry; decodeBytesToString supplies the method name.
                            int classOffset = (KeyEvent.getMaxKeyCode() >> 16) + 1086;
                            int classLength = 20 - (android.os.Process.myPid() >> 22);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class target = (Class) ReflectionCache.findClass((char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), classOffset,
                                    classLength);
                            byte zero = (byte) 0;
                            Object[] nameOut = new Object[1];
                            decodeBytesToString((byte) 45, (byte) zero, zero, nameOut);
                            method = target.getMethod((String) nameOut[0], int.class);
                            cache.put(888871159, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[index] = mapped;
                }
                table = decodedTable;
            }
            // The seed goes through the same cached method; the mapped seedValue is the row width
            // used in every table index below.
            char seed = keyChar;
            char seedValue;
            try {
                Object[] args = {(int) seed};
                HashMap cache = ReflectionCache.cache;
                Object method = cache.get(888871159);
                if (method == null) {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int classOffset = 1087 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int classLength = 21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    Class target = (Class) ReflectionCache.findClass((char) ((currentThreadTimeMillis < -1L ? -1
                            : currentThreadTimeMillis == -1L ? 0 : 1) - 1), classOffset, classLength);
                    byte zero = (byte) 0;
                    Object[] nameOut = new Object[1];
                    decodeBytesToString((byte) 45, (byte) zero, zero, nameOut);
                    method = target.getMethod((String) nameOut[0], int.class);
                    cache.put(888871159, method);
                }
                seedValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // For an odd length, the last char is decoded alone by subtracting shift, and only the
            // first length - 1 chars are handled in pairs. For length 5, pairLength is 4,
            // result[4] = input[4] - shift, and the pairs are (0,1) and (2,3). For length 4, all
            // four chars are paired.
            char[] result = new char[length];
            int pairLength;
            if ((length % 2 != 0 ? 1 : 0) != 1) {
                pairLength = length;
            } else {
                pairLength = length - 1;
                result[pairLength] = (char) (input[pairLength] - shift);
            }
            // With pairLength 0 or 1 no pairs exist, so only the lone-char step and the XOR below
            // apply.
            if ((pairLength > 1 ? 23 : 8) == 23) {
                state.index = 0;
                while (true) {
                    int position = state.index;
                    if (position >= pairLength) {
                        break;
                    }
                    char firstChar = input[position];
                    state.firstChar = firstChar;
                    int nextPosition = position + 1;
                    char secondChar = input[nextPosition];
                    state.secondChar = secondChar;
                    // A pair of identical chars skips the table: each char just has shift
                    // subtracted.
                    if (firstChar == secondChar) {
                        int pairStep = counterA + 99;
                        counterB = pairStep % 128;
                        int pairParity = pairStep % 2;
                        result[position] = (char) (firstChar - shift);
                        result[nextPosition] = (char) (secondChar - shift);
                    } else {
                        HashMap cache;
                        int firstLookup;
                        // This call receives state and seedValue, and the code then reads row and
                        // column fields from state; its result is compared with state.firstColumn,
                        // read after the call, to choose the same-column case.
                        try {
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) seedValue;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) seedValue;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) seedValue;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) seedValue;
                            args[1] = state;
                            args[0] = state;
                            cache = ReflectionCache.cache;
                            Object method = cache.get(-64870448);
                            if (method == null) {
                                int classOffset = KeyEvent.keyCodeFromString("") + 1006;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int classLength = 20 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                Class target = (Class) ReflectionCache.findClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                        classOffset, classLength);
                                byte zero = (byte) 0;
                                Object[] nameOut = new Object[1];
                                decodeBytesToString((byte) 46, (byte) zero, zero, nameOut);
                                String methodName = (String) nameOut[0];
                                Class[] paramTypes = new Class[13];
                                paramTypes[0] = Object.class;
                                paramTypes[1] = Object.class;
                                Class<Integer> intType = int.class;
                                paramTypes[2] = intType;
                                paramTypes[3] = Object.class;
                                paramTypes[4] = Object.class;
                                paramTypes[5] = intType;
                                paramTypes[6] = Object.class;
                                paramTypes[7] = Object.class;
                                paramTypes[8] = intType;
                                paramTypes[9] = Object.class;
                                paramTypes[10] = Object.class;
                                paramTypes[11] = intType;
                                paramTypes[12] = Object.class;
                                method = target.getMethod(methodName, paramTypes);
                                cache.put(-64870448, method);
                            }
                            firstLookup = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // firstColumn is captured here and used in the later branches even when
                        // state.firstColumn is overwritten.
                        int firstColumn = state.firstColumn;
                        if ((firstLookup == firstColumn ? 1 : 0) != 0) {
                            int secondLookup;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) seedValue;
                                args[8] = state;
                                args[7] = (int) seedValue;
                                args[6] = (int) seedValue;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) seedValue;
                                args[2] = (int) seedValue;
                                args[1] = state;
                                args[0] = state;
                                Object method = cache.get(-330103791);
                                if (method == null) {
                                    int classOffset = (ViewConfiguration.getTouchSlop() >> 8) + 732;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int classLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 18;
                                    Class target = (Class) ReflectionCache.findClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                            classOffset, classLength);
                                    byte zero = (byte) 0;
                                    Object[] nameOut = new Object[1];
                                    decodeBytesToString((byte) 44, (byte) zero, zero, nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] paramTypes = new Class[11];
                                    paramTypes[0] = Object.class;
                                    paramTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    paramTypes[2] = intType;
                                    paramTypes[3] = intType;
                                    paramTypes[4] = Object.class;
                                    paramTypes[5] = Object.class;
                                    paramTypes[6] = intType;
                                    paramTypes[7] = intType;
                                    paramTypes[8] = Object.class;
                                    paramTypes[9] = intType;
                                    paramTypes[10] = Object.class;
                                    method = target.getMethod(methodName, paramTypes);
                                    cache.put(-330103791, method);
                                }
                                secondLookup = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Same-column case: the first output char comes from the index
                            // returned by the second call, and the second from secondRow's row at
                            // firstColumn.
                            int secondIndex = state.secondRow * seedValue + state.firstColumn;
                            int outIndex = state.index;
                            result[outIndex] = table[secondLookup];
                            result[outIndex + 1] = table[secondIndex];
                        } else {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            // Same-row case: both columns are replaced by v_2.a(column, seedValue,
                            // 1, seedValue) and written back into state, then each output char
                            // takes its own row with the other char's new column.
                            if (firstRow == secondRow) {
                                int shiftedSecond = state.secondColumn = v_2.a(state.secondColumn, seedValue, 1, seedValue);
                                int shiftedFirst = state.firstColumn = v_2.a(firstColumn, seedValue, 1, seedValue);
                                int outIndex = state.index;
                                result[outIndex] = table[firstRow * seedValue + shiftedSecond];
                                result[outIndex + 1] = table[secondRow * seedValue + shiftedFirst];
                            } else {
                                // Different row and column: each output char is read from its own
                                // row and column.
                                int secondIndex = secondRow * seedValue + state.secondColumn;
                                int outIndex = state.index;
                                result[outIndex] = table[firstRow * seedValue + firstColumn];
                                result[outIndex + 1] = table[secondIndex];
                            }
                        }
                    }
                    // Moves to the next pair; the loop ends once state.index reaches pairLength.
                    state.index += 2;
                }
            }
            // Every output char is XORed with 0x359a, including a lone last char, after all pairs
            // are done.
            for (int index = 0; (index < length ? 0 : 1) != 1; index++) {
                result[index] ^= 0x359a;
            }
            String decoded = new String(result);
            int exitStep = counterB + 49;
            counterA = exitStep % 128;
            if (exitStep % 2 == 0) {
                throw null;
            }
            // Results go back through out[0]; every caller casts it to String and interns it.
            out[0] = decoded;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string by reading the alternative key table backwards from the given offset
    public static void decodeAlt(int offset, String text, Object[] out) {
        try {
            byte[] bytes = text.getBytes("");
            int entryStep = counterA + 19;
            counterB = entryStep % 128;
            int entryParity = entryStep % 2;
            DecodeState4 state = new DecodeState4();
            // Like decodeText, the table is mapped into a new array on each call through a cached
            // reflective int-to-char method, so altKeyChars is left as set by initKeys.
            char[] table = altKeyChars;
            if ((table != null ? 0 : 1) == 0) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    char original = table[index];
                    char mapped;
                    try {
                        Object[] args = {(int) original};
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(947494422);
                        if (method == null) {
                            int classOffset = 86 - View.resolveSizeAndState(0, 0, 0);
                            int classLength = 18 - ExpandableListView.getPackedPositionType(0L);
                            Class target = (Class) ReflectionCache.findClass((char) (-1 - TextUtils.lastIndexOf("", '0')), classOffset, classLength);
                            byte one = (byte) 1;
                            byte zero = (byte) (one - 1);
                            Object[] nameOut = new Object[1];
                            decodeBytesToString(one, (byte) zero, zero, nameOut);
                            method = target.getMethod((String) nameOut[0], int.class);
                            cache.put(947494422, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decodedTable[index] = mapped;
                }
                table = decodedTable;
            }
            // The seed goes through a separate cached int-to-int method; the result is subtracted
            // from every output char.
            int seed = seedKey;
            int seedValue;
            try {
                Object[] args = {seed};
                HashMap cache = ReflectionCache.cache;
                Object method = cache.get(-1596037560);
                if (method == null) {
                    int classOffset = 1026 - TextUtils.indexOf("", "", 0, 0);
                    int classLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20;
                    Class target = (Class) ReflectionCache.findClass((char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 4204), classOffset, classLength);
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    Object[] nameOut = new Object[1];
                    decodeBytesToString(zero, (byte) zeroCopy, zeroCopy, nameOut);
                    method = target.getMethod((String) nameOut[0], int.class);
                    cache.put(-1596037560, method);
                }
                seedValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Output is built only when useCompact is true, which initKeys sets.
            int compactFlag = useCompact ? 81 : 9;
            // Read once here but used only when the step method has to be resolved, where 98 & 0xf
            // gives nameKey 2 and nameShift 0.
            int offsetKey = keyOffset;
            if (compactFlag != 81) {
                if (useFallback) {
                    throw null;
                }
                throw null;
            }
            // The output has one char per byte of text, and state.length records that count for
            // the loop.
            char[] result = new char[state.length = bytes.length];
            state.index = 0;
            while (true) {
                int index = state.index;
                int remaining = state.length;
                if (index < remaining) {
                    remaining--;
                    // Bytes are read back to front. For length n and index i, the byte at n - 1 -
                    // i is used, so with n = 3, index 0 reads bytes[2] and index 2 reads bytes[0].
                    // Bytes are signed, so the byte plus offset must fall inside the table; with
                    // offset 127, a byte of -127 selects entry 0.
                    result[index] = (char) (table[bytes[remaining - index] + offset] - seedValue);
                    // The loop never increments state.index itself; it depends on this reflective
                    // call, which receives state, to move the index forward.
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(1832922137);
                        if (method == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int classOffset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 712;
                            int classLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 19;
                            Class target = (Class) ReflectionCache.findClass((char) (View.resolveSizeAndState(0, 0, 0) + 17964), classOffset, classLength);
                            byte nameKey = (byte) (offsetKey & 0xf);
                            byte nameShift = (byte) (nameKey - 2);
                            Object[] nameOut = new Object[1];
                            decodeBytesToString(nameKey, (byte) nameShift, nameShift, nameOut);
                            method = target.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(1832922137, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Goes back to the loop test, which reads the updated state.index.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Reached once state.index is no longer below state.length; an empty byte array
                // gives an empty string.
                out[0] = new String(result);
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a short string from running sums over the key bytes
    public static void decodeBytesToString(byte seed, byte indexKey, short lengthKey, Object[] out) {
        // The start index is 4 - 4 * indexKey, the byte count is 1 - 4 * lengthKey and the first
        // byte is 115 - seed. So lengthKey 0 gives one byte and lengthKey -1 gives five; every
        // caller here passes 0 for both keys.
        int index = 4 - indexKey * 4;
        int length = 1 - lengthKey * 4;
        int value = 115 - seed;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] table = keyBytes;
        int position;
        // With a null table the first byte also adds the start index; a one-byte result returns
        // before the table is ever read.
        if (table == null) {
            value = index + value;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        // Each byte after the first is the previous value plus the next table entry, kept to its
        // low eight bits. The String(bytes, 0) constructor gives each char a high byte of 0, so
        // each byte b becomes the char b & 0xff.
        while (true) {
            bytes[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            value += table[index];
            index++;
            position = nextPosition;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates as it is; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...) and
        // end the path for the compiler.
        throw (T) thrown;
    }
}
