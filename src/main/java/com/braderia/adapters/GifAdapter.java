/*
 * Lists GIF tiles, blank inline rows for null entries, and a trailing progress row. While shown,
 * the footer sits at position gifs.size(), one past the last entry. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all branch on the same three view types, and only ITEM
 * rows are bound. The owner calls hideFooter once no more pages can come, and release to cancel
 * pending thumbnail loads.
 */
package com.braderia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.adapter.WallAdapter;
import com.braderia.interfaces.GifClickCallback;
import com.braderia.items.Gif;
import com.braderia.utils.DialogHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The GIF grid. A null item is an inline slot, shown as an empty row of view type 1000; a footer
 * row shows progress while more pages may come.
 */
public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type numbers. All three, together with INLINE, must differ, since each one picks a
     * different kind of row.
     */
    private static final int ITEM = 0, FOOTER = 1;

    public static final int INLINE = 1000;

    private final Context context;

    private final ArrayList<Gif> gifs;

    private final GifClickCallback callback;

    /**
     * True until hideFooter is called; while true it adds one row to getItemCount.
     */
    private boolean footer = true;

    public GifAdapter(Context context, ArrayList<Gif> gifs, GifClickCallback callback) {
        this.context = context;
        this.gifs = gifs;
        this.callback = callback;
    }

    public boolean isFooter(int position) {
        return footer && position == gifs.size();
    }

    public void hideFooter() {
        // The guard keeps a second call from reporting a removal that did not happen.
        if (footer) {
            footer = false;
            notifyItemRemoved(gifs.size());
        }
    }

    // the index in allGifs of the GIF shown at a screen position
    public int getRealPosition(int position, ArrayList<Gif> allGifs) {
        // indexOf compares with equals, which neither Wallpaper nor Gif overrides. The GIF must
        // therefore be the same object that allGifs holds, or the result is -1.
        return allGifs.indexOf(gifs.get(position));
    }

    public void release() {
        // bind tags every tile load with this adapter, so this stops all of them at once.
        Picasso.get().cancelTag(this);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is tested first, because the list has no entry at position gifs.size() and
        // gifs.get would throw there. With 5 GIFs and the footer shown, position 5 is FOOTER.
        return isFooter(position) ? FOOTER : gifs.get(position) == null ? INLINE : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            return WallAdapter.Holder.create(parent);
        }
        // Non-item rows are plain full-width views 60 dp high; at density 3 that is 180 pixels.
        View row = viewType == FOOTER ? new ProgressBar(context) : new View(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().density * 60)));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer and inline rows carry nothing to bind.
        if (getItemViewType(position) == ITEM) {
            Gif gif = gifs.get(position);
            ((WallAdapter.Holder) holder).bind(gif.getTitle(), new DialogHelper(context).buildImageUrl(gif.getThumbUrl(), "gif"), this, callback);
        }
    }

    @Override
    public int getItemCount() {
        return gifs.size() + (footer ? 1 : 0);
    }
}
