/*
 * A ViewPager with no behaviour of its own, with only the constructor that layout inflation calls.
 */
package com.dalderen.arbp.function.maintab.widgth;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 头条页面的ViewPager
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
