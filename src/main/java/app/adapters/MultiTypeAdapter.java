/*
 * Implements several callback interfaces in one object, so a single instance can act as a listener
 * event, bundle creator, consumer, function, version source or JSON object parser. Only fromBundle
 * depends on kind: 0 rebuilds a Format, 1 a j_2.g_2, 3 a Timeline.Period, and every other value a
 * w_2. The other methods behave the same for every kind. The only field is the final kind, so one
 * instance can be reused for any number of calls.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.media3.common.Bundleable;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.j_2;
import androidx.media3.common.w_2;

import app.tasks.BundleUtil;
import app.tasks.Consumer;
import app.tasks.ListenerList;
import app.tasks.LiveDataUtils;
import app.tasks.MediaUtil;
import bundling.CreatorSelector;
import encoding.ReportEncoder;
import functional.Functions;
import parsing.ParserSelector;
import reportjson.ReportJsonTransform;
import reportmodel.ReadOnlyList;
import versioning.LibraryVersionComponents;

import com.google.common.collect.h0_2;
import com.google.common.collect.s_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Small callback object whose behaviour for some of its interfaces is chosen by {@code kind}.
 */
public final class MultiTypeAdapter implements ListenerList.Event, Bundleable.Creator, Consumer, Functions.Function,
        LibraryVersionComponents.VersionSource, ReportJsonTransform.ObjectParser {

    /**
     * Chooses the branch taken in fromBundle and is fixed at construction.
     */
    public final int kind;

    /**
     * Ignores all three arguments and always sets kind to 0, so this instance rebuilds a Format in
     * fromBundle.
     */
    public MultiTypeAdapter(PlaybackListener.SecureRepository secureRepository, boolean flag, int value) { this.kind = 0; }

    public MultiTypeAdapter(int i) { this.kind = i; }

    @Override
    public void accept(Object obj) {
        ((androidx.media3.exoplayer.drm.c_2.a_2) obj).b();
    }

    @Override
    public Object apply(Object obj) {
        // Advances the cursor by one row and reports whether a row was reached, so repeated calls
        // step through the results until false.
        return Boolean.valueOf(((Cursor) obj).moveToNext());
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        ReportEncoder encoder = ReportJsonTransform.encoder;
        jsonReader.beginObject();
        String name = null;
        Integer num = null;
        ReadOnlyList frames = null;
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            switch (key) {
                case "frames":
                    // Each element of the array is parsed by the parser that selector 9 picks.
                    frames = ReportJsonTransform.parseArray(jsonReader, new ParserSelector(9));
                    break;
                case "importance":
                    num = jsonReader.nextInt();
                    break;
                case "name":
                    name = jsonReader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                default:
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the reader stays positioned on the next key.
                    jsonReader.skipValue();
                    break;
            }
        }
        // Pairs with beginObject and consumes the closing brace, leaving the reader after this
        // object.
        jsonReader.endObject();
        // Collect the names of all missing required properties for the error message.
        String str = "";
        if (name == null) {
            str = "".concat(" name");
        }
        if (num == null) {
            str = str.concat(" importance");
        }
        if (frames == null) {
            str = LiveDataUtils.join(str, " frames");
        }
        // Example: with name and frames present but importance absent, str is " importance" and
        // the message reads "Missing required properties: importance". Construction is reached
        // only when nothing is missing, so num is non-null when it is unboxed.
        if (str.isEmpty()) {
            return new com.google.firebase.crashlytics.internal.model.r_2(name, num.intValue(), frames);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    @Override // versioning.LibraryVersionComponents.VersionSource
    public String version(Context context) {
        // Returns the app's minSdkVersion as decimal text, so 21 becomes "21", or an empty string
        // when no ApplicationInfo is available.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        int i = this.kind;
        switch (i) {
            case 0:
                Format format = Format.c0;
                Format.Builder builder = new Format.Builder();
                // Sets the class loader on the bundle before any getParcelable call below
                // unparcels values from it.
                if (bundle != null) {
                    ClassLoader classLoader = BundleUtil.class.getClassLoader();
                    int sdkInt = MediaUtil.sdkInt;
                    bundle.setClassLoader(classLoader);
                }
                // Each string and number below falls back to the matching field of Format.c0 when
                // its key is absent, so a partial bundle still fills every one of these builder
                // fields.
                String string = bundle.getString(Format.d0);
                builder.a = string == null ? format.a : string;
                String string1 = bundle.getString(Format.e0);
                builder.b = string1 == null ? format.b : string1;
                String string2 = bundle.getString(Format.f0);
                builder.c = string2 == null ? format.c : string2;
                builder.d = bundle.getInt(Format.g0, format.d);
                builder.e = bundle.getInt(Format.h0, format.e);
                builder.f = bundle.getInt(Format.i0, format.f);
                builder.g = bundle.getInt(Format.j0, format.g);
                String string3 = bundle.getString(Format.k0);
                builder.h = string3 == null ? format.i : string3;
                androidx.media3.common.l_2 parcelable = (androidx.media3.common.l_2) bundle.getParcelable(Format.l0);
                builder.i = parcelable == null ? format.j : parcelable;
                String string4 = bundle.getString(Format.m0);
                builder.j = string4 == null ? format.k : string4;
                String string5 = bundle.getString(Format.n0);
                builder.k = string5 == null ? format.l : string5;
                builder.l = bundle.getInt(Format.o0, format.m);
                ArrayList arrayList = new ArrayList();
                int index = 0;
                // Reads byte arrays from the consecutive keys Format.c(0), c(1) and so on, and
                // stops at the first index with no entry; arrays stored at 0, 1 and 3 give a list
                // of two.
                while (true) {
                    byte[] byteArray = bundle.getByteArray(Format.c(index));
                    if (byteArray == null) {
                        break;
                    }
                    arrayList.add(byteArray);
                    index++;
                }
                builder.m = arrayList;
                // Unlike the neighbouring fields, n here and u below have no fallback and become
                // null when their key is absent.
                builder.n = (androidx.media3.common.g_2) bundle.getParcelable(Format.q0);
                builder.o = bundle.getLong(Format.r0, format.q);
                builder.p = bundle.getInt(Format.s0, format.t);
                builder.q = bundle.getInt(Format.t0, format.w);
                builder.r = bundle.getFloat(Format.u0, format.x);
                builder.s = bundle.getInt(Format.v0, format.y);
                builder.t = bundle.getFloat(Format.w0, format.z);
                builder.u = bundle.getByteArray(Format.x0);
                builder.v = bundle.getInt(Format.y0, format.E);
                Bundle bundle2 = bundle.getBundle(Format.z0);
                // The nested bundle is decoded only when it is present; otherwise builder.w keeps
                // whatever the builder already held.
                if (bundle2 != null) {
                    builder.w = (androidx.media3.common.e_2) androidx.media3.common.e_2.k.fromBundle(bundle2);
                }
                builder.x = bundle.getInt(Format.A0, format.I);
                builder.y = bundle.getInt(Format.B0, format.K);
                builder.z = bundle.getInt(Format.C0, format.L);
                builder.A = bundle.getInt(Format.D0, format.O);
                builder.B = bundle.getInt(Format.E0, format.T);
                builder.C = bundle.getInt(Format.F0, format.X);
                builder.D = bundle.getInt(Format.H0, format.Y);
                builder.E = bundle.getInt(Format.I0, format.Z);
                builder.F = bundle.getInt(Format.G0, format.a0);
                return new Format(builder);
            case 1:
                // Both nested configurations are optional and become null when their bundle is
                // absent.
                Bundle bundle3 = bundle.getBundle(j_2.g_2.k);
                j_2.e_2 configuration = bundle3 == null ? null : (j_2.e_2) j_2.e_2.t.fromBundle(bundle3);
                Bundle bundle4 = bundle.getBundle(j_2.g_2.l);
                j_2.a_2 extraConfiguration = bundle4 != null ? (j_2.a_2) j_2.a_2.c.fromBundle(bundle4) : null;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(j_2.g_2.m);
                h0_2 list;
                // A missing list becomes h0_2.e rather than null; a present list is converted one
                // element at a time by the given creator.
                if (parcelableArrayList == null) {
                    s_2.b_2 ignored = s_2.b;
                    list = h0_2.e;
                } else {
                    list = BundleUtil.fromBundleList(new CreatorSelector(1), parcelableArrayList);
                }
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(j_2.g_2.p);
                h0_2 list2;
                if (parcelableArrayList2 == null) {
                    s_2.b_2 ignored = s_2.b;
                    list2 = h0_2.e;
                } else {
                    list2 = BundleUtil.fromBundleList(j_2.j_3.p, parcelableArrayList2);
                }
                // The URI is the only required value here: a bundle without it throws
                // NullPointerException at this point, after the optional parts have been decoded.
                Uri uri = Objects.requireNonNull((Uri) bundle.getParcelable(j_2.g_2.i));
                return new j_2.g_2(uri, bundle.getString(j_2.g_2.j), configuration, extraConfiguration, list, bundle.getString(j_2.g_2.n), list2, null);
            case 3:
                // Absent keys default to 0, the literal shown for firstTime, 0 and false, and the
                // nested state falls back to a_2.g.
                int periodIndex = bundle.getInt(Timeline.Period.h, 0);
                long firstTime = bundle.getLong(Timeline.Period.i, -9223372036854775807L);
                long secondTime = bundle.getLong(Timeline.Period.j, 0);
                boolean flag = bundle.getBoolean(Timeline.Period.k, false);
                Bundle bundle6 = bundle.getBundle(Timeline.Period.l);
                androidx.media3.common.a_2 adState;
                if (bundle6 != null) {
                    adState = (androidx.media3.common.a_2) androidx.media3.common.a_2.m.fromBundle(bundle6);
                } else {
                    adState = androidx.media3.common.a_2.g;
                }
                Timeline.Period period = new Timeline.Period();
                period.i(null, null, periodIndex, firstTime, secondTime, adState, flag);
                return period;
            default:
                // Reached for kind 2 and for any kind other than 0, 1 or 3; absent keys default to
                // 0, 1.0f, 0 and 0, in constructor argument order.
                return new w_2(bundle.getInt(w_2.f, 0), bundle.getFloat(w_2.i, 1.0f), bundle.getInt(w_2.g, 0), bundle.getInt(w_2.h, 0));
        }
    }

    @Override
    public void invoke(Object media3SE) {
        // Both branches only cast the argument and call getClass, which throws for null or for a
        // non-PlaybackListener and otherwise has no effect.
        switch (kind) {
            case 0:
                ((PlaybackListener) media3SE).getClass();
                return;
            default:
                ((PlaybackListener) media3SE).getClass();
                return;
        }
    }
}
