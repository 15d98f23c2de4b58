// Stand-in: the shrunk names of ShowcaseView and ShowcaseView.Builder; each member hands on to the
// served library's own.
package com.a.a.a;

import android.app.Activity;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

public class l {

    private final ShowcaseView view;

    l(ShowcaseView view) {
        this.view = view;
    }

    public void d() {
        view.hideButton();
    }

    public void a(int position) {
        view.forceTextPosition(position);
    }

    public boolean e() {
        return view.isShowing();
    }

    public void b() {
        view.hide();
    }

    public static class a_2 {

        private final ShowcaseView.Builder builder;

        public a_2(Activity activity) {
            builder = new ShowcaseView.Builder(activity);
        }

        public a_2 b() {
            builder.withMaterialShowcase();
            return this;
        }

        public a_2 a(int style) {
            builder.setStyle(style);
            return this;
        }

        public a_2 a(Target target) {
            builder.setTarget(target);
            return this;
        }

        public a_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public a_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public a_2 c() {
            builder.hideOnTouchOutside();
            return this;
        }

        public a_2 a(long shotId) {
            builder.singleShot(shotId);
            return this;
        }

        public l a() {
            return new l(builder.build());
        }
    }
}
