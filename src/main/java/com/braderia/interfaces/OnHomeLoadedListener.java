/*
 * HomeDataTask calls onHomeLoadStart before its request and onHomeLoaded afterwards, with the
 * status and every parsed list; each list is empty when its key is missing.
 */
package com.braderia.interfaces;

import com.braderia.items.Category;
import com.braderia.items.Tag;
import com.braderia.items.Wallpaper;

import java.util.ArrayList;

public interface OnHomeLoadedListener {

    void onHomeLoadStart();

    void onHomeLoaded(String status, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest,
                      ArrayList<Wallpaper> popular, ArrayList<Category> categories, ArrayList<Tag> tags);
}
