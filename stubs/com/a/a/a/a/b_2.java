// Stand-in: the shrunk name of ShowcaseView's ViewTarget.
package com.a.a.a.a;

import android.view.View;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class b_2 extends ViewTarget {

    public b_2(View view) {
        super(view);
    }
}
