/*
 * Holds plain static lists and flags that one screen fills and another reads, such as the items a
 * details screen shows. They last only while the process runs.
 */
package com.braderia.utils;

import com.braderia.items.Gif;
import com.braderia.items.Tag;
import com.braderia.items.Wallpaper;

import java.util.ArrayList;

/**
 * State shared by the screens while the app runs.
 */
public class AppSettings {

    /**
     * The content server's address; when null, the server_url resource.
     */
    public static String serverUrl;

    /**
     * The wall types that the server offers; the Home toggle cycles among them.
     */
    public static boolean hasPortrait = true, hasLandscape = true, hasSquare = true;

    public static boolean homeLoaded = false;

    /**
     * Inline slots in the GIF grid: a placeholder row after every interval of items.
     */
    public static boolean primaryInlineEnabled = false, secondaryInlineEnabled = false;

    /**
     * Item counts between inline slots.
     */
    public static int primaryInlineInterval = 6, secondaryInlineInterval = 9;

    public static String searchQuery = "";

    /**
     * The list that a details screen shows; the intent's "pos" indexes it.
     */
    public static final ArrayList<Wallpaper> detailList = new ArrayList<>();

    /**
     * The GIF counterpart of detailList; ListPage fills it before opening the GIF details screen.
     */
    public static final ArrayList<Gif> detailsGifs = new ArrayList<>();

    public static final ArrayList<Tag> tagList = new ArrayList<>();
}
