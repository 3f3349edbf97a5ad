/*
 * Maps this module's data binding layouts to their generated binding classes. A static table turns
 * each layout resource id into a key from 1 to 26. getDataBinder looks up that key, checks that
 * the root view's tag names the same layout, and constructs the matching binding. getLayoutId runs
 * the reverse lookup, from a tag string to a resource id. Layouts outside the table give null or
 * 0, and collectDependencies supplies three further mappers. The multi-view overload builds no
 * binding for any layout, and the BR conversion names only _all.
 */
package io.alsavel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.NorvaTraBindingImpl;
import app.databinding.RenleTroBindingImpl;
import app.databinding.BluetoothOnBannerBindingImpl;
import app.databinding.BluetoothSensitivityBindingImpl;
import app.databinding.ChangePasswordBindingImpl;
import app.databinding.CheckInStatusBinding2;
import app.databinding.CurrentReservationBinding;
import app.databinding.DeviceStatusBindingImpl;
import app.databinding.ReservationListBindingImpl;
import app.databinding.OnboardingBinding2;
import app.databinding.LoadingBindingImpl;
import app.databinding.LocationOnBindingImpl;
import app.databinding.NfcOnBindingImpl;
import app.databinding.NotificationBindingImpl;
import app.databinding.VisitorNotificationBindingImpl;
import app.databinding.ProfileBindingImpl;
import app.databinding.SelectDayBinding2;
import app.databinding.SelectLocationBinding2;
import app.databinding.HomeSettingsBindingImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.LocationCheckoutBindingImpl;
import app.databinding.DeviceStatusItemBindingImpl;
import app.databinding.FaqItemBinding;
import app.databinding.TextBindingImpl;
import app.databinding.DateInfoBindingImpl;
import app.databinding.LocationButtonBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; every method reads the shared static table or fixed string cases, so
 * all instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a dense key. The initial capacity of 26 equals the number of
     * entries put in the static block. Keys start at 1, so the 0 that SparseIntArray.get returns
     * for an absent id can stand for "not mapped".
     */
    public static final SparseIntArray layoutIdToKey = new SparseIntArray(26);

    static {
        // Keys follow the alphabetical order of the layout names: fragment_ layouts take 1 to 20
        // and item_ layouts take 21 to 26. The switch in getDataBinder uses the same numbers, so
        // renumbering one side without the other sends a layout to the wrong binding or to the
        // invalid-tag error.
        layoutIdToKey.put(R.layout.fragment_access_preference, 1);

        layoutIdToKey.put(R.layout.fragment_add_key_manually, 2);

        layoutIdToKey.put(R.layout.fragment_bluetooth_on, 3);

        layoutIdToKey.put(R.layout.fragment_bluetooth_sensitivity, 4);

        layoutIdToKey.put(R.layout.fragment_change_password, 5);

        layoutIdToKey.put(R.layout.fragment_checkin_status, 6);

        layoutIdToKey.put(R.layout.fragment_current_reservation, 7);

        layoutIdToKey.put(R.layout.fragment_devices_status, 8);

        layoutIdToKey.put(R.layout.fragment_faq, 9);

        layoutIdToKey.put(R.layout.fragment_landing, 10);

        layoutIdToKey.put(R.layout.fragment_loading_view, 11);

        layoutIdToKey.put(R.layout.fragment_location_on, 12);

        layoutIdToKey.put(R.layout.fragment_nfc, 13);

        layoutIdToKey.put(R.layout.fragment_notification, 14);

        layoutIdToKey.put(R.layout.fragment_notify_me, 15);

        layoutIdToKey.put(R.layout.fragment_profile, 16);

        layoutIdToKey.put(R.layout.fragment_select_day, 17);

        layoutIdToKey.put(R.layout.fragment_select_location, 18);

        layoutIdToKey.put(R.layout.fragment_setting, 19);

        layoutIdToKey.put(R.layout.fragment_splash, 20);

        layoutIdToKey.put(R.layout.item_current_reservation, 21);

        layoutIdToKey.put(R.layout.item_device_status, 22);

        layoutIdToKey.put(R.layout.item_faq, 23);

        layoutIdToKey.put(R.layout.item_reservation_header, 24);

        layoutIdToKey.put(R.layout.item_select_day, 25);

        // This is the highest key. A further layout needs a new key here, a matching case in
        // getDataBinder, and a tag case in getLayoutId.
        layoutIdToKey.put(R.layout.item_select_location, 26);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 fits the three mappers added below. Each call builds new mapper
        // instances instead of returning a shared list.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // Mappers for the data binding base adapters and for the io.alsavel.admin and io.alsavel.core
        // modules.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new io.alsavel.admin.DataBinderMapperImpl());
        result.add(new io.alsavel.core.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null when this mapper does not hold layoutId, and throws when it holds the id but
     * the view's tag disagrees.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.fragment_nfc reads as 13, the tag must then be exactly
        // layout/fragment_nfc_0, and the result is a new NfcOnBindingImpl.
        int localizedLayoutId = layoutIdToKey.get(layoutId);
        // No key is 0 or negative, so this test alone separates a mapped layout from an unmapped
        // one. An id from another module skips the whole block and reaches the null at the end.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a mapped layout, a root view without a tag is an error rather than "not mine".
            // The RuntimeException stops the call instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts one tag string, compared with equals, so a tag that is not a
            // String also fails. Any mismatch throws an IllegalArgumentException naming the layout
            // and the tag received, so a view from another layout passed with this id never gets a
            // binding.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/fragment_access_preference_0".equals(tag)) {
                        // The component and view are passed unchanged to the binding's
                        // constructor; each case creates a new binding on every call.
                        return new NorvaTraBindingImpl(component, view);
                    }
                    // Example: a view tagged layout/fragment_add_key_manually_0 passed with the id
                    // of fragment_access_preference reaches this throw, because key 1 accepts only
                    // its own tag.
                    throw new IllegalArgumentException("The tag for fragment_access_preference is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/fragment_add_key_manually_0".equals(tag)) {
                        return new RenleTroBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_add_key_manually is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_bluetooth_on_0".equals(tag)) {
                        return new BluetoothOnBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bluetooth_on is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_bluetooth_sensitivity_0".equals(tag)) {
                        return new BluetoothSensitivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bluetooth_sensitivity is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/fragment_change_password_0".equals(tag)) {
                        return new ChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_checkin_status_0".equals(tag)) {
                        return new CheckInStatusBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_checkin_status is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_current_reservation_0".equals(tag)) {
                        return new CurrentReservationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_current_reservation is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/fragment_devices_status_0".equals(tag)) {
                        return new DeviceStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_devices_status is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/fragment_faq_0".equals(tag)) {
                        return new ReservationListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/fragment_landing_0".equals(tag)) {
                        return new OnboardingBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_landing is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/fragment_loading_view_0".equals(tag)) {
                        return new LoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_loading_view is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fragment_location_on_0".equals(tag)) {
                        return new LocationOnBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_location_on is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/fragment_nfc_0".equals(tag)) {
                        return new NfcOnBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_nfc is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/fragment_notification_0".equals(tag)) {
                        return new NotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/fragment_notify_me_0".equals(tag)) {
                        return new VisitorNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notify_me is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/fragment_profile_0".equals(tag)) {
                        return new ProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/fragment_select_day_0".equals(tag)) {
                        return new SelectDayBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_day is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/fragment_select_location_0".equals(tag)) {
                        return new SelectLocationBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_location is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/fragment_setting_0".equals(tag)) {
                        return new HomeSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new SplashBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                }
                // Keys 21 to 26 are item layouts; each inflated item goes through the same tag
                // check as a fragment root.
                case  21: {
                    if ("layout/item_current_reservation_0".equals(tag)) {
                        return new LocationCheckoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_current_reservation is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/item_device_status_0".equals(tag)) {
                        return new DeviceStatusItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_device_status is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/item_faq_0".equals(tag)) {
                        return new FaqItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_faq is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/item_reservation_header_0".equals(tag)) {
                        return new TextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reservation_header is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/item_select_day_0".equals(tag)) {
                        return new DateInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_select_day is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/item_select_location_0".equals(tag)) {
                        return new LocationButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_select_location is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids with no key, since every case from 1 to 26 either returns a binding
        // or throws.
        return null;
    }

    /**
     * Overload for a layout inflated into several root views. This mapper returns null or throws
     * here, never a binding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before the table lookup, so views[0] below is never read out
        // of bounds.
        if(views.length == 0) {
            return null;

        }
        // Same lookup as the single-view overload; the tag comes from the first view only.
        int localizedLayoutId = layoutIdToKey.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases, so a mapped layout with a tagged first view falls through
            // to null. An untagged first view still throws above.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 here because a switch on a null String would throw
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        // This is the reverse of the tag checks in getDataBinder: each accepted tag returns its
        // layout resource id. Example: layout/item_faq_0 gives R.layout.item_faq, whose table key
        // is 23.
        switch (tag) {
            case "layout/fragment_access_preference_0": return R.layout.fragment_access_preference;
            case "layout/fragment_add_key_manually_0": return R.layout.fragment_add_key_manually;
            case "layout/fragment_bluetooth_on_0": return R.layout.fragment_bluetooth_on;
            case "layout/fragment_bluetooth_sensitivity_0": return R.layout.fragment_bluetooth_sensitivity;
            case "layout/fragment_change_password_0": return R.layout.fragment_change_password;
            case "layout/fragment_checkin_status_0": return R.layout.fragment_checkin_status;
            case "layout/fragment_current_reservation_0": return R.layout.fragment_current_reservation;
            case "layout/fragment_devices_status_0": return R.layout.fragment_devices_status;
            case "layout/fragment_faq_0": return R.layout.fragment_faq;
            case "layout/fragment_landing_0": return R.layout.fragment_landing;
            case "layout/fragment_loading_view_0": return R.layout.fragment_loading_view;
            case "layout/fragment_location_on_0": return R.layout.fragment_location_on;
            case "layout/fragment_nfc_0": return R.layout.fragment_nfc;
            case "layout/fragment_notification_0": return R.layout.fragment_notification;
            case "layout/fragment_notify_me_0": return R.layout.fragment_notify_me;
            case "layout/fragment_profile_0": return R.layout.fragment_profile;
            case "layout/fragment_select_day_0": return R.layout.fragment_select_day;
            case "layout/fragment_select_location_0": return R.layout.fragment_select_location;
            case "layout/fragment_setting_0": return R.layout.fragment_setting;
            case "layout/fragment_splash_0": return R.layout.fragment_splash;
            case "layout/item_current_reservation_0": return R.layout.item_current_reservation;
            case "layout/item_device_status_0": return R.layout.item_device_status;
            case "layout/item_faq_0": return R.layout.item_faq;
            case "layout/item_reservation_header_0": return R.layout.item_reservation_header;
            case "layout/item_select_day_0": return R.layout.item_select_day;
            case "layout/item_select_location_0": return R.layout.item_select_location;
        }
        // Any tag not listed, including one that belongs to another module's layout, ends as 0,
        // the same value returned for null.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR._all gets a name; every other id converts to null.
        return localId == BR._all ? "_all" : null;
    }
}
