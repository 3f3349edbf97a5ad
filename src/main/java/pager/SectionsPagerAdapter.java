/*
 * Fragment pager adapter that pages a list of tab entries and takes each page's fragment and title
 * from its entry.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.alsavel.core.utils.TabEntry;

import java.util.ArrayList;
import java.util.List;

public final class SectionsPagerAdapter extends FragmentPagerAdapter {

  /**
   * The tabs the pager will page.
   */
  public final List<TabEntry> tabs;

  /**
   * The list reference is stored as is, not copied, so later changes to it show in the pager; null
   * is accepted.
   */
  public SectionsPagerAdapter(final FragmentManager fm, final ArrayList tabs) {
    super(fm);
    this.tabs = tabs;
  }

  @Override
  public final int getCount() {
    // A null list counts as zero pages; getPageTitle guards the same way, but getItem does not.
    return tabs != null ? tabs.size() : 0;
  }

  @Override
  public final Fragment getItem(int position) {
    return tabs.get(position).fragment;
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    return tabs != null ? tabs.get(position).title : null;
  }
}
