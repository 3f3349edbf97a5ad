/*
 * Abstract base holding a TabLayout and a ViewPager handed in by a subclass. Its constructor
 * forwards the binding component and root to ViewDataBinding with zero observable fields and
 * stores both views unchanged.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    public final TabLayout tabLayout;
    
    public final ViewPager viewPager;
    

    public TabPagerBinding(Object singletonFactoryMethod, View declaredView, TabLayout tabLayout, ViewPager viewPager
    )
    {
        super(singletonFactoryMethod, declaredView, 0);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static final int emptyIncludeId = 0;

}
