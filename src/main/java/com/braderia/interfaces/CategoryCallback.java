/*
 * Told when a category request starts and when its parsed result arrives.
 */
package com.braderia.interfaces;

import com.braderia.items.Category;

import java.util.ArrayList;

public interface CategoryCallback {

    void onStart();

    void onEnd(String status, String code, String message, ArrayList<Category> items);
}
