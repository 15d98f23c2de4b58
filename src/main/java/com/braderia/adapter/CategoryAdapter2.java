/*
 * Shows each category as a tile in the shared WallAdapter.Holder layout, with the category name
 * and a thumbnail URL built at size "category". Taps are not wired here, because bind gets no
 * callback.
 */
package com.braderia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braderia.items.Category;
import com.braderia.utils.DialogHelper;

import java.util.List;

/**
 * Category tiles: the image and the name.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<WallAdapter.Holder> {

    protected final Context context;

    /**
     * Protected and not final so that the filtering subclass can swap in a narrowed list;
     * positions always index the current one.
     */
    protected List<Category> items;

    public CategoryAdapter2(Context context, List<Category> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WallAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return WallAdapter.Holder.create(parent);
    }

    @Override
    public void onBindViewHolder(WallAdapter.Holder holder, int position) {
        Category category = items.get(position);
        // The adapter itself is the image-load tag, so Picasso's cancelTag with this adapter stops
        // all of its pending thumbnail loads together.
        holder.bind(category.getName(), new DialogHelper(context).buildImageUrl(category.getThumbUrl(), "category"), this, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
