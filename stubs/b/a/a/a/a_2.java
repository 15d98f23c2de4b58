// Stand-in: the shrunk name of recyclerview-animators' AnimationAdapter; its members hand on to it.
package b.a.a.a;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public abstract class a_2 extends AnimationAdapter {

    public a_2(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    public void a(boolean firstOnly) {
        setFirstOnly(firstOnly);
    }

    public void d(int duration) {
        setDuration(duration);
    }

    public void a(Interpolator interpolator) {
        setInterpolator(interpolator);
    }
}
