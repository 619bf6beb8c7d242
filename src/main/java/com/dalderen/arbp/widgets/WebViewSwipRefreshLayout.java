/*
 * A SwipeRefreshLayout that only reads the device's touch slop when constructed and otherwise
 * behaves as its parent.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class WebViewSwipRefreshLayout extends SwipeRefreshLayout {
    private float mPrevX;
    private float x1;
    private float x2;

    public WebViewSwipRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context)
                .getScaledTouchSlop();
    }

    public WebViewSwipRefreshLayout(Context context,
                                    AttributeSet attrs) {
        super(context,attrs);
        mTouchSlop = ViewConfiguration.get(context)
                .getScaledTouchSlop();
    }

    /**
     * The distance in pixels, scaled for screen density, that a touch must move before it counts
     * as a drag.
     */
    private int mTouchSlop;

}
