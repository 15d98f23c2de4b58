// Stand-in for EnchantedViewPager (no registry serves it): a plain ViewPager; the page effects that
// g() and f() switch on are not drawn.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void g() {
    }

    public void f() {
    }
}
