package com.elnoren.common.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the voice version's fragments: inflates {@link #getLayoutId()}, then hands the view to
 * {@link #initView(View)} (Kotlin pages) and {@link #initViews(View)} (Java pages). Keeps the list
 * page and the request types of the pages that refresh and load more.
 */
public abstract class BaseFragment extends Fragment {
    private static final int REFRESH_TYPE = 1;
    private static final int LOAD_MORE_TYPE = 2;

    protected Context mContext;
    private int page = 1;

    protected abstract int getLayoutId();

    protected void initView(@NonNull View view) {
    }

    protected void initViews(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        AppContext.INSTANCE.init(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViews(view);
    }

    /** The page's view; only between onCreateView and onDestroyView. */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /** A view of the page's layout. */
    public final <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Nullable
    public Context getCurrentContext() {
        return mContext;
    }

    /** Whether the page is still attached with its view, so that an answer may touch it. */
    public boolean isActive() {
        return isAdded() && !isDetached() && getView() != null;
    }

    public boolean isFragmentAlive() {
        return isActive();
    }

    public android.app.Activity getHostActivity() {
        return getActivity();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRefreshType() {
        return REFRESH_TYPE;
    }

    public int getLoadMoreType() {
        return LOAD_MORE_TYPE;
    }
}
