/*
 * A Wallpaper whose type is always "gif".
 */
package com.braderia.items;

public class Gif extends Wallpaper {

    public Gif(String id, String title, String thumbUrl, int views) {
        super(id, title, thumbUrl, "gif", views);
    }
}
