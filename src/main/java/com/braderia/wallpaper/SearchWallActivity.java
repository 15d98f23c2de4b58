/*
 * Shows one ListPage filling the content area, with the query and the result of the type() hook as
 * its arguments. A subclass changes only that hook.
 */
package com.braderia.wallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braderia.fragments.ListPage;
import com.braderia.utils.AppSettings;

/**
 * The wallpapers of the current wall type whose title or tag matches AppSettings.searchQuery.
 */
public class SearchWallActivity extends AppCompatActivity {

    // the wall type to search; empty means the current one
    protected String type() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the query itself, read from the shared setting rather than from the intent.
        setTitle(AppSettings.searchQuery);
        // Skipped on recreation, when the fragment manager restores the page that was already
        // added.
        if (savedInstanceState == null) {
            ListPage page = new ListPage();
            Bundle arguments = new Bundle();
            arguments.putString("search", AppSettings.searchQuery);
            arguments.putString("type", type());
            page.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
    }
}
