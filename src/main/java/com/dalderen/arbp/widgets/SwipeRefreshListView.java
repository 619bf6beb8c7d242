/*
 * A pull-to-refresh list with load-more paging: it builds a ListView inside a FrameLayout inside
 * this SwipeRefreshLayout and adds a load-more footer. The scroll listener enables pull-to-refresh
 * only while the list sits at its very top. When scrolling stops at the bottom, it shows the
 * footer and asks LoadMoreListener for the next page, unless setEnd(true) has marked the last one.
 * The owner ends a load by calling setRefreshing(false), which hides the footer again.
 */
package com.dalderen.arbp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.utils.other.ToastUtils;

public class SwipeRefreshListView extends SwipeRefreshLayout implements AdapterView.OnItemClickListener {
    private ListView listView;
    private LoadMoreListener loadMoreListener;
    private ItemClickListener itemClickListener;
    private FrameLayout parent_view;
    private LinearLayout loadMoreLayout;
    private boolean isEnd;
    private Context mContext;
    /**
     * Holds the latest first visible row from onScroll, which onScrollStateChanged reads. A list
     * whose first row is still on screen therefore never loads more.
     */
    private int firstVisiblePosition;
    private LayoutInflater inflater;

    public interface LoadMoreListener {
        public void loadMore();
    }

    public interface ItemClickListener {
        public void itemClick(int position);
    }

    public SwipeRefreshListView(Context context) {
        super(context);
        mContext = context;
        parent_view = new FrameLayout(context);
        listView = new ListView(context);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parent_view = new FrameLayout(context, attrs);
        // The same attrs go to the layout, the frame and the list, so XML attributes apply to all
        // three.
        listView = new ListView(context, attrs);
        inflater = LayoutInflater.from(context);
        initView(context);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Set by the list's owner after each page: true once the last page has come. */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    private void initView(Context context) {
        listView.setId(android.R.id.list);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(this);
        parent_view.addView(listView);
        addView(parent_view);
        loadMoreLayout = (LinearLayout) inflater.inflate(R.layout.layout_load_more, null);
        //添加底部加载更多布局 (not a row: a tap on it opens nothing)
        listView.addFooterView(loadMoreLayout, null, false);
        //最后一个分割线不显示
        listView.setFooterDividersEnabled(false);

        setColorSchemeResources(R.color.step1, R.color.step2, R.color.step3, R.color.step4);
        //滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer, so with 20 rows the count is 21 and the
                    // footer's position 20 must be visible. The last child must also end exactly
                    // at the list's bottom edge, so a stop that leaves it partly cut off loads
                    // nothing.
                    if (firstVisiblePosition != 0 &&
                            (view.getLastVisiblePosition() == view.getCount() - 1) && !isEnd) {
                        View lastVisibleItemView = listView.getChildAt(listView.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
                            setEnabled(true);    //设置刷新时可以使用
                            if (isEnabled()) {
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            }
                            // The call repeats on every idle stop that meets these tests, so the
                            // listener receives one call per stop at the bottom.
                            if (loadMoreListener != null) {
                                loadMoreListener.loadMore();
                            }
                        }
                    } else if (firstVisiblePosition != 0 &&
                            (view.getLastVisiblePosition() == view.getCount() - 1) && isEnd) {
                        ToastUtils.showToastShort(mContext, "没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisiblePosition = firstVisibleItem;
                // Refresh may start only when row 0 is visible with its top at the list's edge. An
                // empty list has no child at 0, which also enables it.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = listView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() != 0) {
                        setEnabled(false);
                    } else {
                        setEnabled(true);
                    }
                } else {
                    setEnabled(false);
                }
            }
        });
    }

    /**
     * Overrides the no-divider setup from initView.
     */
    public void setListViewLineHigh(int high, Drawable divider) {
        listView.setDivider(divider);
        listView.setDividerHeight(high);
    }

    /**
     * The view is added last in the frame, so it draws over the list. The ListView switches
     * between the two as its adapter empties or fills.
     */
    public void setEmptView(View view) {
        parent_view.addView(view, parent_view.getChildCount());
        listView.setEmptyView(view);

    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Hiding the footer here ties the end of a load-more to the same call that ends a pull
        // refresh.
        if (!refreshing) {
            if (loadMoreLayout != null) {
                loadMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions are the ListView's own; the footer cannot be tapped, so every position is an
     * adapter item's.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.itemClick(position);
        }

    }
}
