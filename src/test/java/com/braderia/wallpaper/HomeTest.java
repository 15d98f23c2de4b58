/*
 * Tests the dashboard's home page: its featured pager and its latest, popular, category and recent
 * sections, online and offline. It also covers the wall-type toggle and its hint, opening details,
 * categories and the recent list, liking a featured page, and search. Lists are checked by the
 * titles of their attached rows, and details screens are built from the intents the home screen
 * starts.
 */
package com.braderia.wallpaper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braderia.fragments.CategoriesFragment;
import com.braderia.fragments.CategoryListFragment;
import com.braderia.fragments.DashboardFragment;
import com.braderia.fragments.ListPage;
import com.braderia.fragments.RecentListFragment;
import com.braderia.utils.AdManager;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class HomeTest extends AppTest {

    /**
     * The latest Portrait section in display order, seen both online and from the cache.
     */
    static final List<String> PORTRAIT_LATEST = asList("Misty Forest", "Night Skyline", "Ink Swirl", "Mountain Lake", "Neon Street", "Fox in Snow");

    View home() {
        return view(R.id.ll_main_home);
    }

    ViewPager featured() {
        return view(R.id.infinitViewPager);
    }

    @Test
    public void homeShowsTheSectionsOfTheWallTypeAndOfflineTheCachedOnes() {
        launch();
        assertEquals(4, featured().getAdapter().getCount());
        assertEquals(PORTRAIT_LATEST, titles(home(), R.id.rv_home_latest));
        assertEquals(asList("Mountain Lake", "Night Skyline", "Fox in Snow", "Misty Forest", "Ink Swirl", "Neon Street"), titles(home(), R.id.rv_home_popular));
        assertEquals(asList("Nature", "City", "Abstract", "Animals"), titles(home(), R.id.rv_home_cat));
        // With nothing viewed yet, the recent section stays hidden.
        assertEquals(View.GONE, view(R.id.ll_recent).getVisibility());

        AppSettings.detailList.clear();
        // Fills the shared details list from the cache so that details screens can be opened by
        // position without tapping.
        AppSettings.detailList.addAll(new CacheStore(activity).loadWallpapers("latest", "", "Portrait", "2"));
        // Opening position 0 and then 1 puts each at the head of recent, so recent reads Night
        // Skyline, then Misty Forest.
        for (int pos = 0; pos < 2; pos++) {
            Robolectric.buildActivity(WallPaperDetailsActivity.class, new Intent().putExtra("pos", pos)).setup();
        }
        offline();
        launch();
        assertEquals(4, featured().getAdapter().getCount());
        assertEquals(PORTRAIT_LATEST, titles(home(), R.id.rv_home_latest));
        assertEquals("Mountain Lake", titles(home(), R.id.rv_home_popular).get(0));
        assertEquals(4, titles(home(), R.id.rv_home_cat).size());
        assertEquals(asList("Night Skyline", "Misty Forest"), titles(home(), R.id.rv_home_recent));
        assertEquals(View.VISIBLE, view(R.id.ll_recent).getVisibility());
    }

    // the hint over the toggle, as ShowcaseView draws it
    static String hint(View view) {
        if (view instanceof ShowcaseView) {
            // Only a ShowcaseView that is shown counts, and its text sits in private fields that
            // are read by reflection.
            return view.isShown() ? ReflectionHelpers.getField(ReflectionHelpers.getField(view, "textDrawer"), "textString").toString() : null;
        }
        // Searches the view tree depth-first and returns the first hint found, or null if there is
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String hint = hint(((ViewGroup) view).getChildAt(i));
            if (hint != null) {
                return hint;
            }
        }
        return null;
    }

    @Test
    public void toggleCyclesTheTypesThatExistAndReloadsEveryList() {
        launch();
        // From Portrait, the hint names landscape as the next type.
        assertEquals("Tap to show landscape wallpapers", hint(activity.getWindow().getDecorView()));
        view(R.id.fab_wallType).performClick();
        settle();
        assertEquals("Landscape", new AdManager(activity).getWallType());
        assertEquals(R.drawable.landscape, shadowOf(((com.google.android.material.floatingactionbutton.FloatingActionButton) view(R.id.fab_wallType)).getDrawable()).getCreatedFromResId());
        // In Landscape the featured pager is 30% of the screen height, cut down to whole pixels.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.30), featured().getLayoutParams().height);
        assertEquals(asList("Desert Dunes", "Harbour Lights", "Colour Field", "Green Hills"), titles(home(), R.id.rv_home_latest));
        // Pages 1, 3 and 4 (Latest, Popular and Rated) are all marked to reload for the new type.
        assertTrue(((ListPage) page(1)).needsRefresh && ((ListPage) page(3)).needsRefresh && ((ListPage) page(4)).needsRefresh);
        assertEquals("Tap to show square wallpapers", hint(activity.getWindow().getDecorView()));

        // With square unavailable, the toggle from Landscape skips it and comes back to Portrait.
        AppSettings.hasSquare = false;
        view(R.id.fab_wallType).performClick();
        settle();
        assertEquals("Portrait", new AdManager(activity).getWallType());
        assertEquals(PORTRAIT_LATEST, titles(home(), R.id.rv_home_latest));

        // home left before its hint is due
        offline();
        // Set up without settling, so the GIFs are opened straight away while offline.
        activity = Robolectric.setupActivity(MainActivity.class);
        openGifs();
        assertEquals("GIFs", title());
    }

    @Test
    public void tapOnAWallpaperOpensItsDetailsAndPutsItAtTheHeadOfRecent() {
        launch();
        // The featured pager tags each page with its position, and page 0 is Ink Swirl.
        featured().findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0").performClick();
        Intent intent = nextStarted(WallPaperDetailsActivity.class);
        assertEquals("Ink Swirl", AppSettings.detailList.get(intent.getIntExtra("pos", -1)).getTitle());

        ((androidx.recyclerview.widget.RecyclerView) view(R.id.rv_home_latest)).getChildAt(1).performClick();
        intent = nextStarted(WallPaperDetailsActivity.class);
        // Building the details activity runs shown(), which adds the item to recent, so it then
        // heads the recent list.
        assertEquals("Night Skyline", Robolectric.buildActivity(WallPaperDetailsActivity.class, intent).setup().get().getTitle());
        assertEquals("Night Skyline", new CacheStore(activity).loadRecent("Portrait", "", "").get(0).getTitle());
    }

    Fragment added(String tag) {
        // Finds fragments that were added under a tag, here a category's name or "Recent".
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tapOnACategoryOpensItsWallpapersOfTheType() {
        launch();
        // The first category row is Nature, and the tap goes through ItemClickHelper.
        tapRow(home(), R.id.rv_home_cat, 0);
        assertEquals("Nature", title());
        assertTrue(added("Nature") instanceof CategoryListFragment);
        // Only Nature's wallpapers of the current Portrait type appear.
        assertEquals(asList("Misty Forest", "Mountain Lake"), titles(added("Nature").getView(), R.id.rv_list));
    }

    @Test
    public void allButtonsOpenTheRecentListOrSwitchTabs() {
        launch();
        int[] buttons = {R.id.button_latest_all, R.id.button_cat_all, R.id.button_popular_all};
        String[] titles = {"Latest", "Categories", "Popular"};
        // The three buttons lead to tabs 1 to 3 in order, and each sets its tab's title.
        for (int i = 0; i < 3; i++) {
            view(buttons[i]).performClick();
            assertEquals(i + 1, DashboardFragment.viewPager.getCurrentItem());
            assertEquals(titles[i], title());
        }
        DashboardFragment.viewPager.setCurrentItem(0);
        AppSettings.detailList.clear();
        AppSettings.detailList.addAll(new CacheStore(activity).loadWallpapers("latest", "", "Portrait", "1"));
        // Without an intent, "pos" falls back to 0, so Misty Forest becomes the only recent item.
        Robolectric.buildActivity(WallPaperDetailsActivity.class).setup();
        view(R.id.button_recent_all).performClick();
        settle();
        assertEquals("Recent", title());
        assertTrue(added("Recent") instanceof RecentListFragment);
        assertEquals(asList("Misty Forest"), titles(added("Recent").getView(), R.id.rv_list));
    }

    boolean snackbarSays(String text) {
        // Searches the whole window for the snackbar's text, and gives false when no snackbar is
        // shown.
        View message = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return message != null && ((TextView) message).getText().toString().equals(text);
    }

    @Test
    public void likeOnAFeaturedPageSavesOrRemovesTheFavourite() {
        launch();
        LikeButton like = featured().findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0").findViewById(R.id.button_pager_fav);
        like.performClick();
        // Runs the work the click posted, so the favourite and the snackbar are in place before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Id 3 belongs to the first featured wallpaper.
        assertTrue(new CacheStore(activity).isFavorite("3"));
        assertTrue(snackbarSays("Added to favourites"));

        // After relaunching, the toggle is already liked from the stored favourite, and a second
        // click removes it.
        launch();
        like = featured().findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0").findViewById(R.id.button_pager_fav);
        assertEquals("Liked", like.getText().toString());
        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new CacheStore(activity).isFavorite("3"));
        assertTrue(snackbarSays("Removed from favourites"));
    }

    @Test
    public void searchFromHomeListsTheMatchingWallpapersOrNone() {
        launch();
        search("city", true);
        SearchWallActivity results = Robolectric.buildActivity(SearchWallActivity.class, nextStarted(SearchWallActivity.class)).setup().get();
        settle();
        assertEquals(asList("Night Skyline", "Neon Street"), titles(results.findViewById(android.R.id.content), R.id.rv_list));

        // A query that matches nothing shows the list's empty text instead of rows.
        search("nothing like it", true);
        results = Robolectric.buildActivity(SearchWallActivity.class, nextStarted(SearchWallActivity.class)).setup().get();
        settle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_empty_list).getVisibility());
    }
}
