/*
 * Keeps wallpapers, GIFs and categories in a SQLite file, for offline use and for per-user lists.
 * Every item read goes through query, which filters one list and one type and rebuilds the objects
 * with Wallpaper.of. Every item write goes through put, whose conflict mode decides what happens
 * to a repeated id. Saved home lists are replaced whole, while the recent and favourite lists
 * change one item at a time.
 */
package com.braderia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braderia.items.Category;
import com.braderia.items.Gif;
import com.braderia.items.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: the last home lists and categories for offline use, the recent list and the
 * favourites. Items live in one table, each row in a named list ("featured", "latest", "recent",
 * "fav"); rowid keeps the order they came in.
 */
public class CacheStore extends SQLiteOpenHelper {

    public CacheStore(Context context) {
        super(context, "cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key (list, id) lets one item sit in several lists at once, but only once in each.
        // SQLite's implicit rowid gives the insertion order.
        db.execSQL("CREATE TABLE items (list TEXT, id TEXT, title TEXT, thumb TEXT, type TEXT, views INTEGER, PRIMARY KEY (list, id))");
        db.execSQL("CREATE TABLE categories (id TEXT, name TEXT, thumb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CacheStore open() {
        // Forces the file and tables to exist now, instead of at the first read or write.
        getWritableDatabase();
        return this;
    }

    // order "views" puts the most viewed first; otherwise the list keeps the order it was saved in
    public ArrayList<Wallpaper> loadWallpapers(String list, String order, String type, String limit) {
        // An empty limit means no limit; a limit reaches SQLite as a string such as "10".
        return query(list, type, "views".equals(order) ? "views DESC" : "rowid", limit);
    }

    public ArrayList<Wallpaper> loadRecent(String type, String order, String limit) {
        // Unlike the saved lists, recent reads newest first, because a row replaced by addRecent
        // gets a new, higher rowid.
        return query("recent", type, "views".equals(order) ? "views DESC" : "rowid DESC", limit);
    }

    public ArrayList<Gif> getSavedGifs() {
        // Only favourites of type "gif", in the order they were added.
        return query("fav", "gif", "rowid", "");
    }

    @SuppressWarnings("unchecked")
    private <T extends Wallpaper> ArrayList<T> query(String list, String type, String orderBy, String limit) {
        ArrayList<T> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("items", new String[]{"id", "title", "thumb", "type", "views"},
                "list = ? AND type = ?", new String[]{list, type}, null, null, orderBy, limit.isEmpty() ? null : limit)) {
            while (c.moveToNext()) {
                // Column indexes follow the projection: 0 id, 1 title, 2 thumb, 3 type, 4 views.
                items.add((T) Wallpaper.of(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
            }
        }
        return items;
    }

    private void put(String list, Wallpaper item, int conflict) {
        ContentValues values = new ContentValues();
        values.put("list", list);
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("thumb", item.getThumbUrl());
        values.put("type", item.getType());
        values.put("views", item.getViews());
        // CONFLICT_IGNORE keeps the row that is already there. CONFLICT_REPLACE deletes it and
        // inserts anew, which gives the row a new rowid.
        getWritableDatabase().insertWithOnConflict("items", null, values, conflict);
    }

    // replaces the saved list of that type; an item already in it keeps its first place
    public void saveWallpapers(String list, String type, List<? extends Wallpaper> items) {
        // Only the rows of this list and type are deleted; other types' copies of the list remain.
        getWritableDatabase().delete("items", "list = ? AND type = ?", new String[]{list, type});
        for (Wallpaper item : items) {
            put(list, item, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    // a wallpaper seen again moves to the head of the recent list
    public void addRecent(Wallpaper item) {
        put("recent", item, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isFavorite(String id) {
        // The type is not checked, so a GIF favourite and a wallpaper favourite both count.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "items", "list = ? AND id = ?", new String[]{"fav", id}) > 0;
    }

    public void addFavorite(Wallpaper item) {
        // Adding a favourite again replaces its row and moves it to the end of the rowid order.
        put("fav", item, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String id) {
        getWritableDatabase().delete("items", "list = ? AND id = ?", new String[]{"fav", id});
    }

    // ids of every favourite, wallpaper or GIF, comma-joined
    public String getSavedIds() {
        String ids = DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT group_concat(id) FROM items WHERE list = ?", new String[]{"fav"});
        // group_concat gives null when no row matches, which becomes "". Favourites "a" and "b"
        // give "a,b".
        return ids == null ? "" : ids;
    }

    public void saveCategories(List<Category> categories) {
        // The table holds only one list, so it is emptied before every save; saving an empty list
        // leaves no categories.
        getWritableDatabase().delete("categories", null, null);
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("thumb", category.getThumbUrl());
            getWritableDatabase().insert("categories", null, values);
        }
    }

    public ArrayList<Category> loadCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // rowid order returns the categories as they were saved.
        try (Cursor c = getReadableDatabase().query("categories", new String[]{"id", "name", "thumb"}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return categories;
    }
}
