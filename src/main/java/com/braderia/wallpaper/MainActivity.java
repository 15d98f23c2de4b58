/*
 * Sets up the drawer toggle and navigation, then swaps one top-level fragment into frame_layout
 * for each drawer choice. show() clears the back stack before it replaces, so no page pushed over
 * the dashboard survives a switch. It commits at once so the new fragment can be marked visible
 * straight away.
 */
package com.braderia.wallpaper;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braderia.fragments.DashboardFragment;
import com.braderia.fragments.WallpaperFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * The start: the dashboard in frame_layout, and a drawer to switch between it and the GIF grid.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawer;

    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open_drawer, R.string.close_drawer);
        // The listener lets the toggle follow the drawer, and syncState then matches the icon to
        // the drawer's current state.
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                show(item.getItemId());
                drawer.closeDrawers();
                return true;
            }
        });
        // On recreation the fragment manager restores the shown fragment itself, so adding one
        // again would stack a second.
        if (savedInstanceState == null) {
            show(R.id.nav_dashboard);
        }
    }

    private void show(int itemId) {
        // Every id except nav_gifs, the dashboard's included, leads to a new DashboardFragment.
        Fragment fragment = itemId == R.id.nav_gifs ? WallpaperFragment.newInstance(0) : new DashboardFragment();
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitNow puts the fragment in place before its title is set and it is marked visible.
        manager.beginTransaction().replace(R.id.frame_layout, fragment).commitNow();
        getSupportActionBar().setTitle(itemId == R.id.nav_gifs ? R.string.gifs : R.string.home);
        // as a pager tells its page, so that the GIF grid loads
        fragment.setUserVisibleHint(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer, and other items fall
        // through.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
