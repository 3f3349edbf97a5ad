package injection;

import app.viewmodel2.ScopedFactoryProvider;
import dagger.hilt.internal.GeneratedComponent;
import callbacks.CallbackHost;
import callbacks.CallbackListener;
import app.admin.base.AdminBaseHost;
import app.admin.base.AdminBaseListener;
import video.playback.PlaybackHost;
import app.ui.activity.ActivityInjector;
import app.ui.activity.DetailActivityInjector;
import binding.ViewBinder;

/**
 * Declares no members and only joins these interfaces into one type. A concrete subclass must
 * implement every method they declare.
 */
public abstract class ClickThrottle
        implements ScopedFactoryProvider.FactoryEntryPoint,
        dagger.hilt.android.internal.managers.f_2.a_2,
        GeneratedComponent,
        CallbackHost,
        CallbackListener,
        AdminBaseHost,
        AdminBaseListener,
        PlaybackHost,
        ActivityInjector,
        DetailActivityInjector,
        ViewBinder {

}
