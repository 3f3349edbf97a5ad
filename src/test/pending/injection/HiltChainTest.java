package injection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.ui.activity.BaseAppActivity;
import app.ui.activity.BaseHiltFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import io.alsavel.R;
import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The hand-written components under hilt-android's managers: a Hilt activity and fragment are
 * injected and the fragment gets a view model from AttributesApi's map. Pending until
 * ServiceRegistry and AttributesApi compile (verified once against stand-ins of those two).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiltChainTest.App.class)
public class HiltChainTest {
    public static class App extends Application implements GeneratedComponentManager<Object> {
        private final ServiceRegistry component = new ServiceRegistry();

        @Override
        public Object generatedComponent() {
            return component;
        }
    }

    public static class HostActivity extends BaseAppActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    public static class FilterFragment extends BaseHiltFragment {
        AuditLogFilterViewModel viewModel;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            viewModel = new ViewModelProvider(this).get(AuditLogFilterViewModel.class);
        }
    }

    @Test
    public void fragmentIsInjectedAndGetsItsViewModel() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FilterFragment fragment = new FilterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertTrue(activity.injected);
        assertTrue(fragment.injected);
        assertTrue(fragment.generatedComponent() instanceof ScopedComponent.FragmentScope);
        assertNotNull(fragment.viewModel);
    }
}
