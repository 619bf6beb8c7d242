/*
 * Keeps OFFSET blank rows above and below the items in one vertical LinearLayout, and sizes itself
 * to exactly 2 * OFFSET + 1 rows. Scrolling to index * itemHeight therefore puts item index in the
 * middle row. selectedIndex is shared by setSeletion, refreshItemView and settleTask, and setItems
 * reapplies it to each new list. An ACTION_UP starts settleTask, which polls until the scroll
 * stops.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: a vertical list of texts of which the middle row is the chosen one. After the user
 * scrolls, the wheel snaps to the nearest row and reports it to the listener. The selection may be
 * set before or after the items; an index outside the items is clamped to them.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /** Rows shown above and below the chosen one. */
    private static final int OFFSET = 1;
    /**
     * Row height in dp, converted to pixels once in init.
     */
    private static final int ITEM_DP = 40;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    private int itemHeight;
    /**
     * Scroll offset seen by the previous settle check. The value -1 forces at least one more check
     * after a lift.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_DP,
                context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public void setItems(List<String> list) {
        // Copies the list so later changes made by the caller don't reach the wheel.
        items = new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        setSeletion(selectedIndex);
    }

    public void setSeletion(int position) {
        // Clamps to 0..size-1, so 5 on a 3-item list becomes 2. With no items, only negative
        // values are raised to 0.
        selectedIndex = Math.max(0, items.isEmpty() ? position : Math.min(position, items.size() - 1));
        refreshItemView();
        // Deferred to the message queue, so the scroll runs after this call returns rather than
        // while rows are still being added.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Child i shows item i - OFFSET, so the highlighted child is selectedIndex + OFFSET;
            // index 0 colours child 1.
            tv.setTextColor(i == selectedIndex + OFFSET ? Color.parseColor("#1E88E5") : Color.parseColor("#9E9E9E"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to three rows when OFFSET is 1, which is 120 dp for 40 dp rows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = -1;
            // Polling starts 50 ms after the lift, while a fling may still be moving.
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    /** Waits until the scroll has stopped, then snaps to the nearest row and reports it. */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: remember the position and check again in 50 ms.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            if (items.isEmpty()) {
                return;
            }
            // Rounds to the nearest row and clamps to the items. With 40 px rows, y = 70 px gives
            // round(1.75) = 2.
            int index = Math.min(items.size() - 1, Math.max(0, Math.round((float) y / itemHeight)));
            selectedIndex = index;
            refreshItemView();
            smoothScrollTo(0, index * itemHeight);
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(index, items.get(index));
            }
        }
    };
}
