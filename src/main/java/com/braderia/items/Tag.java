/*
 * Wraps one tag name. list reads a JSON array of strings, giving an empty list for null and "" for
 * a missing entry.
 */
package com.braderia.items;

import org.json.JSONArray;

import java.util.ArrayList;

public class Tag {

    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public static ArrayList<Tag> list(JSONArray array) {
        ArrayList<Tag> tags = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(new Tag(array.optString(i)));
        }
        return tags;
    }
}
