/*
 * Holds one server image and builds instances from JSON or from database rows through of. of
 * returns a Gif for type "gif", so other code can cast those items.
 */
package com.braderia.items;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One image of the server. Wallpapers and GIFs share one id space; a GIF is an item of type "gif".
 */
public class Wallpaper {

    private final String id, title, thumbUrl, type;

    private final int views;

    public Wallpaper(String id, String title, String thumbUrl, String type, int views) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.type = type;
        this.views = views;
    }

    public static Wallpaper of(String id, String title, String thumbUrl, String type, int views) {
        // Gif's constructor sets the type to "gif" itself, so the type survives a round trip
        // through the cache.
        return "gif".equals(type) ? new Gif(id, title, thumbUrl, views) : new Wallpaper(id, title, thumbUrl, type, views);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Wallpaper> ArrayList<T> list(JSONArray array) {
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            items.add((T) of(o.optString("id"), o.optString("title"), o.optString("thumb"), o.optString("type"), o.optInt("views")));
        }
        return items;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getType() {
        return type;
    }

    public int getViews() {
        return views;
    }
}
