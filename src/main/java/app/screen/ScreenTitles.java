/*
 * Lazily created singleton that maps the simple class names of fragment classes to readable screen
 * titles. The constructor fills the table once, and getTitle looks a name up in it. Callers must
 * pass the screen's Class.getSimpleName() rather than its fully qualified name, because only
 * simple names are stored as keys.
 */
package app.screen;

import java.util.HashMap;

import app.base.fragment.LandingFragment;
import app.dialog2.SplashFragment;
import app.login.LoginFragment;
import app.fragment.LocationOnFragment;
import app.notification.NotificationFragment;
import norvatra.NorvaTraFragment;
import addkey.RenleTroFragment;
import bluetooth.BluetoothSensitivityFragment;
import bluetooth2.BluetoothOnFragment;
import notifyme.NotificationSelectionScreen;
import app.ui.fragment.DevicesStatusFragment;
import app.screens.KeyChainFragment;
import app.screens.SettingFragment;
import fragments.BadgeFragmentHost;
import nfc.ui.NfcFragment;
import profile.ProfileFragment;

public final class ScreenTitles
{
    /**
     * Shared instance, created by the first getInstance call and returned again by every later
     * one.
     */
    public static ScreenTitles instance;
    /**
     * Raw map from simple class name to title; set by the constructor, and while it is null
     * getTitle returns null.
     */
    public HashMap titles = null;

    /**
     * Returns the title for a simple class name, or null for any name not in the table. Example:
     * SettingFragment.class.getSimpleName() yields Settings, while the fully qualified name yields
     * null.
     */
    public final String getTitle(String nameOfClass)
    {
        String result = null;
        HashMap map = titles;

        if(map != null)
        {
            result = (String)map.get(nameOfClass);
        }

        return result;
    }



    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ScreenTitles getInstance()
    {
        if(instance == null)
        {
            instance = new ScreenTitles();
        }

        return instance;
    }



    /**
     * Every put is keyed by a class's simple name, so two classes with the same simple name in
     * different packages would share one entry, and the later put would replace the earlier title.
     */
    public ScreenTitles()
    {
        // The map is raw, so getTitle casts each value back to String; every value stored below is
        // a String literal.
        HashMap map = new HashMap();
        titles = map;

        //
        // Splash
        //
        final String KEY_splash = SplashFragment.class.getSimpleName();
        final String VAL_splash = "Splash Screen";
        map.put(KEY_splash, VAL_splash);

        //
        // Getting Started
        //
        final String KEY_landing= LandingFragment.class.getSimpleName();
        final String VAL_landing = "Getting Started";
        map.put(KEY_landing, VAL_landing);

        //
        // Location is ON screen
        //
        final String KEY_locationOn= LocationOnFragment.class.getSimpleName();
        final String VAL_locationOn = "Location ON";
        map.put(KEY_locationOn, VAL_locationOn);

        //
        // Bluetooth is ON screen
        //
        final String KEY_bluetoothOn= BluetoothOnFragment.class.getSimpleName();
        final String VAL_bluetoothOn = "Bluetooth ON";
        map.put(KEY_bluetoothOn, VAL_bluetoothOn);

        //
        // NFC is ON screen
        //
        final String KEY_nfcOn= NfcFragment.class.getSimpleName();
        final String VAL_nfcOn = "NFC ON";
        map.put(KEY_nfcOn, VAL_nfcOn);

        //
        // Access Preference Selection screen
        //
        final String KEY_norvaTraSelection= NorvaTraFragment.class.getSimpleName();
        final String VAL_norvaTraSelection = "Access Preference Selection";
        map.put(KEY_norvaTraSelection, VAL_norvaTraSelection);

        //
        // Add Mobile Key Manually
        //
        final String KEY_addMobileKeyManually= RenleTroFragment.class.getSimpleName();
        final String VAL_addMobileKeyManually = "Add Mobile Key Manually";
        map.put(KEY_addMobileKeyManually, VAL_addMobileKeyManually);

        //
        // Bluetooth Sensitivity Selection
        //
        final String KEY_bluetoothSensitivitySelection= BluetoothSensitivityFragment.class.getSimpleName();
        final String VAL_bluetoothSensitivitySelection = "Bluetooth Sensitivity Selection";
        map.put(KEY_bluetoothSensitivitySelection, VAL_bluetoothSensitivitySelection);

        //
        // Change Password
        //
        final String KEY_changePassword= BadgeFragmentHost.class.getSimpleName();
        final String VAL_changePassword = "Change Password";
        map.put(KEY_changePassword, VAL_changePassword);

        //
        // Device Status
        //
        final String KEY_deviceStatus= DevicesStatusFragment.class.getSimpleName();
        final String VAL_deviceStatus = "Device Status";
        map.put(KEY_deviceStatus, VAL_deviceStatus);

        //
        // Key Chain
        //
        final String KEY_keyChain= KeyChainFragment.class.getSimpleName();
        final String VAL_keyChain = "Key Chain";
        map.put(KEY_keyChain, VAL_keyChain);

        //
        // Notification Selection
        //
        final String KEY_notificationSelection= NotificationSelectionScreen.class.getSimpleName();
        final String VAL_notificationSelection = "Notification Selection";
        map.put(KEY_notificationSelection, VAL_notificationSelection);

        //
        // Profile
        //
        final String KEY_profile= ProfileFragment.class.getSimpleName();
        final String VAL_profile = "Profile";
        map.put(KEY_profile, VAL_profile);

        //
        // Settings
        //
        final String KEY_settings= SettingFragment.class.getSimpleName();
        final String VAL_settings = "Settings";
        map.put(KEY_settings, VAL_settings);


        //
        // Notification Control Center
        //
        final String KEY_notificationControlCenter= NotificationFragment.class.getSimpleName();
        final String VAL_notificationControlCenter = "Notification Control Center";
        map.put(KEY_notificationControlCenter, VAL_notificationControlCenter);

        //
        // Login
        //
        map.put(LoginFragment.class.getSimpleName(), "Login Screen");
    }
}
