// Stand-in for SmartRefreshLayout 1.x SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A FrameLayout around one scrolling content view: pulling the content down past its top refreshes, scrolling a
 * RecyclerView to its end loads more; autoRefresh()/autoLoadMore() do the same from code.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private View header;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) autoLoadMore();
                }
            });
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View content = content();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && !refreshing
                && ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // In this stub the content never moves with the finger. SmartRefreshLayout drags the
        // content and header down as the user pulls.
        if (action == MotionEvent.ACTION_UP && ev.getY() - downY > DensityUtil.dp2px(60f)) autoRefresh();
        return enableRefresh || super.onTouchEvent(ev);
    }

    public void setRefreshHeader(View header) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Setting a load-more listener turns load-more on. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * success is ignored in this stub and the header just hides. SmartRefreshLayout lets the
     * header show success or failure before it closes.
     */
    public void finishRefresh(boolean success) {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        loading = false;
    }

    /**
     * This stub has no footer, so nothing shows the no-more-data state that SmartRefreshLayout
     * displays in its footer.
     */
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    /** Starts a refresh (which clears "no more data") unless one is running or refresh is off. */
    public void autoRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        noMoreData = false;
        if (header != null) header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    public void autoLoadMore() {
        if (loadMoreListener == null || noMoreData || refreshing || loading) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
