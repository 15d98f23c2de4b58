/*
 * Receives the adapter position of a tapped grid tile.
 */
package com.braderia.interfaces;

public interface GifClickCallback {

    void onGifClick(int position);
}
