/*
 * Shows a paged grid of GIFs fetched with "get_check_favorite" for the ids saved in CacheStore, or
 * the cached GIFs when offline. The first visible hint loads page 1 after 500 ms. The
 * endless-scroll listener loads each further page after 1 s until a page comes back empty. Two
 * lists are kept: gifs feeds the adapter and may hold null placeholder rows at a fixed interval,
 * while allGifs holds only real items and is what taps are resolved against. The flags requesting,
 * loadingMore and reachedEnd, together with page, decide whether a load may start and whether the
 * adapter is rebuilt or only notified.
 */
package com.braderia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.adapters.GifAdapter;
import com.braderia.tasks.GifTask;
import com.braderia.interfaces.GifCallback;
import com.braderia.interfaces.GifClickCallback;
import com.braderia.interfaces.ItemClickCallback;
import com.braderia.items.Gif;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.braderia.utils.DialogHelper;
import com.braderia.utils.EndlessScrollListener;
import com.braderia.wallpaper.GIFsDetailsActivity;
import com.braderia.wallpaper.SearchGIFActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment {

    /**
     * Number of real items between placeholders, taken from AppSettings in onCreateView. It stays
     * 0 when neither inline setting is on, and the placeholder code in onEnd is guarded by those
     * same flags.
     */
    private int columns = 0;

    private ArrayList<Gif> gifs;

    /**
     * Real items only, in server order. GifAdapter.getRealPosition maps grid positions into it.
     */
    private ArrayList<Gif> allGifs;

    private RecyclerView recyclerView;

    private TextView emptyView;

    private FloatingActionButton fab;

    private DialogHelper messageHelper;


    private CacheStore cache;

    private GridLayoutManager layoutManager;

    private GifAdapter adapter;

    private CircularProgressBar progressBar;

    private SearchView searchView;

    private Boolean requesting = false;

    /**
     * Next page to request. It starts at 1 and advances only after a non-empty response.
     */
    private int page = 1;

    /**
     * Set by an empty page or by the offline path. Once set, scrolling to the end hides the footer
     * instead of loading.
     */
    private Boolean reachedEnd = false;

    /**
     * Set before every scroll-triggered load. From then on refreshAdapter only notifies the
     * existing adapter and keeps the scroll position.
     */
    private Boolean loadingMore = false;

    // update UI visibility based on list size
    private void updateVisibility() {
        if (gifs.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // load data from server based on current page and update UI accordingly
    private void loadGifs() {
        if (messageHelper.isNetworkAvailable()) {
            // The saved ids are sent as a request argument, so the server returns only those GIFs.
            String cid = cache.getSavedIds();
            GifTask task = new GifTask(new GifCallback() {
                @Override
                public void onStart() {
                    // The spinner only covers an empty grid, not the loading of later pages.
                    if (gifs.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String status, String code, String message, ArrayList<Gif> items, int tot) {
                    // The request is over, whatever came back, so a later setUserVisibleHint(true)
                    // may ask again while the list is still empty.
                    requesting = false;
                    if (getActivity() != null) {
                        if (status.equals("1")) {
                            if (code.equals("-1")) {
                                messageHelper.showDialog(getString(com.braderia.wallpaper.R.string.error_unauth_access), message);
                            } else if (items.size() != 0) {
                                allGifs.addAll(items);
                                for (int i = 0; i < items.size(); i++) {
                                    gifs.add(items.get(i));
                                    // insert a null placeholder item at a fixed interval when enabled
                                    if (AppSettings.primaryInlineEnabled || AppSettings.secondaryInlineEnabled) {
                                        // lastIndexOf gives the last placeholder, or -1 when there
                                        // is none, so itemCount is the number of real items since
                                        // then. With columns 6 and a batch of 12 and no earlier
                                        // null, the sixth item gives itemCount 6, and a null lands
                                        // at index 6.
                                        int currentLast = gifs.lastIndexOf(null);
                                        int itemCount = gifs.size() - (currentLast + 1);
                                        if (itemCount % columns == 0) {
                                            // The only placeholder skipped is the one after the
                                            // very last item overall. With tot 12 and that batch
                                            // of 12, the twelfth item is the batch's last and
                                            // allGifs reaches 12, so nothing is added after it.
                                            if (items.size() - 1 != i || allGifs.size() != tot) {
                                                gifs.add(null);
                                            }
                                        }
                                    }
                                }
                                // The page advances before refreshAdapter, so the next scroll load
                                // asks for the following page.
                                page++;
                                refreshAdapter();
                            } else {
                                // reached end of list
                                reachedEnd = true;
                                // The adapter is still null when the very first page comes back
                                // empty. The catch lets the callback go on to update visibility
                                // and hide the spinner.
                                try {
                                    adapter.hideFooter();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                updateVisibility();
                            }
                        } else {
                            updateVisibility();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, messageHelper.buildRequest("get_check_favorite", page, "",
                    "gif", "", "",
                    cid, "",
                    "", "", "", "",
                    "", ""
            ));
            task.execute();
        } else {

            // Offline, the cached list replaces gifs entirely and paging stops. Both lists are
            // filled in place: the adapter holds gifs, and taps are mapped into allGifs.
            gifs.clear();
            gifs.addAll(cache.getSavedGifs());
            allGifs.clear();
            allGifs.addAll(gifs);

            refreshAdapter();

            // Offline there is nothing more to page through, so onLoadMore only hides the footer
            // from now on.
            reachedEnd = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // refresh adapter and update UI visibility accordingly
    private void refreshAdapter() {
        // Clearing this lets a later setUserVisibleHint(true) fetch again while the list is still
        // empty.
        requesting = false;
        // Only the first load builds and wraps a new adapter. The tap callback goes to
        // messageHelper, which holds clickCallback. Later pages share the same gifs list and just
        // notify.
        if (!loadingMore) {
            adapter = new GifAdapter(getActivity(), gifs, new GifClickCallback() {
                @Override
                public void onGifClick(int position) {
                    messageHelper.handleItemClick(position, "");
                }
            });
            AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setFirstOnly(true);
            alphaAdapter.setDuration(500);
            alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(alphaAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateVisibility();
        progressBar.setVisibility(View.GONE);
    }

    // create new instance of the fragment using current page number
    public static WallpaperFragment newInstance(int page) {
        WallpaperFragment pageFragment = new WallpaperFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("pos", page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onDestroy() {
        // Null when no load has finished yet. Otherwise the adapter's resources are released
        // before the fragment goes away.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.braderia.wallpaper.R.layout.fragment_wallpaper, container, false);


        // The primary inline interval takes precedence when both settings are on.
        if (AppSettings.primaryInlineEnabled) {
            columns = AppSettings.primaryInlineInterval;
        } else if (AppSettings.secondaryInlineEnabled) {
            columns = AppSettings.secondaryInlineInterval;
        }

        ItemClickCallback clickCallback = new ItemClickCallback() {
            @Override
            public void onClick(int pos, String url) {
                // The grid position, which counts placeholders, is turned into an index in
                // allGifs. The whole real list is copied into the shared AppSettings.detailsGifs,
                // so the details screen opens at that index.
                int position = adapter.getRealPosition(pos, allGifs);
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", position);
                AppSettings.detailsGifs.clear();
                AppSettings.detailsGifs.addAll(allGifs);
                startActivity(intent);
            }
        };

        // initialize helper utilities and UI elements
        cache = new CacheStore(getActivity());
        messageHelper = new DialogHelper(getActivity(), clickCallback);
        gifs = new ArrayList<>();
        allGifs = new ArrayList<>();

        ((RelativeLayout) view.findViewById(com.braderia.wallpaper.R.id.layout_colors)).setVisibility(View.GONE);

        progressBar = (CircularProgressBar) view.findViewById(com.braderia.wallpaper.R.id.pb_wall);
        emptyView = (TextView) view.findViewById(com.braderia.wallpaper.R.id.tv_empty_wall);

        fab = (FloatingActionButton) view.findViewById(com.braderia.wallpaper.R.id.fab);

        // initialize RecyclerView and setup grid layout manager
        recyclerView = (RecyclerView) view.findViewById(com.braderia.wallpaper.R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Ordinary items below view type 1000 take one cell. Higher view types and the
                // footer get layoutManager.getSpanCount().
                int viewType = adapter.getItemViewType(i);
                if (viewType < GifAdapter.INLINE && !adapter.isFooter(i)) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // implement custom OnScrollListener to detect when user has reached the end of list
        // and to load more data
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount) {
                if (!reachedEnd) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingMore = true;
                            loadGifs();
                        }
                    }, 1000);
                } else {
                    adapter.hideFooter();
                }
            }
        });

        // implement custom OnScrollListener to show/hide floating action button
        // depending on the first visible item position
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible item is past position 6 and hides
                // again near the top.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        // scroll to the top of RecyclerView when FloatingActionButton is clicked
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }


    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // The query is stored in the static AppSettings.searchQuery before SearchGIFActivity
            // is started; nothing is filtered in this grid.
            AppSettings.searchQuery = s;
            Intent intent = new Intent(getActivity(), SearchGIFActivity.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(com.braderia.wallpaper.R.menu.menu_search, menu);
        MenuItem item = menu.findItem(com.braderia.wallpaper.R.id.menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(com.braderia.wallpaper.R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fetch data after a delay when the fragment is visible to the user
        if (isVisibleToUser && gifs.size() == 0) {
            // A load is scheduled only while the list is empty and no request is pending. The 500
            // ms delay defers it, and requesting blocks repeats until onEnd or refreshAdapter
            // clears it. Reading gifs needs onCreateView to have run.
            if (!requesting) {
                requesting = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadGifs();
                    }
                }, 500);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
