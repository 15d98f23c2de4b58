/*
 * Fetches the home screen's featured, latest, popular, category and tag lists in one request, then
 * hands them to the listener on the main thread. onHomeLoadStart fires before the request starts.
 * A response is cached only when its status is "1" and its code is not "-1", so a failed or
 * refused load leaves the last good copy in place for offline use.
 */
package com.braderia.asynctask;

import android.content.Context;
import android.net.Uri;

import com.braderia.interfaces.OnHomeLoadedListener;
import com.braderia.items.Category;
import com.braderia.items.Tag;
import com.braderia.items.Wallpaper;
import com.braderia.utils.CacheStore;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the home lists of one wall type and saves them in the cache for the offline home screen.
 */
public class HomeDataTask extends JsonTask {

    private final CacheStore cache;

    private final OnHomeLoadedListener listener;

    public HomeDataTask(Context context, OnHomeLoadedListener listener, String url) {
        super(url);
        this.cache = new CacheStore(context);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onHomeLoadStart();
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // The lists are parsed before the status check, so the listener always gets them; a
        // missing key gives an empty list.
        ArrayList<Wallpaper> featured = Wallpaper.list(json.optJSONArray("featured"));
        ArrayList<Wallpaper> latest = Wallpaper.list(json.optJSONArray("latest"));
        ArrayList<Wallpaper> popular = Wallpaper.list(json.optJSONArray("popular"));
        ArrayList<Category> categories = Category.list(json.optJSONArray("categories"));
        String status = json.optString("status");
        if (status.equals("1") && !json.optString("code").equals("-1")) {
            // the offline home reads popular back from "latest", sorted by views
            String type = Uri.parse(url).getQueryParameter("type");
            cache.saveWallpapers("featured", type, featured);
            ArrayList<Wallpaper> both = new ArrayList<>(latest);
            both.addAll(popular);
            // With latest [A, B] and popular [B, C], the saved list is A, B, C. The second B is
            // ignored and keeps its place from latest.
            cache.saveWallpapers("latest", type, both);
            cache.saveCategories(categories);
        }
        listener.onHomeLoaded(status, featured, latest, popular, categories, Tag.list(json.optJSONArray("tags")));
    }
}
