// Stand-in for the like button library (no registry serves it): a tap flips the state and tells the
// listener; the state shows as a word on a red (liked) or grey (not liked) button.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LikeButton extends TextView implements View.OnClickListener {

    private boolean liked;

    private d listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setText(liked ? "Liked" : "Like");
        setBackgroundColor(liked ? 0xFFC62828 : 0xFF616161);
    }

    public void setOnLikeListener(d listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A tap flips the state at once, with none of the library's animation of its icon.
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.a(this);
            } else {
                listener.b(this);
            }
        }
    }
}
