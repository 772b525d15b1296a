package com.galmeto.moudule.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.galmeto.moudule.user.R

/** The moments row of a user's social section: each moment's text. */
class MomentAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_social_moment, null) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        helper.setText(R.id.tvSocialMoment, item.content)
    }
}
