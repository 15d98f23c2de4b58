/*
 * Shows the categories in a three-column grid and lets the user open one or filter the grid from
 * the search box. onCreateView builds the helpers, an empty categories list and the grid. The
 * first visible hint then calls loadCategories. Online, that runs a CategoryTask whose callback
 * appends the results and calls setupAdapter. Offline, it swaps in the cached list instead. The
 * categories list is shared by the adapter, updateVisibility and the click lookup, so all three
 * need onCreateView to have run first.
 */
package com.braderia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braderia.adapters.CategoryAdapter;
import com.braderia.tasks.CategoryTask;
import com.braderia.interfaces.CategoryCallback;
import com.braderia.interfaces.ItemClickCallback;
import com.braderia.items.Category;
import com.braderia.utils.AdManager;
import com.braderia.utils.CacheStore;
import com.braderia.utils.DialogHelper;
import com.braderia.utils.ItemClickHelper;
import com.braderia.wallpaper.MainActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

/**
 * Category grid. Data is fetched only once, on the first setUserVisibleHint(true). A click opens a
 * CategoryListFragment for that category.
 */
public class CategoriesFragment extends Fragment {

    /**
     * Backs the adapter and the click lookup. It is filled by the task callback, or replaced
     * outright by the cached list, which can be null.
     */
    private ArrayList<Category> categories;

    private RecyclerView categoryList;

    private DialogHelper messageHelper;

    private CategoryAdapter adapter;

    private CircularProgressBar progressBar;

    private TextView emptyView;

    private SearchView searchView;

    /**
     * Set when a fetch starts and cleared at the end of the task callback. Together with
     * firstLoad, it keeps setUserVisibleHint from starting a second fetch.
     */
    private Boolean loading = false;

    private AdManager settings;

    private CacheStore cache;

    /**
     * Cleared on the first fetch, so later setUserVisibleHint(true) calls do not reload or duplicate the
     * list.
     */
    Boolean firstLoad = true;


    // update user interface visibility based on number of items in list
    private void updateVisibility() {
        // With no rows, the empty-state text takes the grid's place, and the reverse once there is
        // data.
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    // fetch data from server and update UI accordingly
    private void loadCategories() {
        // The online path fetches from the server; the offline path falls back to what CacheStore
        // saved.
        if (messageHelper.isNetworkAvailable()) {
            CategoryTask task = new CategoryTask(getActivity(), new CategoryCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String status, String code, String message, ArrayList<Category> items) {
                    // When the fragment has been detached by the time the task ends, nothing is
                    // touched, including the spinner and the loading flag.
                    if (getActivity() != null) {
                        // Only status "1" goes on. Inside it, code "-1" shows the
                        // unauthorized-access dialog with the server's message instead of adding
                        // items.
                        if (status.equals("1")) {
                            if (!code.equals("-1")) {
                                // Items are appended to the existing list, and setupAdapter then
                                // builds a fresh adapter over it.
                                categories.addAll(items);

                                setupAdapter();
                            } else {
                                messageHelper.showDialog(getString(com.braderia.wallpaper.R.string.error_unauth_access), message);
                            }
                        } else {
                            // On any other status the list is left unchanged, and only the
                            // empty-state or grid visibility is refreshed.
                            updateVisibility();
                        }
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }
            }, messageHelper.buildRequest("get_category",0, "", settings.getWallType(), "", "","", "", "", "", "", "", "", ""));
            task.execute();
        } else {

            // load categories from cache
            categories = cache.loadCategories();
            // A null cache result leaves no adapter set, so only the spinner is hidden.
            if (categories != null) {
                setupAdapter();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by id that returns the first match. With ids [a, b, c] and catId "c" it
     * returns 2. When nothing matches, or the list is empty, it returns 0, so the first category
     * is opened.
     */
    private int findCategoryIndex(String catId) {
        int index = 0;
        // find index of the selected category using category id
        for (int i = 0; i < categories.size(); i++) {
            if (catId.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Submitting is consumed and does nothing more. Typing filters the adapter, but only while the
     * search view is expanded and an adapter exists.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            if (!searchView.isIconified()) {
                if (adapter != null) {
                    // filter data based on query and change adapter accordingly
                    adapter.getFilter().filter(s);
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false leaves the search view's default handling of text changes in place.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.braderia.wallpaper.R.layout.fragment_categories, container, false);

        // The adapter turns the tapped position into a category id, and findCategoryIndex turns
        // that id back into an index in categories. The lookup therefore does not depend on the
        // adapter's own ordering.
        ItemClickCallback clickCallback = new ItemClickCallback() {
            @Override
            public void onClick(int pos, String url) {

                // get category id of the selected category item
                int idx = findCategoryIndex(adapter.getCategoryId(pos));

                Fragment fragment = new CategoryListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cid", categories.get(idx).getId());
                bundle.putString("cname", categories.get(idx).getName());
                // The arguments carry the category id and name, plus an empty "from" value.
                bundle.putString("from", "");
                fragment.setArguments(bundle);
                // The transaction goes through the parent's FragmentManager because this grid sits
                // inside the dashboard's pager. Hiding the parent hides the whole dashboard, and
                // the back-stack entry named after the category brings it back on Back.
                FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
                ft.hide(CategoriesFragment.this.getParentFragment());
                ft.add(com.braderia.wallpaper.R.id.frame_layout, fragment, categories.get(idx).getName());
                ft.addToBackStack(categories.get(idx).getName());
                ft.commit();

                // change title to current category name
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(idx).getName());
            }
        };

        // initialize helpers, utilities, and UI elements
        settings = new AdManager(getActivity());
        cache = new CacheStore(getActivity());
        // Item taps are routed through this helper, which receives clickCallback here.
        messageHelper = new DialogHelper(getActivity(), clickCallback);

        categories = new ArrayList<>();

        progressBar = (CircularProgressBar) view.findViewById(com.braderia.wallpaper.R.id.pb_cat);
        emptyView = (TextView) view.findViewById(com.braderia.wallpaper.R.id.tv_empty_cat);

        categoryList = (RecyclerView) view.findViewById(com.braderia.wallpaper.R.id.rv_cat);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        categoryList.setLayoutManager(layoutManager);
        categoryList.addOnItemTouchListener(new ItemClickHelper(getActivity(), new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every tap goes to the helper with the grid position and an empty url.
                messageHelper.handleItemClick(position, "");
            }
        }));

        // Needed so onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Each call creates a new CategoryAdapter over the same list and wraps it in a fade-in.
     * setFirstOnly animates only the first appearance of each row, over 500 ms, with an overshoot
     * tension of 0.9.
     */
    public void setupAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories);
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setFirstOnly(true);
        alphaAdapter.setDuration(500);
        alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
        categoryList.setAdapter(alphaAdapter);

        updateVisibility();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops menu items added by other pages before the search menu is inflated.
        menu.clear();
        inflater.inflate(com.braderia.wallpaper.R.menu.menu_search, menu);
        MenuItem item = menu.findItem(com.braderia.wallpaper.R.id.menu_search);
        // The collapse flag lets the search field fold back into its icon, which is the state
        // onQueryTextChange checks with isIconified.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(com.braderia.wallpaper.R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fetch categories when user changes current fragment to this
        if (isVisibleToUser && firstLoad) {
            // Both flags must allow it. firstLoad stops every later visible hint, and loading
            // stops a repeat call while a fetch is running.
            if (!loading) {
                loading = true;
                firstLoad = false;

                // The list is emptied and the current adapter told before reloading, so old rows
                // are not shown next to the new ones.
                categories.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadCategories();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
