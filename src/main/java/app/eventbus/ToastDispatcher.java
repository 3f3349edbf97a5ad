/*
 * Helper whose two fields hold different things per constructor: a FragmentActivity for showing
 * toasts, a Context plus a DeviceCheck list for composing a warning sentence, or an EventBuilder
 * and a String key for building events. Each method casts data and tag to the types its own
 * constructor stored, so a method called on an instance built by another constructor can fail with
 * a ClassCastException; for example buildDeviceWarning on an activity-built instance casts the
 * activity to List.
 */
package app.eventbus;

import injection.StringHelpers;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.p_2;

import device.status.DeviceCheck;

import origo.ip.EventBuilder;

import io.alsavel.R;
import io.alsavel.core.sdk.devices.DeviceTypeEnum;

import java.util.ArrayList;
import java.util.List;


/**
 * Shows toasts, builds device warnings and creates events, depending on the constructor used.
 *
 */
public final class ToastDispatcher implements d0_2 {

    public void showToast(final String toast) {
        // data is a Context only when built from a FragmentActivity; null data or a null message
        // shows nothing.
        if ((Context) data != null && toast != null) {
            try {
                Toast.makeText((Context) data, toast, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // The error is logged only when StringHelpers.logAndGetMessage returns non-null.
                if (StringHelpers.logAndGetMessage("supposedly Toast: ",
                        toast, "Toaster", e) != null) {
                    StringHelpers.appendAndLog(e, new StringBuilder("toast exception: "), "Toaster");
                }
            }
        }
    }

    public String buildDeviceWarning() {
        StringBuilder string = new StringBuilder();
        // An empty check list skips everything and returns an empty string.
        if (((List) data).size() > 0) {
            string = new StringBuilder();
            string.append(((Context) tag).getString(R.string.it_looks_like_you_have));
            string.append(" ");
            // i walks the list from the end, so device names come out in reverse list order.
            int i = ((List) data).size();
            // remaining counts only entries that are not background restrictions; it drives the
            // separator choice below.
            int remaining = 0;
            for (DeviceCheck check : (List<DeviceCheck>) data) {
                if (check.getType() != DeviceTypeEnum.BACKGROUND_RESTRICTION) {
                    remaining++;
                }
            }
            boolean disablesBackgroundServices = false;
            while (i > 0) {
                i--;
                if (((List<DeviceCheck>) data).get(i).getType() != DeviceTypeEnum.BACKGROUND_RESTRICTION) {
                    string.append(((List<DeviceCheck>) data).get(i).getName());
                    remaining--;
                    // Example for the list A, B, C: C appends "C, ", B appends "B and ", and
                    // A appends "A", giving "C, B and A".
                    if (remaining > 1) {
                        string.append(((Context) tag).getString(R.string.comma_string));
                        string.append(" ");
                    } else if (remaining == 1) {
                        string.append(" ");
                        string.append(((Context) tag).getString(R.string.and_string));
                        string.append(" ");
                    }
                } else {
                    disablesBackgroundServices = true;
                }
            }
            // Example with checks [A, background]: the loop appends only A, then disabled and also
            // are added because the list has two entries, then enable_background_restriction and
            // tap_to_see_more; with only a background check, disabled and also are skipped.
            if (disablesBackgroundServices) {
                if (((List) data).size() > 1) {
                    string.append(" ");
                    string.append(((Context) tag).getString(R.string.disabled));
                    string.append(" ");
                    string.append(((Context) tag).getString(R.string.also));
                }
                string.append(" ");
                string.append(((Context) tag).getString(R.string.enable_background_restriction));
            } else {
                // With no background restriction the sentence ends with the disabled text before
                // tap_to_see_more.
                string.append(" ");
                string.append(((Context) tag).getString(R.string.disabled));
            }
            string.append(" ");
            string.append(((Context) tag).getString(R.string.tap_to_see_more));
        }
        return string.toString();
    }

    public final Object data;

    public final Object tag;

    /**
     * Used by buildDeviceWarning: tag is the Context for string resources, data the check list.
     */
    public ToastDispatcher(final Context context, final ArrayList<DeviceCheck> deviceCheckList) {
        tag = context;
        data = deviceCheckList;
    }

    public ToastDispatcher(final FragmentActivity activity) {
        // data is the activity used as the toast Context; tag holds a fixed label.
        data = activity;
        tag = "Toaster";
    }

    public ToastDispatcher(final Object ref1, final Object ref2) {
        data = ref1;
        tag = ref2;
    }

    @Override
    public EventBuilder d(final p_2 once) {
        // Starts a fresh event from the stored builder and adds the argument under the String key
        // kept in tag.
        final EventBuilder builder = ((EventBuilder) data).create();
        builder.add((String) tag, once);
        return builder;
    }
}
