/*
 * A ViewPager whose swipe paging stays off until setScrollble(true) is called. While it is off,
 * both touch handlers report the event as unhandled, so the pager neither intercepts drags from
 * its children nor turns a swipe into a page change.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 控制ViewPager的可否滑动
 */
public class CantScrollViewpager extends ViewPager {
    // 设置ViewPager是否可以滑动
    private boolean isCanScroll = false;

    public CantScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CantScrollViewpager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Page changes can still be made from code while swiping is off.
        if (isCanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;

    }

    public boolean isScrollble() {
        return isCanScroll;
    }

    public void setScrollble(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }


}
