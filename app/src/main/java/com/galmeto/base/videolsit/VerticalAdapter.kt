package com.galmeto.base.videolsit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list of one kind of row with no header, for one-item-per-page lists: a position past the data is bound
 * to a null item.
 */
abstract class VerticalAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, null) {
    override fun getItemViewType(position: Int): Int = 0

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        autoLoadMore(position)
        convert(holder, data.getOrNull(position))
    }
}
