/*
 * Binds a list of wallpapers to grid tiles whose image size follows the wall type, and defines the
 * Holder that the category and GIF adapters reuse. Sizes are set once, when a holder is created,
 * since every row of one adapter shares the type. Binding then fills the title and starts a
 * Picasso load of the thumbnail URL built for that type. A tap on a tile reports its adapter
 * position to the GifClickCallback given at construction.
 */
package com.braderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.interfaces.GifClickCallback;
import com.braderia.items.Wallpaper;
import com.braderia.utils.DialogHelper;
import com.braderia.wallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Wallpaper tiles shaped by the wall type: tall for portrait, wide for landscape, else square.
 */
public class WallAdapter extends RecyclerView.Adapter<WallAdapter.Holder> {

    private final Context context;

    /**
     * Compared with equals, so it must not be null. "Portrait" and "Landscape" pick the tile
     * shape, and the same string is also passed as the image size parameter.
     */
    private final String wallType;

    private final List<? extends Wallpaper> items;

    private final GifClickCallback callback;

    public WallAdapter(Context context, String wallType, List<? extends Wallpaper> items, GifClickCallback callback) {
        this.context = context;
        this.wallType = wallType;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = Holder.create(parent);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels. With density 2.0, a Landscape tile is 320 by 200 pixels, a
        // Portrait tile 200 by 320, and any other type 200 by 200.
        holder.image.getLayoutParams().width = (int) (density * (wallType.equals("Landscape") ? 160 : 100));
        holder.image.getLayoutParams().height = (int) (density * (wallType.equals("Portrait") ? 160 : 100));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Wallpaper item = items.get(position);
        holder.bind(item.getTitle(), new DialogHelper(context).buildImageUrl(item.getThumbUrl(), wallType), this, callback);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A tile of the item layout: an image with its title. The category and GIF adapters use it too.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so that the adapter can resize it right after create.
         */
        final ImageView image;

        final TextView title;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_item);
            title = (TextView) view.findViewById(R.id.tv_item);
        }

        public static Holder create(ViewGroup parent) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall, parent, false));
        }

        // loads of one adapter share its tag, so that they can be cancelled together; a tap goes to
        // the callback, where there is one
        public void bind(String text, String imageUrl, Object tag, final GifClickCallback callback) {
            title.setText(text);
            // Picasso replaces any earlier load into this view, so a recycled tile does not end up
            // with the old image; the placeholder shows until the new load ends.
            Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_wall).tag(tag).into(image);
            if (callback != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onGifClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
