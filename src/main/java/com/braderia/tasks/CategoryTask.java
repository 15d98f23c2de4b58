/*
 * Fetches the category list, caches it only when the status is "1" and the code is not "-1", and
 * then passes status, code, message and items to the callback on the main thread. onStart runs
 * first, before the request. A failed request brings an empty list and leaves the cache as it was.
 */
package com.braderia.tasks;

import android.content.Context;

import com.braderia.asynctask.JsonTask;
import com.braderia.interfaces.CategoryCallback;
import com.braderia.items.Category;
import com.braderia.utils.CacheStore;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the categories and saves them in the cache for the offline category grid.
 */
public class CategoryTask extends JsonTask {

    private final CacheStore cache;

    private final CategoryCallback callback;

    public CategoryTask(Context context, CategoryCallback callback, String url) {
        super(url);
        this.cache = new CacheStore(context);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        ArrayList<Category> items = Category.list(json.optJSONArray("items"));
        String status = json.optString("status"), code = json.optString("code");
        if (status.equals("1") && !code.equals("-1")) {
            cache.saveCategories(items);
        }
        callback.onEnd(status, code, json.optString("message"), items);
    }
}
