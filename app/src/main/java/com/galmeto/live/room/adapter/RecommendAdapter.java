/*
 * Binds each LiveModel to a row of the given layout, which needs a tvTitle text and an ivCover
 * image; the cover URL is loaded with ImageLoader on the adapter's context.
 */
package com.galmeto.live.room.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.R;
import com.quararen.imageloader.ImageLoader;

import java.util.List;

/**
 * A recommended room: its cover and title.
 */
public class RecommendAdapter extends BaseQuickAdapter<LiveModel, BaseViewHolder> {

    public RecommendAdapter(int layoutResId, List<LiveModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveModel item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        ImageLoader.with(mContext).load(item.getCover()).into(helper.getView(R.id.ivCover));
    }
}
