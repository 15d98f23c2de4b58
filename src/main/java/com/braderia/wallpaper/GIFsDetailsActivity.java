/*
 * Reuses the base details screen with the GIF list as its source. Its shown() replaces the base
 * one without calling it, so the like button stays visible and viewing a GIF adds nothing to the
 * recent list.
 */
package com.braderia.wallpaper;

import com.braderia.items.Wallpaper;
import com.braderia.utils.AppSettings;
import com.like.LikeButton;

import java.util.List;

/**
 * One GIF of AppSettings.detailsGifs (extra "pos"), with a like toggle that saves or removes it as a
 * favourite.
 */
public class GIFsDetailsActivity extends WallPaperDetailsActivity {

    @Override
    protected List<? extends Wallpaper> items() {
        return AppSettings.detailsGifs;
    }

    @Override
    protected void shown() {
        // The toggle starts from the stored favourite state for this id.
        likeButton.setLiked(cache.isFavorite(item.getId()));
        likeButton.setOnLikeListener(new com.like.d() {
            @Override
            public void a(LikeButton button) {
                cache.addFavorite(item);
            }

            @Override
            public void b(LikeButton button) {
                cache.removeFavorite(item.getId());
            }
        });
    }
}
