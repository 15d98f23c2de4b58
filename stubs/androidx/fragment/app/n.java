// Stand-in: the shrunk name of androidx FragmentPagerAdapter that DashboardPagerAdapter extends.
// getItem and getCount hand on to the subclass's a(int) and b().
package androidx.fragment.app;

public abstract class n extends FragmentPagerAdapter {

    public n(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment a(int position);

    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }
}
