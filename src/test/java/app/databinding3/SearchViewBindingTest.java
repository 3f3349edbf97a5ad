package app.databinding3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.test.core.app.ApplicationProvider;

import app.search4.SearchFragment;
import io.alsavel.R;
import search.SearchResultAdapter;
import search2.SearchViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DataBindingUtil inflates the host search layout through the program's mappers into
 * its binding class, and a LiveData change of the view model reaches the view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewBindingTest {

    @Test
    public void emptyStateLiveDataReachesTheEmptyView() {
        ListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.AppTheme)),
                R.layout.layout_search_view_component, null, false);
        assertTrue(binding instanceof SearchViewBindingImpl);
        // the first pass casts the list's adapter, which the search dialog sets
        binding.recyclerView.setAdapter(new SearchResultAdapter(
                new SearchFragment("Hosts", "customer", "location", "", null), ""));
        SearchViewModel viewModel = new SearchViewModel();
        // the order of SearchFragment: the view model, then the lifecycle owner
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(new ResumedOwner());
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.emptyState.getVisibility());

        viewModel.getEmptyState().setValue(true);
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();

        assertEquals(View.VISIBLE, binding.emptyState.getVisibility());
    }

    private static final class ResumedOwner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        ResumedOwner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
