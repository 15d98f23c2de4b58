/*
 * Fills a three-column grid from the wallpaper API or the recent cache, and opens a details screen
 * on tap. refresh resets paging, builds a fresh WallAdapter over the shared items list and calls
 * load. load either appends the cached recent list once, or requests the next page and appends it
 * in onPostExecute; show then updates the adapter and the empty and progress views. The scroll
 * listener calls load again near the end until reachedEnd is set. loading and recyclerView gate
 * the visibility-driven refresh, so no second request starts while one is running and nothing runs
 * before the view exists.
 */
package com.braderia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.adapter.WallAdapter;
import com.braderia.asynctask.JsonTask;
import com.braderia.interfaces.GifClickCallback;
import com.braderia.items.Gif;
import com.braderia.items.Wallpaper;
import com.braderia.utils.AdManager;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.braderia.utils.DialogHelper;
import com.braderia.utils.EndlessScrollListener;
import com.braderia.wallpaper.GIFsDetailsActivity;
import com.braderia.wallpaper.WallPaperDetailsActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A wallpaper grid, one server page at a time; a tap opens the details. Argument "pos" picks the
 * order: 0 latest, 1 popular, 2 rated, 3 the recent list from the cache. "cid" narrows it to a
 * category, "search" to a search, and "type" replaces the current wall type ("gif" for GIFs).
 * The dashboard's pages load when shown; a page added by a transaction is visible at once and
 * loads when created.
 */
public class ListPage extends Fragment {

    /**
     * Indexed by argument "pos" 0 to 2. For pos 3, load returns before this array is read.
     */
    private static final String[] ORDERS = {"latest", "views", "rating"};

    /**
     * Set when the wall type changed: the page reloads the next time it is shown.
     */
    public boolean needsRefresh = false;

    /**
     * The same list object that the adapter holds, so appending to it and notifying is enough to
     * show new tiles. refresh clears it rather than replacing it.
     */
    private final ArrayList<Wallpaper> items = new ArrayList<>();

    private RecyclerView recyclerView;

    private CircularProgressBar progressBar;

    private TextView emptyView;

    private DialogHelper helper;

    /**
     * The next server page to ask for; it grows only when a page brings items.
     */
    private int page = 1;

    private boolean loading = false, reachedEnd = false;

    public static ListPage newInstance(int pos) {
        ListPage page = new ListPage();
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        page.setArguments(arguments);
        return page;
    }

    /**
     * A missing key reads as "", which buildRequest then leaves out of the URL.
     */
    private String argument(String key) {
        return getArguments().getString(key, "");
    }

    private String wallType() {
        return argument("type").isEmpty() ? new AdManager(getActivity()).getWallType() : argument("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.braderia.wallpaper.R.layout.fragment_list, container, false);
        helper = new DialogHelper(getActivity());
        progressBar = (CircularProgressBar) view.findViewById(com.braderia.wallpaper.R.id.pb_list);
        emptyView = (TextView) view.findViewById(com.braderia.wallpaper.R.id.tv_empty_list);
        recyclerView = (RecyclerView) view.findViewById(com.braderia.wallpaper.R.id.rv_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                if (!reachedEnd) {
                    load();
                }
            }
        });
        // A page outside a pager keeps the default visible hint, so it loads here. A pager page
        // got its hint before its view existed and skipped refresh then, because recyclerView was
        // still null.
        if (getUserVisibleHint()) {
            refresh();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only on a first showing or after a wall type change, and never while a request
        // is still out.
        if (isVisibleToUser && recyclerView != null && !loading && (items.isEmpty() || needsRefresh)) {
            refresh();
        }
    }

    private void refresh() {
        needsRefresh = false;
        items.clear();
        page = 1;
        reachedEnd = false;
        // A new adapter each time, because the tile shape is taken from wallType when holders are
        // created, and the type may have changed.
        recyclerView.setAdapter(new WallAdapter(getActivity(), wallType(), items, new GifClickCallback() {
            @Override
            public void onGifClick(int pos) {
                openDetails(pos);
            }
        }));
        load();
    }

    private void load() {
        if (getArguments().getInt("pos") == 3) {
            // Reads with no limit and newest first, since loadRecent orders by rowid descending
            // when the order is empty. The whole list comes at once, so reachedEnd stops further
            // loads.
            items.addAll(new CacheStore(getActivity()).loadRecent(wallType(), "", ""));
            reachedEnd = true;
            show();
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The twelve values fill id, type, cid, search, ids and order, in that order; buildRequest
        // reads only the first six.
        final String url = helper.buildRequest("get_wallpapers", page, "", wallType(), argument("cid"), argument("search"),
                "", ORDERS[getArguments().getInt("pos")], "", "", "", "", "", "");
        new JsonTask(url) {
            @Override
            protected void onPostExecute(JSONObject json) {
                // Cleared before the detach check, so that a later refresh is not blocked for
                // good.
                loading = false;
                // A fragment that is no longer attached has no views or resources to update.
                if (getActivity() == null) {
                    return;
                }
                if (json.optString("code").equals("-1")) {
                    // An unauthorised reply still runs through the code below, so the progress bar
                    // is hidden and the empty text is shown.
                    helper.showDialog(getString(com.braderia.wallpaper.R.string.error_unauth_access), json.optString("message"));
                }
                ArrayList<Wallpaper> more = Wallpaper.list(json.optJSONArray("items"));
                // An empty page marks the end. After pages 1 and 2 bring items, page becomes 3; an
                // empty reply for page 3 then stops scroll-driven loads.
                if (more.isEmpty()) {
                    reachedEnd = true;
                } else {
                    items.addAll(more);
                    page++;
                }
                show();
            }
        }.execute();
    }

    private void show() {
        recyclerView.getAdapter().notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDetails(int pos) {
        Intent intent;
        // The details screens read these static lists, with "pos" as the index. The copy keeps the
        // grid's order, so the tapped position matches.
        if (wallType().equals("gif")) {
            AppSettings.detailsGifs.clear();
            for (Wallpaper item : items) {
                // The cast holds when every item's type is "gif", since Wallpaper.of builds a Gif
                // only then.
                AppSettings.detailsGifs.add((Gif) item);
            }
            intent = new Intent(getActivity(), GIFsDetailsActivity.class);
        } else {
            AppSettings.detailList.clear();
            AppSettings.detailList.addAll(items);
            intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
        }
        intent.putExtra("pos", pos);
        startActivity(intent);
    }
}
