/*
 * Base for the app's UI tests. It starts the servers once, resets shared settings before each
 * test, and gives helpers that launch MainActivity, drive it as a user would and wait for network
 * work. settle() is the common wait: every helper that starts loading calls it, so assertions see
 * finished lists.
 */
package com.braderia.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.fragments.DashboardFragment;
import com.braderia.items.Gif;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import server.ContentServer;

/**
 * Runs the app as its host does, against the content server stand-in: one that knows the app's API
 * key and one that refuses it. The screen is large enough to show whole rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1600dp")
public abstract class AppTest {

    /**
     * Static, so both servers outlive a single test and every later test reuses the ones the first
     * test started.
     */
    static ContentServer server, refusing;

    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ContentServer(0, RuntimeEnvironment.getApplication().getString(R.string.api_key), "stubs/server/data.tsv");
            refusing = new ContentServer(0, "another app's key", "stubs/server/data.tsv");
        }
        // Set before each test because tests change these static settings, for example to the
        // refusing URL or to hasSquare = false, and the values would otherwise carry over.
        AppSettings.serverUrl = server.url();
        AppSettings.hasSquare = AppSettings.hasLandscape = true;
        AppSettings.primaryInlineEnabled = false;
        // Registers Picasso's provider so that Picasso.get() has a context in the tests.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    MainActivity launch() {
        // setupActivity takes the activity through create, start and resume before settling.
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        return activity;
    }

    // runs the main looper until 3 s of its time have passed with no request out
    static void settle() {
        // Each pass idles 100 ms of main-looper time and sleeps 15 ms of real time so request
        // threads can progress. quiet counts passes in a row with no active request: thirty quiet
        // passes make the 3 s, and 600 passes cap the wait at 60 s of looper time.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 30 && i < 600; i++, quiet = requests.getActiveCount() > 0 ? 0 : quiet + 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last requests posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        // With no active network info, code that asks the ConnectivityManager sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static void saveFavouriteGifs() {
        String[] titles = {"Dancing Cat", "Rain Loop", "Spinning Cube", "Traffic Timelapse", "Waves"};
        for (int i = 0; i < titles.length; i++) {
            // Ids run from 14 to 18, paired with the titles in order, each with an img/<id>.png
            // thumbnail.
            new CacheStore(RuntimeEnvironment.getApplication()).addFavorite(new Gif("" + (14 + i), titles[i], "img/" + (14 + i) + ".png", 0));
        }
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    // a dashboard page, by the tag that its pager adapter gives it
    Fragment page(int index) {
        // Takes the dashboard to be the first fragment. The tag is the one FragmentPagerAdapter
        // gives each page it adds.
        return activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_bottom + ":" + index);
    }

    void select(int tabId) {
        // Goes through the fragment's static bottom navigation, as a tap on a tab would.
        DashboardFragment.bottomNavigation.setSelectedItemId(tabId);
        settle();
    }

    void openGifs() {
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gifs, 0);
        settle();
    }

    // types into the action bar's search view; submit as a person's enter key would
    SearchView search(String query, boolean submit) {
        MenuItem item = ((Toolbar) view(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // Passing submit as true also fires the query's submit listener.
        searchView.setQuery(query, submit);
        settle();
        return searchView;
    }

    Intent nextStarted(Class<?> activityClass) {
        // Takes the next queued intent off the shadow, so each call moves on to the next started
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(activityClass.getName()));
        return intent;
    }

    // the titles of the rows that a list shows
    static List<String> titles(View root, int listId) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // Only rows attached at the moment are read, and rows without tv_item are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_item);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    // a finger's tap on a row, for lists that take taps through ItemClickHelper
    static void tapRow(View root, int listId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        // The row must be laid out, since findViewByPosition returns null otherwise.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the row's centre, 50 ms apart, reach ItemClickHelper's intercept as
        // one single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
