// Replacement of the marqueen library's MarqueeView (com.gongwen:marqueelibrary 1.0.4), which no registry serves:
// a ViewFlipper that shows the item views of its MarqueeFactory one after another.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class MarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        factory.setAttachedToMarqueeView(this);
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
    }
}
