/*
 * Told when a GIF page request starts and when its page and total arrive.
 */
package com.braderia.interfaces;

import com.braderia.items.Gif;

import java.util.ArrayList;

public interface GifCallback {

    void onStart();

    void onEnd(String status, String code, String message, ArrayList<Gif> items, int total);
}
