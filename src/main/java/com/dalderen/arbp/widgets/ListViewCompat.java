package com.dalderen.arbp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;

/**
 * ListView with one pull-to-refresh header (so adapter rows start at position 1) and a load-more
 * footer. Pulling the top of the list down past the header's height and letting go calls
 * onRefresh(); scrolling to the footer calls onLoad() when the last page was full
 * (setResultSize(n) with n >= PAGE_SIZE). Each call waits for onRefreshComplete()/onLoadComplete().
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /** Rows of a full page; a shorter page is the last one. */
    private static final int PAGE_SIZE = 10;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;
    private TextView header;
    private LinearLayout footer;
    private int headerHeight;
    private float startY = -1;
    private boolean isRefreshing;
    private boolean isLoading;
    private int resultSize;

    public ListViewCompat(Context context) {
        super(context);
        init(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xff757575);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        addFooterView(footer, null, false);
        setFooterDividersEnabled(false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** Number of rows the last request brought. */
    public void setResultSize(int resultSize) {
        this.resultSize = resultSize;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        setHeaderHeight(0);
    }

    public void onLoadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    /**
     * Changes the header's own layout params, which the list has marked as a header's, so the
     * header is never handed to the adapter as a row to reuse.
     */
    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /** The first row is shown from its top (the empty header may be above it, with no height). */
    private boolean isAtTop() {
        return getFirstVisiblePosition() <= getHeaderViewsCount() && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = isAtTop() && !isRefreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0) {
                    int pull = (int) Math.max(0, (ev.getY() - startY) / 2);
                    setHeaderHeight(pull);
                    header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startY >= 0) {
                    if ((ev.getY() - startY) / 2 >= headerHeight && onRefreshListener != null) {
                        isRefreshing = true;
                        setHeaderHeight(headerHeight);
                        header.setText("正在刷新...");
                        onRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                startY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isRefreshing && resultSize >= PAGE_SIZE
                && onLoadListener != null && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            footer.setVisibility(View.VISIBLE);
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
