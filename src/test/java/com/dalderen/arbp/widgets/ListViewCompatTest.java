package com.dalderen.arbp.widgets;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Paging rules of the pull-to-refresh list: a full page lets the footer load the next one, once at a time. */
@RunWith(RobolectricTestRunner.class)
public class ListViewCompatTest {
    private int loads, refreshes;

    @Test
    public void loadsNextPageOnlyAfterFullPageAndRefreshesOnPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListViewCompat list = new ListViewCompat(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setOnLoadListener(() -> loads++);
        list.setOnRefreshListener(() -> refreshes++);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // a full first page: reaching the footer loads; while loading, no second load
        list.setResultSize(10);
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(1, loads);

        // a short page is the last: no further load
        list.setResultSize(4);
        list.onLoadComplete();
        scrollToEnd(list);
        assertEquals(1, loads);

        // pulling the top down and letting go refreshes
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, refreshes);
    }

    private static void scrollToEnd(ListViewCompat list) {
        list.setSelection(list.getCount() - 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
