/*
 * Shows a transparent window pinned to the top of the screen over other screens. It picks a hint
 * message from the "transparent_screen_type" intent extra and schedules one of three runnables on
 * a main-thread handler. onCreate sets the text and posts a delayed runnable for the detail and
 * notification types. The plain restriction type posts its runnable only from onPause. Leaving the
 * screen clears all pending runnables through removeCallbacks, whether by back press, tapping the
 * app bar, onDestroy or a detail-type pause.
 */
package io.alsavel.Activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.b_2;
import androidx.appcompat.widget.r1_2;
import androidx.appcompat.widget.s1_2;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

import push.PushNotificationManager;

public class AlsavelTransparentActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Overwritten in onCreate by the intent extra, which may be null; onPause treats null as a
     * reason to close.
     */
    public String transparentScreenType = "turn_off_ongoing_notification";
    public Handler handler;
    public final b_2 restrictionRunnable = new b_2(8, this);
    public final r1_2 restrictionDetailRunnable = new r1_2(12, this);
    public final s1_2 notificationRunnable = new s1_2(10, this);

    public PushNotificationManager pushNotificationManager;

    /**
     * The handler is null until onCreate assigns it, so the guard lets this run at any point in
     * the lifecycle. Removing a runnable that was never posted does nothing.
     */
    public final void removeCallbacks(){
        if(handler != null){
            handler.removeCallbacks(restrictionRunnable);
            handler.removeCallbacks(restrictionDetailRunnable);
            handler.removeCallbacks(notificationRunnable);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        removeCallbacks();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception ignore){

        }

        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
            // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, so
            // the screen underneath stays usable.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        setContentView(R.layout.activity_transparent);
        handler = new Handler(Looper.getMainLooper());
        transparentScreenType = getIntent().getStringExtra("transparent_screen_type");

        RelativeLayout rl = findViewById(R.id.transparent_container);
        AlsavelTextView infoView = findViewById(R.id.info_view);

        // check screen type to manage activity
        if(transparentScreenType != null && transparentScreenType.equalsIgnoreCase("background_restriction_screen")){
            infoView.setText(getString(R.string.find_battery_to_turn_off));
        } else if (transparentScreenType != null && transparentScreenType.equalsIgnoreCase("background_restriction_detail_screen")){
            infoView.setText(getString(R.string.remove_background_restriction));
            handler.postDelayed(restrictionDetailRunnable, 500);
        } else {
            // Any type other than the two restriction values lands here, including a missing
            // extra.
            pushNotificationManager = new PushNotificationManager(this);
            infoView.setText(R.string.turn_off_notification);
            handler.postDelayed(notificationRunnable, 500);
        }

        ViewGroup.LayoutParams params = rl.getLayoutParams();
        // System display metrics give the full physical width, so the container spans the screen
        // even though the window is anchored at the top centre.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        rl.setLayoutParams(params);

        // go back
        View appBarLayout = findViewById(R.id.transparent_app_bar);
        appBarLayout.setOnClickListener(v -> {
            removeCallbacks();
            finish();
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Checked first so the equalsIgnoreCase calls below never run on null.
        if(transparentScreenType == null){
            finish();
            return;
        }

        if(transparentScreenType.equalsIgnoreCase("background_restriction_detail_screen")){
            removeCallbacks();
            finish();
        } else if (transparentScreenType.equalsIgnoreCase("background_restriction_screen")){
            // Unlike the other types, this one stays open when paused and posts its runnable 500
            // ms later.
            handler.postDelayed(restrictionRunnable, 500);
        } else {
            finish();
        }
    }
}
