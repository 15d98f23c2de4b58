/*
 * Hosts five pages in a ViewPager and keeps the bottom navigation and the action-bar title in step
 * with the current page. Tapping a navigation item moves the pager and sets the title. Swiping
 * calls setSelectedItemId, which behaves like a tap and so runs the same listener. Both views are
 * kept in static fields, which every onCreateView overwrites.
 */
package com.braderia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braderia.utils.DialogHelper;
import com.braderia.wallpaper.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DashboardFragment extends Fragment {

    /**
     * Static, so code outside this fragment can reach the pager. It holds the most recently
     * created view.
     */
    public static ViewPager viewPager;

    private DialogHelper helper;

    private FragmentManager fragmentManager;

    public static BottomNavigationView bottomNavigation;

    /**
     * Maps the five navigation ids to pages 0 to 4 in the same order as the pager adapter and sets
     * the matching title. Returning true marks the item as selected. An unknown id returns false
     * and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case com.braderia.wallpaper.R.id.nav_bottom_home:
                    viewPager.setCurrentItem(0);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(com.braderia.wallpaper.R.string.home));
                    return true;
                case com.braderia.wallpaper.R.id.nav_bottom_latest:
                    viewPager.setCurrentItem(1);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(com.braderia.wallpaper.R.string.latest));
                    return true;
                case com.braderia.wallpaper.R.id.nav_bottom_cat:
                    viewPager.setCurrentItem(2);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(com.braderia.wallpaper.R.string.categories));
                    return true;
                case com.braderia.wallpaper.R.id.nav_bottom_popular:
                    viewPager.setCurrentItem(3);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(com.braderia.wallpaper.R.string.popular));
                    return true;
                case com.braderia.wallpaper.R.id.nav_bottom_rated:
                    viewPager.setCurrentItem(4);
                    ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(com.braderia.wallpaper.R.string.rated));
                    return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.braderia.wallpaper.R.layout.fragment_dashboard, container, false);


        // initialize helpers, utilities, and UI elements
        helper = new DialogHelper(getActivity());
        fragmentManager = getFragmentManager();

        // initialize the view pager
        DashboardPagerAdapter pagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(com.braderia.wallpaper.R.id.vp_bottom);
        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 keeps every page alive, so lists already loaded are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page indices map back to navigation ids in the same order as navListener.
                switch (i) {
                    case 0:
                        bottomNavigation.setSelectedItemId(com.braderia.wallpaper.R.id.nav_bottom_home);
                        break;
                    case 1:
                        bottomNavigation.setSelectedItemId(com.braderia.wallpaper.R.id.nav_bottom_latest);
                        break;
                    case 2:
                        bottomNavigation.setSelectedItemId(com.braderia.wallpaper.R.id.nav_bottom_cat);
                        break;
                    case 3:
                        bottomNavigation.setSelectedItemId(com.braderia.wallpaper.R.id.nav_bottom_popular);
                        break;
                    case 4:
                        bottomNavigation.setSelectedItemId(com.braderia.wallpaper.R.id.nav_bottom_rated);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // initialize bottom navigation
        bottomNavigation = (BottomNavigationView) view.findViewById(com.braderia.wallpaper.R.id.navigation_bottom);
        bottomNavigation.setOnNavigationItemSelectedListener(navListener);

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Page order must match navListener and the page-change switch. Latest, popular and rated are
     * ListPage instances with arguments 0, 1 and 2.
     */
    public class DashboardPagerAdapter extends FragmentPagerAdapter {

        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                // Any index outside 1 to 4 falls back to the home page.
                default:
                    return new HomeFragment();
                case 1:
                    return ListPage.newInstance(0);
                case 2:
                    return new CategoriesFragment();
                case 3:
                    return ListPage.newInstance(1);
                case 4:
                    return ListPage.newInstance(2);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases above and the number of navigation items.
            return 5;
        }
    }
}
