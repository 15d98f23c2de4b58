/*
 * Loads the item at the intent's position from items(), shows its title and image through Picasso,
 * then hands over to shown(). Subclasses change the source list and what happens after showing
 * through these two hooks. shown() runs last, once item, cache and likeButton are set.
 */
package com.braderia.wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.braderia.items.Wallpaper;
import com.braderia.utils.AppSettings;
import com.braderia.utils.CacheStore;
import com.braderia.utils.DialogHelper;
import com.like.LikeButton;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One wallpaper of AppSettings.detailList (extra "pos"): its title and image. Viewing it puts it at
 * the head of the recent list.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    protected Wallpaper item;

    protected CacheStore cache;

    protected LikeButton likeButton;

    protected List<? extends Wallpaper> items() {
        return AppSettings.detailList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // A missing "pos" extra picks the first item.
        item = items().get(getIntent().getIntExtra("pos", 0));
        cache = new CacheStore(this);
        likeButton = (LikeButton) findViewById(R.id.button_details_fav);
        setTitle(item.getTitle());
        // The image URL is built from the thumbnail URL and the item's type, and the placeholder
        // shows until it loads.
        Picasso.get().load(new DialogHelper(this).buildImageUrl(item.getThumbUrl(), item.getType()))
                .placeholder(R.drawable.placeholder_wall).into((ImageView) findViewById(R.id.iv_details));
        shown();
    }

    protected void shown() {
        likeButton.setVisibility(View.GONE);
        cache.addRecent(item);
    }
}
