/*
 * Runs the wallpaper search with the type fixed to "gif".
 */
package com.braderia.wallpaper;

/**
 * The GIFs whose title or tag matches AppSettings.searchQuery.
 */
public class SearchGIFActivity extends SearchWallActivity {

    @Override
    protected String type() {
        return "gif";
    }
}
