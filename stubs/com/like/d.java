// Stand-in for the like button library (no registry serves it): its listener, a on like, b on unlike.
package com.like;

public interface d {

    void a(LikeButton likeButton);

    void b(LikeButton likeButton);
}
