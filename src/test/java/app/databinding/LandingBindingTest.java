package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import app.landing.PagerItem;
import app.visitor.pager.VisitorPagerAdapter;
import io.alsavel.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the landing screen's binding over its layout, with the pager page LandingFragment shows. */
@RunWith(RobolectricTestRunner.class)
public class LandingBindingTest {

    @Test
    public void landingLayoutBindsAndShowsItsPage() {
        ContextThemeWrapper context = new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_landing, null);
        OnboardingBinding2 binding = new OnboardingBinding2(null, root);
        assertSame(binding, DataBindingUtil.getBinding(root));

        ArrayList<PagerItem> items = new ArrayList<>();
        items.add(new PagerItem(context.getString(R.string.pager_two_title), context.getString(R.string.pager_two_desc)));
        binding.pager.setAdapter(new VisitorPagerAdapter(context, items));
        View page = (View) binding.pager.getAdapter().instantiateItem(binding.pager, 0);

        assertEquals(1, binding.pager.getAdapter().getCount());
        assertEquals(context.getString(R.string.pager_two_title),
                ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
    }
}
