// Stand-in: the progress button library's button extensions (com.github.razir.progressbutton,
// DrawableButtonExtensionsKt / ProgressButtonHolderKt) under the name the program calls them by.
// The library's Kotlin metadata is too old for this Kotlin compiler to see its top-level
// functions, so Kotlin code reaches them through here.
package io.alsavel.core.widget.progressButtonExtension;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.github.razir.progressbutton.ProgressParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressExtensions {
    private ProgressExtensions() {
    }

    public static void showProgress(TextView view, Function1<? super ProgressParams, Unit> params) {
        DrawableButtonExtensionsKt.showProgress(view, params);
    }

    public static void hideProgress(TextView view) {
        DrawableButtonExtensionsKt.hideProgress(view);
    }

    public static void hideProgress(TextView view, String newText) {
        DrawableButtonExtensionsKt.hideProgress(view, newText);
    }

    /** Whether the button shows a progress drawable now. */
    public static boolean hasActiveDrawable(TextView view) {
        return ProgressButtonHolderKt.getActiveViews().containsKey(view);
    }

    public static void bindProgressButton(LifecycleOwner owner, TextView view) {
        ProgressButtonHolderKt.bindProgressButton(owner, view);
    }
}
