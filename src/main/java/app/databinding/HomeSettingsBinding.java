/*
 * Gives the settings home screen typed handles for its cards, row containers, profile texts and
 * image, trigger count views and toggle switch, so a screen can attach listeners and set values
 * directly. All 23 fields are final and are assigned once in the single constructor from views
 * that a subclass has found. Nothing is observed, and the class has no view model or inflate
 * helper.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class HomeSettingsBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public final LinearLayout accessModeContainer;
    public final RelativeLayout activityLogContainer;
    /**
     * This field is filled from the view whose id is add_key_manually_container, which is the
     * third constructor argument.
     */
    public final RelativeLayout renleTroContainer;
    public final LinearLayout bluetoothSensitivityContainer;
    public final CardView cardEmergency;
    public final CardView cardLogout;
    public final CardView cardLogs;
    public final AlsavelTextView defaultProfile;
    public final RelativeLayout deviceStatusContainer;
    public final RelativeLayout faqContainer;
    public final ImageView imageOffice;
    public final RelativeLayout liveHelpContainer;
    public final RelativeLayout notificationContainer;
    public final CardView profileContainer;
    public final AlsavelTextView triggerCountLabel;
    public final ProgressBar triggerCountProgress;
    public final LinearLayout twistGoContainer;
    /**
     * Callers read and change the switch state through this reference, because no binding
     * expression keeps it in step.
     */
    public final SwitchCompat twistGoToggleSwitch;
    public final AlsavelTextView txtEmergencyTitle;
    public final AlsavelTextView txtLogsTitle;
    public final AlsavelTextView userName;
    public final AlsavelImageView userProfileImage;
    public final AlsavelTextView userRole;

    /**
     * Arguments are positional and several share a type, such as the six RelativeLayout
     * containers. Swapping two of them in a caller still compiles but binds the wrong view.
     */
    public HomeSettingsBinding(Object bindingComponent, View root, LinearLayout accessModeContainer, RelativeLayout activityLogContainer, RelativeLayout renleTroContainer, LinearLayout bluetoothSensitivityContainer, CardView cardEmergency, CardView cardLogout, CardView cardLogs, AlsavelTextView defaultProfile, RelativeLayout deviceStatusContainer, RelativeLayout faqContainer, ImageView imageOffice, RelativeLayout liveHelpContainer, RelativeLayout notificationContainer, CardView profileContainer, AlsavelTextView triggerCountLabel, ProgressBar triggerCountProgress, LinearLayout twistGoContainer, SwitchCompat twistGoToggleSwitch, AlsavelTextView txtEmergencyTitle, AlsavelTextView txtLogsTitle, AlsavelTextView userName, AlsavelImageView userProfileImage, AlsavelTextView userRole) {
        // Zero local fields means this binding registers no observers, so values change only when
        // code sets them on the views.
        super(bindingComponent, root, 0);
        this.accessModeContainer = accessModeContainer;
        this.activityLogContainer = activityLogContainer;
        this.renleTroContainer = renleTroContainer;
        this.bluetoothSensitivityContainer = bluetoothSensitivityContainer;
        this.cardEmergency = cardEmergency;
        this.cardLogout = cardLogout;
        this.cardLogs = cardLogs;
        this.defaultProfile = defaultProfile;
        this.deviceStatusContainer = deviceStatusContainer;
        this.faqContainer = faqContainer;
        this.imageOffice = imageOffice;
        this.liveHelpContainer = liveHelpContainer;
        this.notificationContainer = notificationContainer;
        this.profileContainer = profileContainer;
        this.triggerCountLabel = triggerCountLabel;
        this.triggerCountProgress = triggerCountProgress;
        this.twistGoContainer = twistGoContainer;
        this.twistGoToggleSwitch = twistGoToggleSwitch;
        this.txtEmergencyTitle = txtEmergencyTitle;
        this.txtLogsTitle = txtLogsTitle;
        this.userName = userName;
        this.userProfileImage = userProfileImage;
        this.userRole = userRole;
    }
}
