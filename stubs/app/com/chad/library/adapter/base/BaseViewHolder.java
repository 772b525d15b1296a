// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which is not served: a row's holder.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
