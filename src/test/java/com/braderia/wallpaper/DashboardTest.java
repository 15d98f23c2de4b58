/*
 * Checks that each bottom tab moves the dashboard pager to its page and sets the action bar title,
 * and that moving the pager selects the matching tab.
 */
package com.braderia.wallpaper;

import static org.junit.Assert.assertEquals;

import com.braderia.fragments.DashboardFragment;

import org.junit.Test;

public class DashboardTest extends AppTest {

    @Test
    public void eachTabShowsItsPageAndTitleAndSwipingSelectsTheTab() {
        launch();
        assertEquals("Home", title());
        int[] tabs = {R.id.nav_bottom_home, R.id.nav_bottom_latest, R.id.nav_bottom_cat, R.id.nav_bottom_popular, R.id.nav_bottom_rated};
        String[] titles = {"Home", "Latest", "Categories", "Popular", "Rated"};
        // Walks from the last tab back to Home so that each selection is a change from the tab
        // before.
        for (int i = tabs.length - 1; i >= 0; i--) {
            select(tabs[i]);
            assertEquals(i, DashboardFragment.viewPager.getCurrentItem());
            assertEquals(titles[i], title());
        }
        // Setting the pager directly checks the opposite direction.
        DashboardFragment.viewPager.setCurrentItem(3);
        assertEquals(R.id.nav_bottom_popular, DashboardFragment.bottomNavigation.getSelectedItemId());
    }
}
