package com.quararen.moment.dynamic.page

import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.MomontLike

/** Likes or unlikes a video; the answer's count and the new state go into the moment before the row is told. */
class LikeCallback(private val momentVideoVm: MomentVideoVm) : (MomentVideo, Boolean, (MomentVideo, MomontLike) -> Unit) -> Unit {
    override fun invoke(moment: MomentVideo, isStar: Boolean, call: (MomentVideo, MomontLike) -> Unit) {
        momentVideoVm.like(moment, isStar) {
            moment.isIs_star = isStar
            moment.like_num = it.like_num
            call(moment, it)
        }
    }
}
