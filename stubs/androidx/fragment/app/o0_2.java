// Stand-in: androidx.fragment.app.FragmentPagerAdapter under its lost name o0_2 (the base of
// pager.SectionsPagerAdapter); the one-argument constructor is the real one.
package androidx.fragment.app;

public abstract class o0_2 extends FragmentPagerAdapter {
    @SuppressWarnings("deprecation")
    public o0_2(FragmentManager fm) {
        super(fm);
    }
}
