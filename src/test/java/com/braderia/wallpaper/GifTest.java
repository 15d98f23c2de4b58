/*
 * Drives the GIF grid opened from the drawer: paging with inline rows, the empty, refused and
 * offline states, opening a GIF's details with its like toggle, and search. The five GIFs come
 * from saveFavouriteGifs. AppSettings.detailsGifs is read to find which GIF an intent's "pos"
 * picks.
 */
package com.braderia.wallpaper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class GifTest extends AppTest {

    static final List<String> ALL = asList("Dancing Cat", "Rain Loop", "Spinning Cube", "Traffic Timelapse", "Waves");

    RecyclerView grid() {
        return view(R.id.rv_wall);
    }

    // the five GIFs saved as favourites, an inline row after every two
    void openGridWithInlineRows() {
        // The settings must be in place before launch so that the grid built by openGifs uses
        // them.
        saveFavouriteGifs();
        AppSettings.primaryInlineEnabled = true;
        AppSettings.primaryInlineInterval = 2;
        launch();
        openGifs();
    }

    @Test
    public void gridPagesTheSavedGifsWithInlineRowsUntilTheLastPage() {
        openGridWithInlineRows();
        assertEquals("GIFs", title());
        assertEquals(ALL, titles(activity.getWindow().getDecorView(), R.id.rv_wall));
        // Five GIFs with an inline row after every two give positions 2 and 5 a different type;
        // seven entries in all means no footer follows.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            types.add(grid().getAdapter().getItemViewType(i));
        }
        // the footer is gone after the last page
        assertEquals(asList(0, 0, 1000, 0, 0, 1000, 0), types);
        // The inline row at position 2 spans the grid's full width.
        assertEquals(grid().getWidth(), grid().getLayoutManager().findViewByPosition(2).getWidth());
    }

    @Test
    public void gridShowsTheEmptyTextTheRefusalAndOfflineTheSavedGifs() {
        launch();
        openGifs();
        // On the first launch nothing is saved yet, and the grid shows its empty text.
        assertEquals(View.VISIBLE, view(R.id.tv_empty_wall).getVisibility());

        saveFavouriteGifs();
        // The refusing server does not know the app's key, so the grid shows a dialog with the
        // refusal message.
        AppSettings.serverUrl = refusing.url();
        launch();
        openGifs();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unknown API key: this app may not use the server", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // shown again once the server takes the key, the grid asks again
        AppSettings.serverUrl = server.url();
        activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout).setUserVisibleHint(true);
        settle();
        assertEquals(ALL, titles(activity.getWindow().getDecorView(), R.id.rv_wall));

        offline();
        launch();
        openGifs();
        assertEquals(ALL, titles(activity.getWindow().getDecorView(), R.id.rv_wall));
        // Without inline rows, child 1 holds the second title, Rain Loop.
        grid().getChildAt(1).performClick();
        assertEquals("Rain Loop", AppSettings.detailsGifs.get(nextStarted(GIFsDetailsActivity.class).getIntExtra("pos", -1)).getTitle());
    }

    @Test
    public void tapOnAGifOpensItsDetailsWhereTheLikeToggleRemovesTheFavourite() {
        openGridWithInlineRows();
        // Position 3 is Spinning Cube because the inline row takes position 2, after Dancing Cat
        // and Rain Loop.
        grid().findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = nextStarted(GIFsDetailsActivity.class);
        assertEquals("Spinning Cube", AppSettings.detailsGifs.get(intent.getIntExtra("pos", -1)).getTitle());

        // Robolectric records the start without running it, so the details activity is built from
        // the same intent.
        GIFsDetailsActivity details = Robolectric.buildActivity(GIFsDetailsActivity.class, intent).setup().get();
        assertEquals("Spinning Cube", details.getTitle());
        LikeButton like = details.findViewById(R.id.button_details_fav);
        assertEquals("Liked", like.getText().toString());
        like.performClick();
        // Id 16 is Spinning Cube, the third saved GIF (14 + 2).
        assertFalse(new CacheStore(activity).isFavorite("16"));
        // Reopening the grid reloads it without the removed favourite.
        openGifs();
        assertEquals(asList("Dancing Cat", "Rain Loop", "Traffic Timelapse", "Waves"), titles(activity.getWindow().getDecorView(), R.id.rv_wall));
    }

    @Test
    public void searchFromTheGridListsTheMatchingGifsAndOpensOne() {
        launch();
        openGifs();
        search("cat", true);
        // The results activity is built from the intent that the submit started.
        SearchGIFActivity results = Robolectric.buildActivity(SearchGIFActivity.class, nextStarted(SearchGIFActivity.class)).setup().get();
        settle();
        RecyclerView list = results.findViewById(R.id.rv_list);
        assertEquals(asList("Dancing Cat"), titles(list.getRootView(), R.id.rv_list));
        list.getChildAt(0).performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(results).getNextStartedActivity();
        assertEquals(GIFsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Dancing Cat", AppSettings.detailsGifs.get(intent.getIntExtra("pos", -1)).getTitle());
    }
}
