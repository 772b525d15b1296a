/*
 * Binds one guild per row of a BaseQuickAdapter list: the name, an apply label whose text depends
 * on status, and child clicks on both the label and the row container reported through the
 * adapter's item-child-click listener.
 */
package com.galmeto.module.entrance

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.GuildListModel
import com.galmeto.module.R

/** A guild row: its name and, when applying is offered, the apply button (status "1": applied). */
class GuildListAdapter(layoutResId: Int, data: ArrayList<GuildListModel>, private val showApply: Boolean) :
    BaseQuickAdapter<GuildListModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GuildListModel) {
        // setGone shows the apply label only when showApply is true. Any status other than "1",
        // null included, gets the apply text.
        helper.setText(R.id.tvGuildName, item.name)
            .setText(R.id.tv_apply, mContext.getString(if (item.status == "1") R.string.guild_applied else R.string.guild_apply))
            .setGone(R.id.tv_apply, showApply)
            .addOnClickListener(R.id.tv_apply)
            .addOnClickListener(R.id.rl_content)
    }
}
