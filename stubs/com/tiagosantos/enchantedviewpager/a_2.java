// Stand-in for EnchantedViewPager's adapter base (no registry serves it): the PagerAdapter callbacks
// call the subclass's a(...) and b() overrides; c() tells the pager that the data changed.
package com.tiagosantos.enchantedviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class a_2 extends PagerAdapter {

    public a_2(List<?> items) {
    }

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, int position, Object object);

    public abstract boolean a(View view, Object object);

    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    public abstract int b();

    public void c() {
        notifyDataSetChanged();
    }

    // The library's set-up call before the adapter is attached; the stand-in needs none.
    public void d() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }

    @Override
    public int getCount() {
        return b();
    }
}
