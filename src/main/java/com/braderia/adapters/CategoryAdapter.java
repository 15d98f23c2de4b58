/*
 * Adds name filtering and id lookup to the category tiles. The full list is kept aside in all, and
 * each filter run scans it. Publishing then swaps the inherited items field for the matches and
 * redraws, so getCategoryId and the tiles both follow the narrowed list.
 */
package com.braderia.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.braderia.adapter.CategoryAdapter2;
import com.braderia.items.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The category grid, narrowed by a filter on the name; positions index the narrowed list.
 */
public class CategoryAdapter extends CategoryAdapter2 implements Filterable {

    /**
     * The list given at construction is never replaced, so each new filter starts from every
     * category rather than from the last result.
     */
    private final List<Category> all;

    public CategoryAdapter(Context context, List<Category> items) {
        super(context, items);
        all = items;
    }

    public String getCategoryId(int position) {
        return items.get(position).getId();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Category> found = new ArrayList<>();
                for (Category category : all) {
                    // Case-insensitive substring match: "art" finds "Street Art". An empty
                    // constraint matches every name, which restores the full list.
                    if (category.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        found.add(category);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering has finished on a worker thread,
                // so the list swap and the redraw happen together.
                items = (List<Category>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
