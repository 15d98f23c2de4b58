/*
 * Shows a home screen of wallpapers: a featured pager, horizontal rows of recent, latest and
 * popular wallpapers, a category row, and a floating button that cycles the wall type between
 * Portrait, Landscape and Square. loadHomeData fills the shared lists in one of two ways. Online,
 * it runs a HomeDataTask that clears the lists when it starts and refills them when it finishes.
 * Offline, it reads the lists from the local CacheStore. Both paths end in setupRecyclers, which
 * builds the adapters, and updateVisibility, which hides empty sections. The wall type held by
 * settings drives the request, the database queries, the image sizes and the icon, so every change
 * to it is followed by a reload. The database is opened when the view is created and closed in
 * onDestroyView.
 */
package com.braderia.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a.a.a.l;
import com.braderia.adapter.CategoryAdapter2;
import com.braderia.adapter.WallAdapter;
import com.braderia.asynctask.HomeDataTask;
import com.braderia.interfaces.GifClickCallback;
import com.braderia.interfaces.ItemClickCallback;
import com.braderia.interfaces.OnHomeLoadedListener;
import com.braderia.items.Category;
import com.braderia.items.Tag;
import com.braderia.items.Wallpaper;
import com.braderia.utils.AdManager;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.braderia.utils.DialogHelper;
import com.braderia.utils.ItemClickHelper;
import com.braderia.wallpaper.MainActivity;
import com.braderia.wallpaper.SearchWallActivity;
import com.braderia.wallpaper.WallPaperDetailsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

/**
 * Holds the home screen's views and data lists. Taps pass a source tag and a position to
 * navigator.openGallery, and those tags match the cases of the click callback built in the view
 * creation method.
 */
public class HomeFragment extends androidx.fragment.app.d {


    /**
     * Lists that back the rows and the pager. The click callback and the pager pages index into
     * them by position, so each list must match what its adapter is showing.
     */
    private ArrayList<Wallpaper> featuredList, recentList, latestList, popularList;
    private ArrayList<Category> categoryList;
    private CircularProgressBar progressBar;
    /**
     * mainLayout is hidden while a network load runs. Each row's layout is shown or hidden by
     * updateVisibility depending on its list size.
     */
    private LinearLayout mainLayout, recentLayout, latestLayout, popularLayout, categoryLayout;
    /**
     * Their size is set by updateImageSizes from the current wall type.
     */
    private View recentDivider, latestDivider, popularDivider;
    private Button recentAllButton, latestAllButton, popularAllButton, categoryAllButton;
    private EnchantedViewPager featuredPager;
    private HomePagerAdapter featuredPagerAdapter;
    private RecyclerView recentRecycler, latestRecycler, popularRecycler, categoryRecycler;
    private WallAdapter recentAdapter, latestAdapter, popularAdapter;
    private CategoryAdapter2 categoryAdapterView;
    /**
     * Gives the current wall type string, which is read by every load, size and icon step and
     * written by the view creation method and the fab click.
     */
    private AdManager settings;
    /**
     * Opened in the view creation method before the first loadHomeData and closed in
     * onDestroyView. It serves the recent list, the offline data and the favorite state of each
     * pager page.
     */
    private CacheStore favoritesDb;
    /**
     * Set by the delayed hint in setupRecyclers. It stays null until that hint runs, which
     * dismissShowcase guards against.
     */
    private l showcase;

    /**
     * Shared helper for the network check, the request, the banner, screen sizes, gallery opening,
     * image URLs and snackbars.
     */
    private DialogHelper navigator;
    private FloatingActionButton wallTypeFab;
    /**
     * True when only one wall type is available. The fab is then hidden and no hint is scheduled.
     */
    private Boolean singleWallType = false;


    /**
     * Inflates fragment_home, opens the database, picks a valid wall type and wires the buttons
     * and rows. It ends by sizing the images and starting the first load, then returns the
     * inflated root.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.braderia.wallpaper.R.layout.fragment_home, container, false);

        // Must be opened before loadHomeData runs at the end of this method, because both the
        // offline branch and onHomeLoaded read from it.
        favoritesDb = new CacheStore(p());
        favoritesDb.open();

        settings = new AdManager(p());
        // Dispatches on the source tag. The four wallpaper tags open the details screen, "cat"
        // opens a category list, and any other tag does nothing.
        navigator = new DialogHelper(p(), new ItemClickCallback() {
            @Override
            public void onClick(int pos, String from) {
                dismissShowcase();
                switch (from) {
                    case "featured":
                        Intent featuredIntent = new Intent(p(), WallPaperDetailsActivity.class);
                        // The shared detail list is cleared and refilled with just this row, so
                        // "pos" indexes into the same items the user tapped. For example, tapping
                        // the third latest wallpaper sends pos 2 with the latest list.
                        AppSettings.detailList.clear();
                        AppSettings.detailList.addAll(featuredList);
                        featuredIntent.putExtra("pos", pos);
                        featuredIntent.putExtra("page", 0);
                        a(featuredIntent);
                        break;

                    case "recent":
                        Intent rencentIntent = new Intent(p(), WallPaperDetailsActivity.class);
                        AppSettings.detailList.clear();
                        AppSettings.detailList.addAll(recentList);
                        rencentIntent.putExtra("pos", pos);
                        rencentIntent.putExtra("page", 0);
                        a(rencentIntent);
                        break;

                    case "latest":
                        Intent latestIntent = new Intent(p(), WallPaperDetailsActivity.class);
                        AppSettings.detailList.clear();
                        AppSettings.detailList.addAll(latestList);
                        latestIntent.putExtra("pos", pos);
                        latestIntent.putExtra("page", 0);
                        a(latestIntent);
                        break;

                    case "popular":
                        Intent popularIntent = new Intent(p(), WallPaperDetailsActivity.class);
                        AppSettings.detailList.clear();
                        AppSettings.detailList.addAll(popularList);
                        popularIntent.putExtra("pos", pos);
                        popularIntent.putExtra("page", 0);
                        a(popularIntent);
                        break;

                    case "cat":
                        CategoryListFragment categoryFragment = new CategoryListFragment();
                        Bundle agrs = new Bundle();
                        // The category at pos gives the id and name. The name is reused as the
                        // fragment tag, the back stack entry and the action bar title.
                        agrs.putString("cid", categoryList.get(pos).getId());
                        agrs.putString("cname", categoryList.get(pos).getName());
                        agrs.putString("from", "");
                        categoryFragment.setArguments(agrs);

                        // The fragment returned by w() is hidden and the category list is added
                        // over it in frame_layout. Because the transaction goes on the back stack,
                        // pressing back undoes both steps.
                        FragmentTransaction ft = w().getFragmentManager().beginTransaction();
                        ft.hide(w());
                        ft.add(com.braderia.wallpaper.R.id.frame_layout, categoryFragment, categoryList.get(pos).getName());
                        ft.addToBackStack(categoryList.get(pos).getName());
                        ft.commit();
                        ((MainActivity) p()).getSupportActionBar().setTitle(categoryList.get(pos).getName());
                        break;
                }
            }
        });

        // New empty lists are created for each new view, so data from an earlier view is not kept.
        featuredList = new ArrayList<>();
        recentList = new ArrayList<>();
        latestList = new ArrayList<>();
        popularList = new ArrayList<>();
        categoryList = new ArrayList<>();

        wallTypeFab = (FloatingActionButton) rootView.findViewById(com.braderia.wallpaper.R.id.fab_wallType);
        String wallType = "";
        // This condition amounts to hasPortrait together with hasLandscape or hasSquare, and in
        // that case the stored type is kept. When only square and landscape exist, a stored
        // "Portrait" becomes "Landscape". With only one type, that type is forced and the fab is
        // hidden. If no flag is set, wallType stays "".
        if ((AppSettings.hasPortrait && AppSettings.hasLandscape && AppSettings.hasSquare) ||
                (AppSettings.hasPortrait && AppSettings.hasLandscape) ||
                (AppSettings.hasPortrait && AppSettings.hasSquare)) {
            singleWallType = false;
            wallType = settings.getWallType();

        } else if (AppSettings.hasSquare && AppSettings.hasLandscape) {
            singleWallType = false;

            if (settings.getWallType().equals("Portrait")) {
                wallType = "Landscape";
            } else {
                wallType = settings.getWallType();
            }
        } else {
            singleWallType = true;
            if (AppSettings.hasPortrait) {
                wallType = "Portrait";
            } else if (AppSettings.hasLandscape) {
                wallType = "Landscape";
            } else if (AppSettings.hasSquare) {
                wallType = "Square";
            }
            wallTypeFab.setVisibility(View.GONE);
        }
        // Saved first, because updateWallTypeIcon and then updateImageSizes at the end of this
        // method read it back from settings.
        settings.setWallType(wallType);
        updateWallTypeIcon();

        // Toggles the wall type. Before switching, it flags dashboard pages 1, 3 and 4 for refresh
        // and page 2 for a first load; any exception there is printed and ignored.
        wallTypeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mark the other dashboard pages for reload with the new wall type
                try {
                    ((ListPage) DashboardFragment.viewPager.getAdapter().instantiateItem(DashboardFragment.viewPager, 1)).needsRefresh = true;
                    ((ListPage) DashboardFragment.viewPager.getAdapter().instantiateItem(DashboardFragment.viewPager, 3)).needsRefresh = true;
                    ((ListPage) DashboardFragment.viewPager.getAdapter().instantiateItem(DashboardFragment.viewPager, 4)).needsRefresh = true;
                    ((CategoriesFragment) DashboardFragment.viewPager.getAdapter().instantiateItem(DashboardFragment.viewPager, 2)).firstLoad = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissShowcase();
                // Cycles Portrait to Landscape to Square and back, skipping types that are not
                // available. For example, with only portrait and square, Portrait goes to Square
                // and Square goes to Portrait. A value other than these three leaves the type
                // unchanged.
                switch (settings.getWallType()) {
                    case "Portrait":
                        if (AppSettings.hasLandscape) {
                            settings.setWallType("Landscape");
                        } else if (AppSettings.hasSquare) {
                            settings.setWallType("Square");
                        }
                        break;

                    case "Landscape":
                        if (AppSettings.hasSquare) {
                            settings.setWallType("Square");
                        } else if (AppSettings.hasPortrait) {
                            settings.setWallType("Portrait");
                        }
                        break;

                    case "Square":
                        if (AppSettings.hasPortrait) {
                            settings.setWallType("Portrait");
                        } else if (AppSettings.hasLandscape) {
                            settings.setWallType("Landscape");
                        }
                        break;
                }
                // The order matters because all three steps read the new type: icon, then pager
                // and divider sizes, then a reload of the data.
                updateWallTypeIcon();
                updateImageSizes();
                loadHomeData();
            }
        });

        recentLayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_recent);
        latestLayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_latest);
        popularLayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_popular);
        categoryLayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_cat);

        categoryAllButton = (Button) rootView.findViewById(com.braderia.wallpaper.R.id.button_cat_all);
        recentAllButton = (Button) rootView.findViewById(com.braderia.wallpaper.R.id.button_recent_all);
        latestAllButton = (Button) rootView.findViewById(com.braderia.wallpaper.R.id.button_latest_all);
        popularAllButton = (Button) rootView.findViewById(com.braderia.wallpaper.R.id.button_popular_all);
        recentDivider = rootView.findViewById(com.braderia.wallpaper.R.id.view_recent);
        latestDivider = rootView.findViewById(com.braderia.wallpaper.R.id.view_latest);
        popularDivider = rootView.findViewById(com.braderia.wallpaper.R.id.view_popular);

        // The banner is placed in ll_adView1, separately from the data loading.
        LinearLayout adlayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_adView1);
        navigator.loadBanner(adlayout);

        recentRecycler = (RecyclerView) rootView.findViewById(com.braderia.wallpaper.R.id.rv_home_recent);
        // All four rows use the same setup: a fixed size and a horizontal LinearLayoutManager that
        // is not reversed.
        recentRecycler.setHasFixedSize(true);
        LinearLayoutManager recentManager = new LinearLayoutManager(p(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentManager);

        latestRecycler = (RecyclerView) rootView.findViewById(com.braderia.wallpaper.R.id.rv_home_latest);
        latestRecycler.setHasFixedSize(true);
        LinearLayoutManager latestManager = new LinearLayoutManager(p(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(latestManager);

        popularRecycler = (RecyclerView) rootView.findViewById(com.braderia.wallpaper.R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);
        LinearLayoutManager popularManager = new LinearLayoutManager(p(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(popularManager);

        categoryRecycler = (RecyclerView) rootView.findViewById(com.braderia.wallpaper.R.id.rv_home_cat);
        categoryRecycler.setHasFixedSize(true);
        LinearLayoutManager categoryManager = new LinearLayoutManager(p(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryManager);

        mainLayout = (LinearLayout) rootView.findViewById(com.braderia.wallpaper.R.id.ll_main_home);
        progressBar = (CircularProgressBar) rootView.findViewById(com.braderia.wallpaper.R.id.pb_home);
        // Cleared to false each time the view is created. Nothing in this class sets it back to
        // true.
        AppSettings.homeLoaded = false;

        // Adds a RecentListFragment with "pos" 3 over the hidden fragment. The recent_wallpaper
        // resource is used as its tag, back stack name and action bar title.
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecentListFragment recentListFragment = new RecentListFragment();
                Bundle args = new Bundle();
                args.putInt("pos", 3);
                recentListFragment.setArguments(args);
                FragmentTransaction ft = w().getFragmentManager().beginTransaction();
                ft.hide(w());
                ft.add(com.braderia.wallpaper.R.id.frame_layout, recentListFragment, a(com.braderia.wallpaper.R.string.recent_wallpaper));
                ft.addToBackStack(a(com.braderia.wallpaper.R.string.recent_wallpaper));
                ft.commit();
                ((MainActivity) p()).getSupportActionBar().setTitle(a(com.braderia.wallpaper.R.string.recent_wallpaper));
            }
        });

        // Switches the dashboard pager to page 1 and sets the title. The null check avoids a crash
        // when that static pager is not set, and any other exception is printed.
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.viewPager != null) {
                        DashboardFragment.viewPager.setCurrentItem(1);
                        ((MainActivity) p()).getSupportActionBar().setTitle(a(com.braderia.wallpaper.R.string.latest));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern as the latest button, but it goes to dashboard page 3.
        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.viewPager != null) {
                        DashboardFragment.viewPager.setCurrentItem(3);
                        ((MainActivity) p()).getSupportActionBar().setTitle(a(com.braderia.wallpaper.R.string.popular));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern again, going to dashboard page 2. These page indexes match the pages the
        // fab click flags for refresh.
        categoryAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.viewPager != null) {
                        DashboardFragment.viewPager.setCurrentItem(2);
                        ((MainActivity) p()).getSupportActionBar().setTitle(a(com.braderia.wallpaper.R.string.categories));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Category taps are caught by a touch listener on the row rather than by the adapter. They
        // pass the "cat" tag, which makes the callback read categoryList at that position.
        categoryRecycler.addOnItemTouchListener(new ItemClickHelper(p(), new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                navigator.openGallery(pos, "cat");
            }
        }));

        featuredPager = (EnchantedViewPager) rootView.findViewById(com.braderia.wallpaper.R.id.infinitViewPager);
        featuredPager.g();
        featuredPager.f();

        // Sizes are set before any data arrives, so the pager and dividers already match the wall
        // type while loading.
        updateImageSizes();
        loadHomeData();
        c(true);
        return rootView;
    }

    // closes the connection that the view's creation opened
    @Override
    public void onDestroyView() {
        favoritesDb.close();
        super.onDestroyView();
    }

    /**
     * Sets the featured pager height and the divider size from the wall type, comparing it with
     * the portrait, landscape and square string resources. With a screen height of 2000 px,
     * Portrait gives an 1100 px pager and Landscape gives 600 px. With a screen width of 1080 px,
     * Square gives 880 px. Any other value falls back to the Portrait sizes.
     */
    private void updateImageSizes() {
        LinearLayout.LayoutParams infiniteParams;
        Resources resources = s();

        int margin;

        if (settings.getWallType().equals(a(com.braderia.wallpaper.R.string.portrait))) {
            double y_axis = navigator.getScreenHeight();
            // Converts dp to pixels with the display metrics. At a density of 2.0, 230 dp becomes
            // 460 px, 120 dp becomes 240 px and 160 dp becomes 320 px.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, resources.getDisplayMetrics());
            infiniteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (y_axis * 0.55));
        } else if (settings.getWallType().equals(a(com.braderia.wallpaper.R.string.landscape))) {
            double y_axis = navigator.getScreenHeight();
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, resources.getDisplayMetrics());
            infiniteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (y_axis * 0.30));
        } else if (settings.getWallType().equals(a(com.braderia.wallpaper.R.string.square))) {
            int x_axis = navigator.getScreenWidth();
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, resources.getDisplayMetrics());
            infiniteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, x_axis - 200);
        } else {
            double y_axis = navigator.getScreenHeight();
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, resources.getDisplayMetrics());
            infiniteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (y_axis * 0.55));
        }

        // These margins are raw pixels, not dp, so the visible gap shrinks on denser screens.
        infiniteParams.setMargins(0, 50, 0, 50);

        featuredPager.setLayoutParams(infiniteParams);

        // A single params object, 90 px wide and margin pixels tall, aligned to the right or end
        // edge, is shared by all three dividers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, margin);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);

        popularDivider.setLayoutParams(params);
        latestDivider.setLayoutParams(params);
        recentDivider.setLayoutParams(params);
    }

    /**
     * Chooses the data source from navigator.isNetworkAvailable(). Both branches end in
     * setupRecyclers.
     */
    private void loadHomeData() {
        if (navigator.isNetworkAvailable()) {
            // Load start clears every list, including the static tagList, so the refill below does
            // not add to old items. It also hides the content behind the progress bar.
            HomeDataTask homeDataTask = new HomeDataTask(p(), new OnHomeLoadedListener() {
                @Override
                public void onHomeLoadStart() {
                    AppSettings.tagList.clear();
                    featuredList.clear();
                    recentList.clear();
                    latestList.clear();
                    popularList.clear();
                    categoryList.clear();

                    if (featuredPagerAdapter != null) {
                        featuredPagerAdapter.c();
                    }
                    mainLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHomeLoaded(String status, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest, ArrayList<Wallpaper> popular, ArrayList<Category> category, ArrayList<Tag> tags) {
                    // When p() is null the results are dropped and no views are touched. Otherwise
                    // the cleared lists are refilled in place.
                    if (p() != null) {
                        featuredList.addAll(featured);
                        latestList.addAll(latest);
                        popularList.addAll(popular);
                        categoryList.addAll(category);
                        try {
                            // Recent items always come from the local database, limited by "10"
                            // and filtered by wall type. If that query fails, the exception is
                            // printed and recentList stays empty, which hides the recent row.
                            recentList.addAll(favoritesDb.loadRecent(settings.getWallType(), "", "10"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppSettings.tagList.addAll(tags);
                        setupRecyclers();
                    }
                }
            }, navigator.buildRequest("get_home", 0, "", settings.getWallType(), "", "", "", "", "", "", "", "", "", ""));
            // The task runs with a "get_home" request built for the current wall type. The lists
            // are filled later, in onHomeLoaded.
            homeDataTask.execute();
        } else {
            // offline: fill the home screen from the local database
            recentList = favoritesDb.loadRecent(settings.getWallType(), "", "10");
            // Offline, the list fields are replaced by new lists from the database instead of
            // being refilled, and no progress bar is shown. Popular reuses the "latest" source
            // with "views" as its second argument.
            featuredList = favoritesDb.loadWallpapers("featured", "", settings.getWallType(), "");
            latestList = favoritesDb.loadWallpapers("latest", "", settings.getWallType(), "");
            popularList = favoritesDb.loadWallpapers("latest", "views", settings.getWallType(), "");
            categoryList = favoritesDb.loadCategories();

            setupRecyclers();
        }
    }

    /**
     * Rebuilds every row adapter from the current lists on each load. Each row is wrapped in a 500
     * ms scale-in animation with an overshoot of 0.9 that plays only the first time an item is
     * shown.
     */
    private void setupRecyclers() {

        // Each row's click passes its own tag, so the callback copies the matching list into the
        // details screen.
        recentAdapter = new WallAdapter(p(), settings.getWallType(), recentList, new GifClickCallback() {
            @Override
            public void onGifClick(int pos) {
                navigator.openGallery(pos, "recent");
            }
        });

        AnimationAdapter recentAnimationAdapter = new ScaleInAnimationAdapter(recentAdapter);
        recentAnimationAdapter.setFirstOnly(true);
        recentAnimationAdapter.setDuration(500);
        recentAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        recentRecycler.setAdapter(recentAnimationAdapter);

        latestAdapter = new WallAdapter(p(), settings.getWallType(), latestList, new GifClickCallback() {
            @Override
            public void onGifClick(int pos) {
                navigator.openGallery(pos, "latest");
            }
        });

        AnimationAdapter latestAnimationAdapter = new ScaleInAnimationAdapter(latestAdapter);
        latestAnimationAdapter.setFirstOnly(true);
        latestAnimationAdapter.setDuration(500);
        latestAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        latestRecycler.setAdapter(latestAnimationAdapter);

        popularAdapter = new WallAdapter(p(), settings.getWallType(), popularList, new GifClickCallback() {
            @Override
            public void onGifClick(int pos) {
                navigator.openGallery(pos, "popular");
            }
        });

        AnimationAdapter popularAnimationAdapter = new ScaleInAnimationAdapter(popularAdapter);
        popularAnimationAdapter.setFirstOnly(true);
        popularAnimationAdapter.setDuration(500);
        popularAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        popularRecycler.setAdapter(popularAnimationAdapter);

        // The category adapter gets no click callback. Its taps come from the touch listener added
        // in the view creation method.
        categoryAdapterView = new CategoryAdapter2(p(), categoryList);
        AnimationAdapter categoryAnimationAdapter = new ScaleInAnimationAdapter(categoryAdapterView);
        categoryAnimationAdapter.setFirstOnly(true);
        categoryAnimationAdapter.setDuration(500);
        categoryAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        categoryRecycler.setAdapter(categoryAnimationAdapter);

        // The pager adapter is created once. Later loads call c() on it and return the pager to
        // page 0 instead of replacing it.
        if (featuredPagerAdapter == null) {
            featuredPagerAdapter = new HomePagerAdapter();
            featuredPagerAdapter.d();
            featuredPager.setAdapter(featuredPagerAdapter);
        } else {
            featuredPagerAdapter.c();
            featuredPager.setCurrentItem(0);
        }

        // Runs after all adapters are set, so each section's visibility reflects the lists just
        // loaded.
        updateVisibility();

        // Two seconds after a load, and only when more than one type exists, a hint is built on
        // the fab. It names the type the next click would switch to, following the same order as
        // the fab click. The message stays "" when no other type exists.
        if (!singleWallType) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the home screen during the delay.
                    if (p() == null) {
                        return;
                    }
                    String msg = "";
                    switch (settings.getWallType()) {
                        case "Portrait":
                            if (AppSettings.hasLandscape) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_landscape);
                            } else if (AppSettings.hasSquare) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_square);
                            }
                            // All three hints share the theme, target and title. They differ only
                            // in the message and the number passed to a(long).
                            showcase = new l.a_2(p())
                                    .b()
                                    .a(com.braderia.wallpaper.R.style.CustomShowcaseTheme)
                                    .a(new com.a.a.a.a.b_2(wallTypeFab))
                                    .a(a(com.braderia.wallpaper.R.string.toggle_wall_type))
                                    .b(msg)
                                    .c()
                                    .a(111L)
                                    .a();
                            showcase.d();
                            showcase.a(1);
                            break;

                        case "Landscape":
                            if (AppSettings.hasSquare) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_square);
                            } else if (AppSettings.hasPortrait) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_portrait);
                            }
                            showcase = new l.a_2(p())
                                    .b()
                                    .a(com.braderia.wallpaper.R.style.CustomShowcaseTheme)
                                    .a(new com.a.a.a.a.b_2(wallTypeFab))
                                    .a(a(com.braderia.wallpaper.R.string.toggle_wall_type))
                                    .b(msg)
                                    .c()
                                    .a(222L)
                                    .a();
                            showcase.d();
                            showcase.a(1);
                            break;

                        case "Square":
                            if (AppSettings.hasPortrait) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_portrait);
                            } else if (AppSettings.hasLandscape) {
                                msg = a(com.braderia.wallpaper.R.string.click_chage_landscape);
                            }
                            showcase = new l.a_2(p())
                                    .b()
                                    .a(com.braderia.wallpaper.R.style.CustomShowcaseTheme)
                                    .a(new com.a.a.a.a.b_2(wallTypeFab))
                                    .a(a(com.braderia.wallpaper.R.string.toggle_wall_type))
                                    .b(msg)
                                    .c()
                                    .a(333L)
                                    .a();
                            showcase.d();
                            showcase.a(1);
                            break;
                    }
                }
            }, 2 * 1000);
        }
    }

    /**
     * Sets the icon for the three literal type names. Any other value leaves the current icon
     * unchanged.
     */
    private void updateWallTypeIcon() {
        switch (settings.getWallType()) {
            case "Portrait":
                wallTypeFab.setImageDrawable(s().getDrawable(com.braderia.wallpaper.R.drawable.portrait));
                break;

            case "Landscape":
                wallTypeFab.setImageDrawable(s().getDrawable(com.braderia.wallpaper.R.drawable.landscape));
                break;

            case "Square":
                wallTypeFab.setImageDrawable(s().getDrawable(com.braderia.wallpaper.R.drawable.square));
                break;
        }
    }


    /**
     * Clears the menu so only menu_search is shown. Its item can collapse into the action bar, and
     * the search view is wired to queryListener.
     */
    @Override
    public void a(final Menu menu, final MenuInflater inflater) {

        menu.clear();
        inflater.inflate(com.braderia.wallpaper.R.menu.menu_search, menu);
        final MenuItem searchViewMenu = menu.findItem(com.braderia.wallpaper.R.id.menu_search);
        searchViewMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView mSearchView = (SearchView) menu.findItem(com.braderia.wallpaper.R.id.menu_search).getActionView();
        mSearchView.setOnQueryTextListener(queryListener);


        super.a(menu, inflater);
    }

    /**
     * On submit, the query is stored in the static AppSettings.searchQuery before
     * SearchWallActivity is launched, because the query is passed through that field and not
     * through the intent. Returning true marks the submit as handled. Text changes return false
     * and trigger no search.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            AppSettings.searchQuery = s;
            Intent search = new Intent(p(), SearchWallActivity.class);
            HomeFragment.this.a(search);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Builds one featured page per entry of featuredList. The page count and each page's contents
     * are read from the field at every call.
     */
    private class HomePagerAdapter extends com.tiagosantos.enchantedviewpager.a_2 {
        private LayoutInflater inflater = HomeFragment.this.B();

        private HomePagerAdapter() {
            // Passes the list object that featuredList refers to when the adapter is built.
            super(featuredList);
        }

        // always recreate the pages when the data changes
        @Override
        public int a(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object a(ViewGroup container, final int position) {
            // Inflates a page, then binds its like state, title, image and click for the given
            // position.
            View itemView = inflater.inflate(com.braderia.wallpaper.R.layout.layout_viewpager_home, container, false);
            RoundedImageView imageView = (RoundedImageView) itemView.findViewById(com.braderia.wallpaper.R.id.iv_vp_home);
            TextView category = (TextView) itemView.findViewById(com.braderia.wallpaper.R.id.tv_pager_cat);
            RelativeLayout rl =(RelativeLayout)itemView.findViewById(com.braderia.wallpaper.R.id.rl);

            LikeButton mLike = (LikeButton) itemView.findViewById(com.braderia.wallpaper.R.id.button_pager_fav);
            // The like state comes from the database. Liking stores the whole wallpaper and
            // unliking removes it by id, and each shows a snackbar on the page's layout.
            mLike.setLiked(favoritesDb.isFavorite(featuredList.get(position).getId()));
            mLike.setOnLikeListener(new com.like.d() {
                @Override
                public void a(LikeButton likeButton) {
                    favoritesDb.addFavorite(featuredList.get(position));
                    navigator.showSnackbar(rl,HomeFragment.this.p().getString(com.braderia.wallpaper.R.string.added_to_fav));
                }

                @Override
                public void b(LikeButton likeButton) {
                    favoritesDb.removeFavorite(featuredList.get(position).getId());
                    navigator.showSnackbar(rl,HomeFragment.this.p().getString(com.braderia.wallpaper.R.string.removed_from_fav));
                }
            });

            category.setText(featuredList.get(position).getTitle());

            // The image URL is built from the thumbnail plus the home resource joined with the
            // wall type, for example the home string followed by "Square". A placeholder is shown
            // until the image loads.
            Picasso.get()
                    .load(navigator.buildImageUrl(featuredList.get(position).getThumbUrl(), HomeFragment.this.a(com
                                            .braderia.wallpaper.R.string.home)
                                    .concat(settings.getWallType()))
                    )
                    .placeholder(com.braderia.wallpaper.R.drawable.placeholder_wall)
                    .into(imageView);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click opens the page at this position, which is not always the pager's
                    // current item.
                    navigator.openGallery(position, "featured");
                }
            });
            // The tag joins the prefix with the position, so page 2 is tagged
            // "ENCHANTED_VIEWPAGER_POSITION2".
            itemView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void a(ViewGroup container, int position, Object view) {
            // Removes the page view that a(container, position) added.
            container.removeView((View) view);
        }

        @Override
        public boolean a(View view, Object object) {
            // A page matches its key because the inflated view itself is returned as the key.
            return view == object;
        }

        @Override
        public int b() {
            // Reads the current size, so an empty list gives zero pages.
            return featuredList.size();
        }
    }

    /**
     * Shows the content and hides the progress bar, then hides each empty section. The recent row
     * needs at least two items, so a single recent wallpaper keeps it hidden. The other sections
     * hide only when their list is empty.
     */
    private void updateVisibility() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (recentList.size() < 2) {
            recentLayout.setVisibility(View.GONE);
        } else {
            recentLayout.setVisibility(View.VISIBLE);
        }

        if (latestList.size() == 0) {
            latestLayout.setVisibility(View.GONE);
        } else {
            latestLayout.setVisibility(View.VISIBLE);
        }

        if (popularList.size() == 0) {
            popularLayout.setVisibility(View.GONE);
        } else {
            popularLayout.setVisibility(View.VISIBLE);
        }

        if (categoryList.size() == 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        if (featuredList.size() == 0) {
            featuredPager.setVisibility(View.GONE);
        } else {
            featuredPager.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Calls b() on the hint only when it exists and e() returns true. Any exception is printed so
     * that a tap still goes ahead.
     */
    private void dismissShowcase() {
        try {
            if (showcase != null) {
                if (showcase.e())
                    showcase.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
