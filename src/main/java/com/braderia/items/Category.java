/*
 * Holds one category, and builds a list of them from a JSON array of objects with id, name and
 * thumb fields.
 */
package com.braderia.items;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class Category {

    private final String id, name, thumbUrl;

    public Category(String id, String name, String thumbUrl) {
        this.id = id;
        this.name = name;
        this.thumbUrl = thumbUrl;
    }

    public static ArrayList<Category> list(JSONArray array) {
        ArrayList<Category> items = new ArrayList<>();
        // A null array gives an empty list, and a missing field reads as "".
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            items.add(new Category(o.optString("id"), o.optString("name"), o.optString("thumb")));
        }
        return items;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
