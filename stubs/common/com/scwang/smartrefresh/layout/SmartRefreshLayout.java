// Stand-in for SmartRefreshLayout 1.x, which is not served: a FrameLayout that carries the header made by the
// default creator, shown from the start of a refresh (autoRefresh, as a pull would) until finishRefresh.
// autoRefresh tells the listener on the next turn of the main loop. A downward drag while the content is at its
// top is taken from the content; released past the header's trigger, it refreshes as autoRefresh does.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    protected final RefreshHeader refreshHeader;
    private OnRefreshListener onRefreshListener;
    private float downY;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        refreshHeader.getView().setVisibility(View.GONE);
        addView(refreshHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(getChildCount() - 1).canScrollVertically(-1);
    }

    /** The library's trigger: its 100dp header at its drag rate of 0.5, so 200dp of drag. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY >= DensityUtil.dp2px(200)) {
            autoRefresh();
        }
        return true;
    }

    public boolean autoRefresh() {
        refreshHeader.getView().setVisibility(View.VISIBLE);
        // as in the library, the refresh begins after the header's animation, not within this call
        post(() -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshHeader.getView().setVisibility(View.GONE);
        return this;
    }
}
