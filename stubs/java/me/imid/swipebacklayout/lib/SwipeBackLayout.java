// Replacement of the swipebacklayout library (me.imid.swipebacklayout), which no registry serves: wraps the
// screen's content; a drag that starts within the edge size of the tracked edge moves the content with the finger,
// and a release past a third of the width closes the screen.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private Activity activity;
    private View content;
    private int edgeFlag = EDGE_LEFT;
    private int edgeSize;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Only the left edge is honoured. The library's other edge flags track the right or
            // bottom edge; here any flag without the left bit disables dragging entirely.
            dragging = (edgeFlag & EDGE_LEFT) != 0 && downX <= edgeSize;
            return false;
        }
        return dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Release decides by distance alone. The library also weighs fling speed and
                // slides the screen out with an animation.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                content.setTranslationX(0);
                break;
        }
        return true;
    }
}
