/*
 * Passes touches over a row to a GestureDetector whose listener returns true only on the up event
 * that ends a single tap. It then reports that row and its adapter position to the listener.
 */
package com.braderia.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a RecyclerView's row into its adapter position.
 */
public class ItemClickHelper implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;

    private final GestureDetector detector;

    public ItemClickHelper(Context context, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Touches that land outside every row never reach the detector, because the && stops
        // first.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && detector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false never takes the gesture from the RecyclerView, so scrolling and the
        // rows' own click handlers still work, and onTouchEvent is left empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
