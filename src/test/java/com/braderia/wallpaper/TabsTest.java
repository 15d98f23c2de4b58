/*
 * Checks the bottom-navigation tabs against the locally served data: the latest, popular and rated
 * lists, a tap from a list into the details, the category grid under a refused key, a failed
 * connection and no server, and search within the categories. Each test begins with launch() and
 * moves between tabs with select(); shown() reads the titles off one pager page.
 */
package com.braderia.wallpaper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.utils.AppSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class TabsTest extends AppTest {

    /**
     * The tests use the pager pages as follows: 1 latest, 2 categories, 3 popular, 4 rated.
     */
    List<String> shown(int page, int listId) {
        return titles(page(page).getView(), listId);
    }

    @Test
    public void listTabsLoadTheirOrderPageByPageOpenDetailsAndReloadAfterAToggle() {
        launch();
        select(R.id.nav_bottom_latest);
        assertEquals(HomeTest.PORTRAIT_LATEST, shown(1, R.id.rv_list));
        select(R.id.nav_bottom_popular);
        // Six titles are expected while the server answers four per page, so a second page must
        // have been loaded and appended.
        assertEquals(asList("Mountain Lake", "Night Skyline", "Fox in Snow", "Misty Forest", "Ink Swirl", "Neon Street"), shown(3, R.id.rv_list));
        select(R.id.nav_bottom_rated);
        assertEquals(asList("Ink Swirl", "Fox in Snow", "Misty Forest", "Mountain Lake", "Night Skyline", "Neon Street"), shown(4, R.id.rv_list));

        ((RecyclerView) page(4).getView().findViewById(R.id.rv_list)).getChildAt(1).performClick();
        // The details activity receives only a position into AppSettings.detailList, so that list
        // must hold the rated tab's rows at the moment the second row is tapped.
        assertEquals("Fox in Snow", AppSettings.detailList.get(nextStarted(WallPaperDetailsActivity.class).getIntExtra("pos", -1)).getTitle());

        select(R.id.nav_bottom_home);
        // The button switches the wallpaper type; afterwards the latest tab must hold titles other
        // than HomeTest.PORTRAIT_LATEST, which shows it reloaded for the new type.
        view(R.id.fab_wallType).performClick();
        settle();
        select(R.id.nav_bottom_latest);
        assertEquals(asList("Desert Dunes", "Harbour Lights", "Colour Field", "Green Hills"), shown(1, R.id.rv_list));
    }

    String[] dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return new String[]{((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString()};
    }

    @Test
    public void categoriesLoadForTheTypeAndShowRefusalFailureAndTheCacheOffline() {
        launch();
        select(R.id.nav_bottom_cat);
        List<String> all = asList("Nature", "City", "Abstract", "Animals");
        assertEquals(all, shown(2, R.id.rv_cat));

        AppSettings.serverUrl = refusing.url();
        launch();
        select(R.id.nav_bottom_cat);
        assertEquals(asList("Unauthorised access", "Unknown API key: this app may not use the server"), asList(dialog()));

        // Nothing normally listens on port 1, so the request fails and the category page shows its
        // empty view instead of a dialog.
        AppSettings.serverUrl = "http://127.0.0.1:1/";
        launch();
        select(R.id.nav_bottom_cat);
        assertEquals(View.VISIBLE, page(2).getView().findViewById(R.id.tv_empty_cat).getVisibility());

        offline();
        launch();
        select(R.id.nav_bottom_cat);
        assertEquals(all, shown(2, R.id.rv_cat));
    }

    @Test
    public void categorySearchNarrowsTheGridAndATapOpensTheCategoryFound() {
        launch();
        select(R.id.nav_bottom_cat);
        search("ci", false);
        assertEquals(asList("City"), shown(2, R.id.rv_cat));
        search("", false);
        assertEquals(4, shown(2, R.id.rv_cat).size());

        search("ci", false);
        // Row 0 of the narrowed grid is City, while the full grid starts with Nature, so this
        // checks that the tap follows the filtered rows rather than the original positions.
        tapRow(page(2).getView(), R.id.rv_cat, 0);
        assertEquals("City", title());
        assertEquals(asList("Night Skyline", "Neon Street"), titles(activity.getSupportFragmentManager().findFragmentByTag("City").getView(), R.id.rv_list));
    }
}
