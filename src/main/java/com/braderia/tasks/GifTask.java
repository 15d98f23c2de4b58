/*
 * Fetches one page of GIFs and passes the reply's status, code, message, items and total straight
 * to the callback; nothing is cached.
 */
package com.braderia.tasks;


import com.braderia.asynctask.JsonTask;
import com.braderia.interfaces.GifCallback;
import com.braderia.items.Gif;
import com.braderia.items.Wallpaper;

import org.json.JSONObject;

/**
 * Loads one page of GIFs, with the total that the server holds for the request.
 */
public class GifTask extends JsonTask {

    private final GifCallback callback;

    public GifTask(GifCallback callback, String url) {
        super(url);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // A missing total reads as 0. Items parse as Gif, so each one must have type "gif".
        callback.onEnd(json.optString("status"), json.optString("code"), json.optString("message"),
                Wallpaper.<Gif>list(json.optJSONArray("items")), json.optInt("total"));
    }
}
